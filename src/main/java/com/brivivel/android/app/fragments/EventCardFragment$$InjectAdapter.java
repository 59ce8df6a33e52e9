package com.brivivel.android.app.fragments;

import android.content.SharedPreferences;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} of dependencies for {@link com.brivivel.android.app.fragments.EventCardFragment}.
 */
public final class EventCardFragment$$InjectAdapter extends Binding<EventCardFragment> implements MembersInjector<EventCardFragment>, Provider<EventCardFragment> {
  private Binding<SocialProvider> mSocialProvider;
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<String> appId;
  private Binding<KeenHelper> mKeenHelper;
  private Binding<SharedPreferences> mAppSharedPreferences;
  private Binding<BaseAppFragment> supertype;

  public EventCardFragment$$InjectAdapter() {
    // The first key provides instances and the second injects members; false marks the binding as
    // not a singleton.
    super("com.brivivel.android.app.fragments.EventCardFragment", "members/com.brivivel.android.app.fragments.EventCardFragment", false, EventCardFragment.class);
  }

  /**
   * Requests the bindings of the injected fields and of the supertype.
   *
   * @param linker the linker used to obtain related bindings.
   */
  @Override public void attach(Linker linker) {
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", EventCardFragment.class, getClass().getClassLoader());
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", EventCardFragment.class, getClass().getClassLoader());
    // Qualifier annotations are part of the key string, so they must match @AppId and
    // @ForApplication on the fields.
    appId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", EventCardFragment.class, getClass().getClassLoader());
    mKeenHelper = (Binding<KeenHelper>) linker.requestBinding("com.brivivel.android.app.keen.KeenHelper", EventCardFragment.class, getClass().getClassLoader());
    mAppSharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences", EventCardFragment.class, getClass().getClassLoader());
    // Fills BaseAppFragment's own injected fields through its members binding.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", EventCardFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds this binding's dependencies to the given sets.
   *
   * @param getBindings    bindings needed by {@link #get()}.
   * @param injectMembersBindings bindings needed by {@link #injectMembers}.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding is needed by injectMembers. get() needs no others, since it only constructs
    // and then calls injectMembers.
    injectMembersBindings.add(mSocialProvider);
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(appId);
    injectMembersBindings.add(mKeenHelper);
    injectMembersBindings.add(mAppSharedPreferences);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of {@code EventCardFragment}.
   *
   * @return a new instance of the requested object with its fields injected.
   */
  @Override public EventCardFragment get() {
    EventCardFragment result = new EventCardFragment();
    // Uses the no-argument constructor, so no fragment arguments are set here.
    injectMembers(result);
    return result;
  }

  /**
   * Injects members into {@code object}.
   *
   * @param object the instance whose members should be injected. May not be null.
   */
  @Override public void injectMembers(EventCardFragment object) {
    object.mSocialProvider = mSocialProvider.get();
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.appId = appId.get();
    object.mKeenHelper = mKeenHelper.get();
    object.mAppSharedPreferences = mAppSharedPreferences.get();
    // The subclass fields are assigned first, and then the supertype's fields.
    supertype.injectMembers(object);
  }
}
