/*
 * Supplies SessionsInSpeakerFragment instances to Dagger's object graph and fills their injected
 * fields. attach asks the linker for three bindings by key: the HelperRepository, a String
 * qualified by BriefcaseEventId, and the members binding of BaseAppFragment. getDependencies
 * reports all three as member-injection dependencies. get and injectMembers then use these
 * bindings, so attach must run before either one, or the binding fields are still null.
 */
package com.brivivel.android.app.fragments.schedule;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.repository.HelperRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<SessionsInSpeakerFragment>} implementation.
 */
public final class SessionsInSpeakerFragment$$InjectAdapter extends Binding<SessionsInSpeakerFragment> implements
        MembersInjector<SessionsInSpeakerFragment>,
        Provider<SessionsInSpeakerFragment> {
  private Binding<HelperRepository> mHelperRepository;
  private Binding<String> mBriefcaseEventId;
  /**
   * Members binding of the superclass, used so that fields declared in BaseAppFragment are
   * injected as well.
   */
  private Binding<BaseAppFragment> supertype;

  public SessionsInSpeakerFragment$$InjectAdapter() {
    super("com.brivivel.android.app.fragments.schedule.SessionsInSpeakerFragment", "members/com.brivivel.android.app.fragments.schedule.SessionsInSpeakerFragment", false, SessionsInSpeakerFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    mHelperRepository = (Binding<HelperRepository>) linker.requestBinding("com.brivivel.android.app.repository.HelperRepository", SessionsInSpeakerFragment.class, getClass().getClassLoader());
    mBriefcaseEventId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.BriefcaseEventId()/java.lang.String", SessionsInSpeakerFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", SessionsInSpeakerFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather dependencies for a binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mHelperRepository);
    injectMembersBindings.add(mBriefcaseEventId);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SessionsInSpeakerFragment get() {
    SessionsInSpeakerFragment result = new SessionsInSpeakerFragment();
    // get builds the fragment with the no-argument constructor and reuses injectMembers, so both
    // paths fill the same fields.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SessionsInSpeakerFragment object) {
    // Sets this class's two fields from their bindings, then hands the object to the superclass
    // binding for its inherited fields.
    object.mHelperRepository = mHelperRepository.get();
    object.mBriefcaseEventId = mBriefcaseEventId.get();
    supertype.injectMembers(object);
  }

}
