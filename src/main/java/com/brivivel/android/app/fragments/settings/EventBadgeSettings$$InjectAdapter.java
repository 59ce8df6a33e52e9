/*
 * Dagger binding adapter that supplies the injected fields of EventBadgeSettings and can also
 * create a new instance of it. attach asks the Linker for one binding per injected field, plus one
 * for the BaseAppFragment parent. getDependencies reports all of them as members-injection
 * dependencies. injectMembers then reads each binding into the matching field. attach has to run
 * before get or injectMembers, because the binding fields stay null until then.
 */
package com.brivivel.android.app.fragments.settings;

import android.content.SharedPreferences;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EventBadgeSettings$$InjectAdapter extends Binding<EventBadgeSettings> implements MembersInjector<EventBadgeSettings>, Provider<EventBadgeSettings> {
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<Boolean> isSingle;
  private Binding<SocialProvider> mSocialProvider;
  private Binding<String> eventId;
  private Binding<SharedPreferences> mSharedPreferences;
  private Binding<ObjectMapper> mMapper;
  private Binding<KeenHelper> mKeenHelper;
  private Binding<BaseAppFragment> supertype;

  public EventBadgeSettings$$InjectAdapter() {
    // The arguments are the provider key, the members-injection key (with the "members/" prefix),
    // a non-singleton flag, and the class whose fields are injected.
    super("com.brivivel.android.app.fragments.settings.EventBadgeSettings", "members/com.brivivel.android.app.fragments.settings.EventBadgeSettings", false, EventBadgeSettings.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", EventBadgeSettings.class, getClass().getClassLoader());
    // A key shaped like "@Annotation()/type" selects the qualified binding. That is how the
    // IsSingle Boolean and the EventId String stay apart from any other Boolean or String binding.
    isSingle = (Binding<Boolean>) linker.requestBinding("@com.brivivel.android.app.annotations.IsSingle()/java.lang.Boolean", EventBadgeSettings.class, getClass().getClassLoader());
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", EventBadgeSettings.class, getClass().getClassLoader());
    eventId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.EventId()/java.lang.String", EventBadgeSettings.class, getClass().getClassLoader());
    mSharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences", EventBadgeSettings.class, getClass().getClassLoader());
    mMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", EventBadgeSettings.class, getClass().getClassLoader());
    mKeenHelper = (Binding<KeenHelper>) linker.requestBinding("com.brivivel.android.app.keen.KeenHelper", EventBadgeSettings.class, getClass().getClassLoader());
    // This uses the members key of the parent class, so the binding injects BaseAppFragment's own
    // fields rather than providing a new BaseAppFragment.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", EventBadgeSettings.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect the bindings needed for member injection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings and none goes into getBindings, because get()
    // builds the fragment with the no-arg constructor and needs nothing else.
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(isSingle);
    injectMembersBindings.add(mSocialProvider);
    injectMembersBindings.add(eventId);
    injectMembersBindings.add(mSharedPreferences);
    injectMembersBindings.add(mMapper);
    injectMembersBindings.add(mKeenHelper);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a new instance with its members injected.
   * The class's no-arg constructor will be used to create the instance.
   */
  @Override
  public EventBadgeSettings get() {
    EventBadgeSettings result = new EventBadgeSettings();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EventBadgeSettings object) {
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.isSingle = isSingle.get();
    object.mSocialProvider = mSocialProvider.get();
    object.eventId = eventId.get();
    object.mSharedPreferences = mSharedPreferences.get();
    object.mMapper = mMapper.get();
    object.mKeenHelper = mKeenHelper.get();
    // The parent's fields are injected last, after all of this class's fields are set.
    supertype.injectMembers(object);
  }
}
