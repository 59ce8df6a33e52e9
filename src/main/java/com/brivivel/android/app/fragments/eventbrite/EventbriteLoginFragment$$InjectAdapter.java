/*
 * Wires the dependencies of EventbriteLoginFragment into Dagger's runtime graph. attach asks the
 * Linker for one binding per injected field, plus the members binding of BaseAppFragment.
 * getDependencies reports all of these as members-injection dependencies. injectMembers copies
 * each binding's value into the fragment's package-private fields and then hands the same object
 * to the supertype binding. attach must run before get or injectMembers, because the binding
 * fields start out null.
 */
package com.brivivel.android.app.fragments.eventbrite;

import android.content.SharedPreferences;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EventbriteLoginFragment$$InjectAdapter extends Binding<EventbriteLoginFragment> implements MembersInjector<EventbriteLoginFragment>, Provider<EventbriteLoginFragment> {
  private Binding<SharedPreferences> mSharedPreferences;
  private Binding<ObjectMapper> mMapper;
  private Binding<SocialProvider> mSocialProvider;
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<String> mAppId;
  private Binding<String> mCurrentEventId;
  private Binding<Boolean> isSingle;
  private Binding<BaseAppFragment> supertype;

  /**
   * The first key names the provided type and the second the members-injection key. false marks
   * the binding as not a singleton, so every get builds a new fragment. The class is the requester
   * reported in errors.
   */
  public EventbriteLoginFragment$$InjectAdapter() {
    super("com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment", "members/com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment", false, EventbriteLoginFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // A qualified key carries the annotation as a prefix, so this resolves only a
    // SharedPreferences bound with @ForApplication and never an unqualified one.
    mSharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences", EventbriteLoginFragment.class, getClass().getClassLoader());
    mMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", EventbriteLoginFragment.class, getClass().getClassLoader());
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", EventbriteLoginFragment.class, getClass().getClassLoader());
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", EventbriteLoginFragment.class, getClass().getClassLoader());
    mAppId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", EventbriteLoginFragment.class, getClass().getClassLoader());
    mCurrentEventId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.EventId()/java.lang.String", EventbriteLoginFragment.class, getClass().getClassLoader());
    // The key names java.lang.Boolean, so in injectMembers the value is unboxed when it is
    // assigned to the primitive isSingle field.
    isSingle = (Binding<Boolean>) linker.requestBinding("@com.brivivel.android.app.annotations.IsSingle()/java.lang.Boolean", EventbriteLoginFragment.class, getClass().getClassLoader());
    // The two flags request the superclass members binding without requiring it to have injections
    // and as a library binding, so BaseAppFragment may contribute no fields of its own without a
    // link error.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", EventbriteLoginFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // No dependency goes into getBindings, because the fragment is built with a plain constructor
    // and receives everything through fields.
    injectMembersBindings.add(mSharedPreferences);
    injectMembersBindings.add(mMapper);
    injectMembersBindings.add(mSocialProvider);
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(mAppId);
    injectMembersBindings.add(mCurrentEventId);
    injectMembersBindings.add(isSingle);
    injectMembersBindings.add(supertype);
  }

  @Override
  public EventbriteLoginFragment get() {
    EventbriteLoginFragment result = new EventbriteLoginFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EventbriteLoginFragment object) {
    // The subclass fields are filled first and the superclass binding runs last. get() is called
    // on every injection, so the scope of each binding decides whether instances are shared
    // between fragments.
    object.mSharedPreferences = mSharedPreferences.get();
    object.mMapper = mMapper.get();
    object.mSocialProvider = mSocialProvider.get();
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.mAppId = mAppId.get();
    object.mCurrentEventId = mCurrentEventId.get();
    object.isSingle = isSingle.get();
    supertype.injectMembers(object);
  }

}
