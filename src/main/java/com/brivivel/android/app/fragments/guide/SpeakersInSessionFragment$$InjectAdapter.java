package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.repository.HelperRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<InjectedClass>} implementation which satisfies the Dagger
 * requirements to inject an instance of the {@code InjectedClass} class.
 *
 * In addition to implementing {@code Binding<InjectedClass>}, this class
 * delegates member injection requests. Any {@code @Inject} annotations within
 * the members of the {@code InjectedClass} class will have
 * their constructors included as transitive dependencies.
 */
public final class SpeakersInSessionFragment$$InjectAdapter extends Binding<SpeakersInSessionFragment> implements MembersInjector<SpeakersInSessionFragment>, Provider<SpeakersInSessionFragment> {
  /**
   * Resolved in attach; each key must match the field's qualifier and type exactly, as in the
   * AppStageId string key below.
   */
  private Binding<HelperRepository> mHelperRepository;
  private Binding<String> mAppStageID;
  private Binding<BaseAppFragment> supertype;

  public SpeakersInSessionFragment$$InjectAdapter() {
    // NOT_SINGLETON: every get() builds a new fragment.
    super("com.brivivel.android.app.fragments.guide.SpeakersInSessionFragment", "members/com.brivivel.android.app.fragments.guide.SpeakersInSessionFragment", NOT_SINGLETON, SpeakersInSessionFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mHelperRepository = (Binding<HelperRepository>) linker.requestBinding("com.brivivel.android.app.repository.HelperRepository", SpeakersInSessionFragment.class, getClass().getClassLoader());
    mAppStageID = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppStageId()/java.lang.String", SpeakersInSessionFragment.class, getClass().getClassLoader());
    // The "members/" key asks only for BaseAppFragment's field injection, not for a way to
    // construct one.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", SpeakersInSessionFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Registers any future dependencies of this class with the given linker. This
   * injector highly recommends overriding this method; it adds the necessary
   * transitive dependencies to the current, in-progress, dependency calculation.
   * In absence of this method, Dagger performs the work, but much more slowly.
   *
   * @param getBindings the currently-known bindings. Use this instance to lookup
   *     previously-registered dependencies.
   * @param injectMembersBindings any new
   *     MembersInjector bindings should be added to this set.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set so the linker links them along with this binding.
    injectMembersBindings.add(mHelperRepository);
    injectMembersBindings.add(mAppStageID);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of {@code InjectedClass}.
   */
  @Override public SpeakersInSessionFragment get() {
    // Uses the public no-arg constructor, the same one Android calls when it recreates a fragment.
    SpeakersInSessionFragment result = new SpeakersInSessionFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the dependencies of {@code SpeakersInSessionFragment}.
   */
  @Override public void injectMembers(SpeakersInSessionFragment object) {
    // This class's fields are filled first, then the supertype fills BaseAppFragment's own
    // injected members.
    object.mHelperRepository = mHelperRepository.get();
    object.mAppStageID = mAppStageID.get();
    supertype.injectMembers(object);
  }
}
