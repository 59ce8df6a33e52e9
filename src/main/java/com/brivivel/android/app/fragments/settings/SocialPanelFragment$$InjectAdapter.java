/*
 * Builds and field-injects SocialPanelFragment for Dagger 1 without reflection. attach must run
 * first: it asks the Linker for each dependency by its string key and stores the returned
 * bindings, which stay null until then. getDependencies reports those bindings so the graph can
 * validate and link them. get creates a new fragment and calls injectMembers, which fills the
 * three fields of the subclass and then hands the object to the members binding of
 * BaseAppFragment.
 */
package com.brivivel.android.app.fragments.settings;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of the members and injectable types of SocialPanelFragment.
 *
 * This class is used by Dagger to perform members injection without using
 * reflection.
 */
public final class SocialPanelFragment$$InjectAdapter extends Binding<SocialPanelFragment> implements Provider<SocialPanelFragment>, MembersInjector<SocialPanelFragment> {
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<ObjectMapper> mMapper;
  private Binding<SocialProvider> mSocialProvider;
  private Binding<BaseAppFragment> supertype;

  public SocialPanelFragment$$InjectAdapter() {
    // The provide key is the class name and the members key adds the "members/" prefix; false
    // marks the binding as not a singleton, so get builds a fresh fragment on every call.
    super("com.brivivel.android.app.fragments.settings.SocialPanelFragment", "members/com.brivivel.android.app.fragments.settings.SocialPanelFragment", false, SocialPanelFragment.class);
  }

  @Override public void attach(Linker linker) {
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", SocialPanelFragment.class, getClass().getClassLoader());
    mMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", SocialPanelFragment.class, getClass().getClassLoader());
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", SocialPanelFragment.class, getClass().getClassLoader());
    // Requested by the members key of the base class, so this binding injects only the fields of
    // BaseAppFragment and does not construct one.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", SocialPanelFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(mMapper);
    injectMembersBindings.add(mSocialProvider);
    // All four are members-injection dependencies; getBindings stays empty because the fragment is
    // created with its no-argument constructor.
    injectMembersBindings.add(supertype);
  }

  @Override public SocialPanelFragment get() {
    SocialPanelFragment result = new SocialPanelFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(SocialPanelFragment object) {
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.mMapper = mMapper.get();
    object.mSocialProvider = mSocialProvider.get();
    // The fields of the base class are injected after the subclass fields, on the same object.
    supertype.injectMembers(object);
  }

}
