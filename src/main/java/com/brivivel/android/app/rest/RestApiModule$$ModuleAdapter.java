/*
 * Describes RestApiModule to Dagger's runtime. The constructor states the module's flags, and
 * getBindings registers one binding per provider, keyed by the provided type's fully qualified
 * name. When the linker calls attach, each binding obtains bindings for an OkHttpClient, an
 * ObjectMapper and a Context supplied by other modules. It reports them through getDependencies,
 * and get() passes their values to the matching module method. attach must run before get, or
 * those fields are still null.
 */
package com.brivivel.android.app.rest;

import android.content.Context;

import com.brivivel.android.app.rpc.RpcApiClient;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for RestApiModule (written in the form Dagger 1's
 * processor generates).
 */
public final class RestApiModule$$ModuleAdapter extends ModuleAdapter<RestApiModule> {
  /**
   * The module declares no injectable types, no static injections and no included modules.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public RestApiModule$$ModuleAdapter() {
    // complete false lets the three dependencies come from other modules; library true keeps
    // unused bindings from being reported.
    super(RestApiModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        false /*complete*/,
        true /*library*/);
  }

  /**
   * Makes the module instance whose methods the adapters call.
   */
  @Override public RestApiModule newModule() {
    return new RestApiModule();
  }

  @Override public void getBindings(BindingsGroup bindings, RestApiModule module) {
    // Each key must equal the provided type's fully qualified name, or requests for that type will
    // not find the binding.
    bindings.contributeProvidesBinding("com.brivivel.android.app.rpc.RpcApiClient", new ProvideRpcApiClientProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.brivivel.android.app.rest.RestClient", new ProvideRestClientProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.brivivel.android.app.rest.BuilderClient", new ProvideBuilderClientProvidesAdapter(module));
  }

  public static final class ProvideRpcApiClientProvidesAdapter extends ProvidesBinding<RpcApiClient> implements Provider<RpcApiClient> {
    private final RestApiModule module;
    private Binding<OkHttpClient> client;
    private Binding<ObjectMapper> mapper;
    private Binding<Context> context;

    public ProvideRpcApiClientProvidesAdapter(RestApiModule module) {
      // true makes this a singleton binding, matching @Singleton on provideRpcApiClient; the last
      // two arguments name the module class and method.
      super("com.brivivel.android.app.rpc.RpcApiClient", true, "com.brivivel.android.app.rest.RestApiModule", "provideRpcApiClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Each dependency is requested by its type's full name, with RestApiModule named as the
      // requester.
      client = (Binding<OkHttpClient>) linker.requestBinding("com.squareup.okhttp.OkHttpClient", RestApiModule.class, getClass().getClassLoader());
      mapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", RestApiModule.class, getClass().getClassLoader());
      context = (Binding<Context>) linker.requestBinding("android.content.Context", RestApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // All three values are needed by get(); no members are injected.
      getBindings.add(client);
      getBindings.add(mapper);
      getBindings.add(context);
    }

    @Override public RpcApiClient get() {
      // Reads the current dependency values and hands them to the module instance given at
      // construction.
      return module.provideRpcApiClient(client.get(), mapper.get(), context.get());
    }
  }

  /**
   * Same shape as the RpcApiClient adapter, bound to RestClient and provideRestClient.
   */
  public static final class ProvideRestClientProvidesAdapter extends ProvidesBinding<RestClient> implements Provider<RestClient> {
    private final RestApiModule module;
    private Binding<OkHttpClient> client;
    private Binding<ObjectMapper> mapper;
    private Binding<Context> context;

    public ProvideRestClientProvidesAdapter(RestApiModule module) {
      super("com.brivivel.android.app.rest.RestClient", true, "com.brivivel.android.app.rest.RestApiModule", "provideRestClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      client = (Binding<OkHttpClient>) linker.requestBinding("com.squareup.okhttp.OkHttpClient", RestApiModule.class, getClass().getClassLoader());
      mapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", RestApiModule.class, getClass().getClassLoader());
      context = (Binding<Context>) linker.requestBinding("android.content.Context", RestApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(client);
      getBindings.add(mapper);
      getBindings.add(context);
    }

    @Override public RestClient get() {
      return module.provideRestClient(client.get(), mapper.get(), context.get());
    }
  }

  /**
   * Same shape again, for BuilderClient and provideBuilderClient.
   */
  public static final class ProvideBuilderClientProvidesAdapter extends ProvidesBinding<BuilderClient> implements Provider<BuilderClient> {
    private final RestApiModule module;
    private Binding<OkHttpClient> client;
    private Binding<ObjectMapper> mapper;
    private Binding<Context> context;

    public ProvideBuilderClientProvidesAdapter(RestApiModule module) {
      super("com.brivivel.android.app.rest.BuilderClient", true, "com.brivivel.android.app.rest.RestApiModule", "provideBuilderClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      client = (Binding<OkHttpClient>) linker.requestBinding("com.squareup.okhttp.OkHttpClient", RestApiModule.class, getClass().getClassLoader());
      mapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", RestApiModule.class, getClass().getClassLoader());
      context = (Binding<Context>) linker.requestBinding("android.content.Context", RestApiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(client);
      getBindings.add(mapper);
      getBindings.add(context);
    }

    @Override public BuilderClient get() {
      return module.provideBuilderClient(client.get(), mapper.get(), context.get());
    }
  }
}
