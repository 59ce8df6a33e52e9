/*
 * Dagger binding that creates SocialButtonsFragment instances and fills in their injected members.
 * attach must run first: it resolves the ReactiveDataFacade binding and the members binding of
 * BaseAppFragment. getDependencies reports both as members-injection dependencies. get builds the
 * fragment through its no-argument constructor and hands it to injectMembers, which sets
 * mReactiveDataFacade and then lets the supertype binding inject the inherited fields.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of
 * com.brivivel.android.app.fragments.SocialButtonsFragment.  Note that this
 * implements {@link javax.inject.Provider} as well as {@link dagger.MembersInjector}.
 */
public final class SocialButtonsFragment$$InjectAdapter
    extends Binding<SocialButtonsFragment>
    implements MembersInjector<SocialButtonsFragment>, Provider<SocialButtonsFragment> {
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<BaseAppFragment> supertype;

  public SocialButtonsFragment$$InjectAdapter() {
    // The provide key and the members key let one adapter answer both kinds of request; false
    // marks it as not a singleton.
    super("com.brivivel.android.app.fragments.SocialButtonsFragment", "members/com.brivivel.android.app.fragments.SocialButtonsFragment", false, SocialButtonsFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", SocialButtonsFragment.class, getClass().getClassLoader());
    // mustHaveInjections false and library true let the superclass binding resolve even if
    // BaseAppFragment has no injected fields.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", SocialButtonsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SocialButtonsFragment get() {
    SocialButtonsFragment result = new SocialButtonsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SocialButtonsFragment object) {
    // The subclass field is set before the superclass members; both bindings stay null until
    // attach.
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    supertype.injectMembers(object);
  }

}
