/*
 * Lets Dagger build HoustonProvider, which has only a no-argument constructor and takes all seven
 * dependencies through fields. attach requests each binding by key, and the two String keys carry
 * the ApiKey and EventId qualifiers so they resolve to distinct strings. getDependencies lists all
 * seven as member dependencies and none as constructor ones. get creates the object and then
 * assigns every field in injectMembers, so attach must have run first.
 */
package com.brivivel.android.app.providers;

import android.content.Context;

import com.brivivel.android.app.persistance.PersistanceManager;
import com.brivivel.android.app.rest.RestClient;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HoustonProvider$$InjectAdapter extends Binding<HoustonProvider> 
  implements MembersInjector<HoustonProvider>, Provider<HoustonProvider> {
  private Binding<PersistanceManager> preferences;
  private Binding<RestClient> apiClient;
  private Binding<ObjectMapper> mMapper;
  private Binding<String> mApiKey;
  private Binding<String> mEventId;
  private Binding<Context> context;
  private Binding<AppMetadataHelper> mAppMetadataHelper;

  public HoustonProvider$$InjectAdapter() {
    // true marks the binding as a singleton, matching the Singleton annotation on the class, so
    // the graph hands out one shared instance.
    super("com.brivivel.android.app.providers.HoustonProvider", "members/com.brivivel.android.app.providers.HoustonProvider", true, HoustonProvider.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    preferences = (Binding<PersistanceManager>) linker.requestBinding("com.brivivel.android.app.persistance.PersistanceManager", HoustonProvider.class, getClass().getClassLoader());
    apiClient = (Binding<RestClient>) linker.requestBinding("com.brivivel.android.app.rest.RestClient", HoustonProvider.class, getClass().getClassLoader());
    mMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", HoustonProvider.class, getClass().getClassLoader());
    // The key puts the qualifier annotation before the type, so it does not match an unqualified
    // String binding.
    mApiKey = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.ApiKey()/java.lang.String", HoustonProvider.class, getClass().getClassLoader());
    mEventId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.EventId()/java.lang.String", HoustonProvider.class, getClass().getClassLoader());
    context = (Binding<Context>) linker.requestBinding("android.content.Context", HoustonProvider.class, getClass().getClassLoader());
    mAppMetadataHelper = (Binding<AppMetadataHelper>) linker.requestBinding("com.brivivel.android.app.utils.AppMetadataHelper", HoustonProvider.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(apiClient);
    injectMembersBindings.add(mMapper);
    injectMembersBindings.add(mApiKey);
    injectMembersBindings.add(mEventId);
    injectMembersBindings.add(context);
    injectMembersBindings.add(mAppMetadataHelper);
  }

  @Override
  public HoustonProvider get() {
    // Every injected field of the new object is null until the next line fills them.
    HoustonProvider result = new HoustonProvider();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HoustonProvider object) {
    // Fields are assigned directly, so in HoustonProvider they must be visible to this package and
    // cannot be private.
    object.preferences = preferences.get();
    object.apiClient = apiClient.get();
    object.mMapper = mMapper.get();
    object.mApiKey = mApiKey.get();
    object.mEventId = mEventId.get();
    object.context = context.get();
    object.mAppMetadataHelper = mAppMetadataHelper.get();
  }

}
