/*
 * Dagger binding that builds and injects SocialProvider. attach() must run first: it resolves nine
 * keys through the Linker, and get() and injectMembers() read those bindings. get() calls the
 * constructor with three bindings (app id, RPC client, application preferences), then
 * injectMembers() assigns the six field bindings. getDependencies() reports the same nine
 * bindings, split into constructor and field groups, so the graph can be checked and linked.
 */
package com.brivivel.android.app.providers;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<com.brivivel.android.app.providers.SocialProvider>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 *
 * <ul>
 * <li>Newly created instances via {@code get()}
 * <li>Injecting annotated members via {@code injectMembers()}
 * <li>Linking dependencies via {@code attach()}
 * <li>Providing this class's dependencies in {@code getDependencies()}
 * </ul>
 */
public final class SocialProvider$$InjectAdapter extends Binding<SocialProvider> implements MembersInjector<SocialProvider>, Provider<SocialProvider> {
  private Binding<String> appIdBinding;
  private Binding<RpcApiClient> rpcApiClientBinding;
  private Binding<SharedPreferences> sharedPreferencesBinding;
  private Binding<String> mApiKeyBinding;
  private Binding<String> mEventIdBinding;
  private Binding<ObjectMapper> mMapperBinding;
  private Binding<AppMetadataHelper> mAppMetadataHelperBinding;
  private Binding<KeenHelper> mKeenHelperBinding;
  private Binding<Context> mContextBinding;

  public SocialProvider$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, a singleton flag of true (one
    // instance per graph) and the class named as requester when a binding is missing.
    super("com.brivivel.android.app.providers.SocialProvider", "members/com.brivivel.android.app.providers.SocialProvider", true, com.brivivel.android.app.providers.SocialProvider.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings({ "unchecked", "deprecation" })
  public void attach(Linker linker) {
    // Keys of the form "@Qualifier()/type" tell apart the three String dependencies (AppId,
    // ApiKey, EventKey), which share a type and differ only by qualifier. Unqualified keys are the
    // plain class name.
    appIdBinding = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", com.brivivel.android.app.providers.SocialProvider.class, getClass().getClassLoader());
    rpcApiClientBinding = (Binding<RpcApiClient>) linker.requestBinding("com.brivivel.android.app.rpc.RpcApiClient", com.brivivel.android.app.providers.SocialProvider.class, getClass().getClassLoader());
    sharedPreferencesBinding = (Binding<SharedPreferences>) linker.requestBinding("@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences", com.brivivel.android.app.providers.SocialProvider.class, getClass().getClassLoader());
    mApiKeyBinding = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.ApiKey()/java.lang.String", com.brivivel.android.app.providers.SocialProvider.class, getClass().getClassLoader());
    mEventIdBinding = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.EventKey()/java.lang.String", com.brivivel.android.app.providers.SocialProvider.class, getClass().getClassLoader());
    mMapperBinding = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", com.brivivel.android.app.providers.SocialProvider.class, getClass().getClassLoader());
    mAppMetadataHelperBinding = (Binding<AppMetadataHelper>) linker.requestBinding("com.brivivel.android.app.utils.AppMetadataHelper", com.brivivel.android.app.providers.SocialProvider.class, getClass().getClassLoader());
    mKeenHelperBinding = (Binding<KeenHelper>) linker.requestBinding("com.brivivel.android.app.keen.KeenHelper", com.brivivel.android.app.providers.SocialProvider.class, getClass().getClassLoader());
    mContextBinding = (Binding<Context>) linker.requestBinding("android.content.Context", com.brivivel.android.app.providers.SocialProvider.class, getClass().getClassLoader());
  }

  /**
   * Returns the binding's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor dependencies go into getBindings and field dependencies into
    // injectMembersBindings, matching how get() and injectMembers() use them.
    getBindings.add(appIdBinding);
    getBindings.add(rpcApiClientBinding);
    getBindings.add(sharedPreferencesBinding);
    injectMembersBindings.add(mApiKeyBinding);
    injectMembersBindings.add(mEventIdBinding);
    injectMembersBindings.add(mMapperBinding);
    injectMembersBindings.add(mAppMetadataHelperBinding);
    injectMembersBindings.add(mKeenHelperBinding);
    injectMembersBindings.add(mContextBinding);
  }

  /**
   * Returns a fully-injected instance of this binding.
   */
  @Override
  public com.brivivel.android.app.providers.SocialProvider get() {
    // The constructor runs before any field is set, so SocialProvider's constructor body cannot
    // use mContext, mApiKey and the other injected fields. Its device-registration code runs only
    // later, inside the cached observable, by which point injectMembers() below has filled them.
    com.brivivel.android.app.providers.SocialProvider result = new com.brivivel.android.app.providers.SocialProvider(appIdBinding.get(), rpcApiClientBinding.get(), sharedPreferencesBinding.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(com.brivivel.android.app.providers.SocialProvider object) {
    // Direct assignment works because the target fields are protected or package-private and this
    // adapter is in the same package. A null from any binding is stored as is.
    object.mApiKey = mApiKeyBinding.get();
    object.mEventId = mEventIdBinding.get();
    object.mMapper = mMapperBinding.get();
    object.mAppMetadataHelper = mAppMetadataHelperBinding.get();
    object.mKeenHelper = mKeenHelperBinding.get();
    object.mContext = mContextBinding.get();
  }

}
