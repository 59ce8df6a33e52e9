/*
 * Wires Dagger dependencies into an AddTagFragment. attach asks the Linker for three bindings: the
 * qualified event-id string, the ReactiveDataFacade and the BaseAppFragment members binding.
 * getDependencies reports all three as member-injection dependencies, and get builds a fragment
 * and fills it through injectMembers. attach must run before get or injectMembers, because the
 * binding fields stay null until then.
 */
package com.brivivel.android.app.fragments.note;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<AddTagFragment>} implementation.
 */
public final class AddTagFragment$$InjectAdapter extends Binding<AddTagFragment> implements MembersInjector<AddTagFragment>, Provider<AddTagFragment> {
  private Binding<String> mBriefcaseEventId;
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<BaseAppFragment> supertype;

  public AddTagFragment$$InjectAdapter() {
    // The first key names the provided type and the second the members-injection key. The false
    // flag marks the binding as not a singleton, so each get builds a new fragment.
    super("com.brivivel.android.app.fragments.note.AddTagFragment", "members/com.brivivel.android.app.fragments.note.AddTagFragment", false, AddTagFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mBriefcaseEventId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.BriefcaseEventId()/java.lang.String", AddTagFragment.class, getClass().getClassLoader());
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", AddTagFragment.class, getClass().getClassLoader());
    // The two extra flags relax the request: the supertype is not required to have injectable
    // members, and it is treated as a library binding.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", AddTagFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather the complete list of dependencies such that the
   * injection methods can be invoked.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBriefcaseEventId);
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AddTagFragment get() {
    AddTagFragment result = new AddTagFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AddTagFragment object) {
    object.mBriefcaseEventId = mBriefcaseEventId.get();
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    // Running the supertype injector on the same object after the own fields lets BaseAppFragment
    // fill the @Inject fields it declares itself.
    supertype.injectMembers(object);
  }

}
