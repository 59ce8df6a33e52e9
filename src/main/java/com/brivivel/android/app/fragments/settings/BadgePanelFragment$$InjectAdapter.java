/*
 * Dagger 1 binding that builds BadgePanelFragment instances and fills their injected fields. The
 * linker first calls attach to look up one binding per dependency by key string, and
 * getDependencies then reports those bindings so the graph can link them. get and injectMembers
 * only work after attach, since they read the bindings it stored.
 */
package com.brivivel.android.app.fragments.settings;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BadgePanelFragment$$InjectAdapter extends Binding<BadgePanelFragment> implements MembersInjector<BadgePanelFragment>, Provider<BadgePanelFragment> {
  private Binding<SocialProvider> mSocialProvider;
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<HoustonProvider> mHoustonProvider;
  private Binding<OkHttpClient> mOkHttpClient;
  private Binding<BaseAppFragment> supertype;

  public BadgePanelFragment$$InjectAdapter() {
    // Provide key, members key, non-singleton flag and the class requiring the binding; a new
    // fragment is created on every get().
    super("com.brivivel.android.app.fragments.settings.BadgePanelFragment", "members/com.brivivel.android.app.fragments.settings.BadgePanelFragment", false, BadgePanelFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", BadgePanelFragment.class, getClass().getClassLoader());
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", BadgePanelFragment.class, getClass().getClassLoader());
    mHoustonProvider = (Binding<HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", BadgePanelFragment.class, getClass().getClassLoader());
    mOkHttpClient = (Binding<OkHttpClient>) linker.requestBinding("com.squareup.okhttp.OkHttpClient", BadgePanelFragment.class, getClass().getClassLoader());
    // The "members/" key asks for BaseAppFragment's own field injector rather than a provider of
    // BaseAppFragment instances.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", BadgePanelFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into the member-injection set and none into getBindings, because the fragment is
    // built with its no-argument constructor and needs nothing to construct.
    injectMembersBindings.add(mSocialProvider);
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(mHoustonProvider);
    injectMembersBindings.add(mOkHttpClient);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BadgePanelFragment get() {
    BadgePanelFragment result = new BadgePanelFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BadgePanelFragment object) {
    object.mSocialProvider = mSocialProvider.get();
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.mHoustonProvider = mHoustonProvider.get();
    object.mOkHttpClient = mOkHttpClient.get();
    // Superclass fields are injected after this class's four fields, using the binding resolved in
    // attach.
    supertype.injectMembers(object);
  }

}
