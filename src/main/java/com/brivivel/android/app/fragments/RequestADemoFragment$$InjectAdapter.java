/*
 * Dagger binding that creates RequestADemoFragment instances and fills in their injected members.
 * The linker calls attach first, which resolves the HoustonProvider binding and the members
 * binding of BaseAppFragment. getDependencies then reports both as members-injection dependencies.
 * get builds a fragment through its no-argument constructor and hands it to injectMembers, which
 * sets mHoustonProvider and then lets the supertype binding inject the inherited fields.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.HoustonProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of
 * com.brivivel.android.app.fragments.RequestADemoFragment.  Note that this
 * implements {@link javax.inject.Provider} as well as {@link dagger.MembersInjector}.
 */
public final class RequestADemoFragment$$InjectAdapter
    extends Binding<RequestADemoFragment>
    implements MembersInjector<RequestADemoFragment>, Provider<RequestADemoFragment> {
  private Binding<HoustonProvider> mHoustonProvider;
  private Binding<BaseAppFragment> supertype;

  public RequestADemoFragment$$InjectAdapter() {
    // The first key is the provide key and the second the members key, so this one adapter serves
    // both kinds of request; false marks it as not a singleton.
    super("com.brivivel.android.app.fragments.RequestADemoFragment", "members/com.brivivel.android.app.fragments.RequestADemoFragment", false, RequestADemoFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mHoustonProvider = (Binding<HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", RequestADemoFragment.class, getClass().getClassLoader());
    // The two trailing flags request the superclass members binding with mustHaveInjections false
    // and library true, so BaseAppFragment need not declare injected fields of its own.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", RequestADemoFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mHoustonProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RequestADemoFragment get() {
    com.brivivel.android.app.fragments.RequestADemoFragment result = new com.brivivel.android.app.fragments.RequestADemoFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RequestADemoFragment object) {
    // Both bindings are null until attach has run, so injection works only after linking.
    object.mHoustonProvider = mHoustonProvider.get();
    supertype.injectMembers(object);
  }

}
