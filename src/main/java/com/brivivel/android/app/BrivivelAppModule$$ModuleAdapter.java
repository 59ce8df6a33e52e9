/*
 * Registers each of the nine @Provides methods of BrivivelAppModule as a binding in Dagger's
 * graph, keyed by the string injection sites ask for. The constructor passes the module's
 * settings: no injects or static injections, RestApiModule included, not overriding, complete and
 * library. getBindings builds one adapter per method around the single module instance it is
 * given, so every adapter calls into the same module object. Each adapter's get() only forwards to
 * its module method; the singleton flag passed to the superclass decides whether the graph caches
 * the result or asks again on every lookup.
 */
package com.brivivel.android.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.rest.RestApiModule;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for BrivivelAppModule.
 */
public final class BrivivelAppModule$$ModuleAdapter extends ModuleAdapter<BrivivelAppModule> {
  /**
   * Empty because the module names no entry-point classes; objects are injected through bindings
   * that other modules or adapters request.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Listing RestApiModule here makes its bindings load into the same graph whenever this module is
   * loaded.
   */
  private static final Class<?>[] INCLUDES = {
      RestApiModule.class,
  };

  public BrivivelAppModule$$ModuleAdapter() {
    // The argument order must match the ModuleAdapter constructor: module class, injects, static
    // injections, overrides, includes, complete, library.
    super(BrivivelAppModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        true /*complete*/,
        true /*library*/);
  }

  /**
   * Each key string is what injection sites look up. A qualified key is "@" plus the qualifier and
   * "()/" plus the type name. The keys must match the qualifiers and return types in
   * BrivivelAppModule, or lookups fail to resolve.
   */
  @Override public void getBindings(BindingsGroup bindings, BrivivelAppModule module) {
    bindings.contributeProvidesBinding("android.content.Context", new ProvideApplicationContextProvidesAdapter(module));
    bindings.contributeProvidesBinding("@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences", new ProvideAppSharedPrefsProvidesAdapter(module));
    // A second, unqualified SharedPreferences binding that can coexist with the @ForApplication
    // one because the qualifier makes the two keys differ.
    bindings.contributeProvidesBinding("android.content.SharedPreferences", new ProvidePreferencesProvidesAdapter(module));
    // The three String bindings differ only by qualifier; without the "@...()/" prefix all three
    // would share the key "java.lang.String" and collide.
    bindings.contributeProvidesBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", new ProvideAppIdProvidesAdapter(module));
    bindings.contributeProvidesBinding("@com.brivivel.android.app.annotations.AppStageId()/java.lang.String", new ProvideAppStageIdProvidesAdapter(module));
    bindings.contributeProvidesBinding("@com.brivivel.android.app.annotations.ApiKey()/java.lang.String", new ProvideApiKeyProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fasterxml.jackson.databind.ObjectMapper", new ProvideJacksonObjectMapperProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.os.Handler", new ProvideCommitHandlerProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.squareup.okhttp.OkHttpClient", new ProvideOkHttpClientProvidesAdapter(module));
  }

  /**
   * Adapter pattern shared by every class below: keep the module, name the key, singleton flag,
   * module class and method in the superclass call, then forward get() to that method.
   */
  public static final class ProvideOkHttpClientProvidesAdapter extends ProvidesBinding<OkHttpClient> implements Provider<OkHttpClient> {
    private final BrivivelAppModule module;

    public ProvideOkHttpClientProvidesAdapter(BrivivelAppModule module) {
      // The second argument is the singleton flag. It is true exactly for the @Singleton methods:
      // OkHttpClient, ObjectMapper, the commit Handler and the @ForApplication preferences.
      super("com.squareup.okhttp.OkHttpClient", true, "com.brivivel.android.app.BrivivelAppModule", "provideOkHttpClient");
      this.module = module;
      // Marks the binding as library-provided, matching the module's library = true, so a binding
      // nothing injects is not treated as an error.
      setLibrary(true);
    }

    @Override public OkHttpClient get() {
      // Each call builds a new client; only the singleton flag set in the constructor keeps this
      // to one client per graph.
      return module.provideOkHttpClient();
    }
  }

  public static final class ProvideCommitHandlerProvidesAdapter extends ProvidesBinding<Handler> implements Provider<Handler> {
    private final BrivivelAppModule module;

    public ProvideCommitHandlerProvidesAdapter(BrivivelAppModule module) {
      super("android.os.Handler", true, "com.brivivel.android.app.BrivivelAppModule", "provideCommitHandler");
      this.module = module;
      setLibrary(true);
    }

    @Override public Handler get() {
      // Running this starts a new HandlerThread each time, so the true singleton flag is what
      // limits the graph to one thread.
      return module.provideCommitHandler();
    }
  }

  public static final class ProvideJacksonObjectMapperProvidesAdapter extends ProvidesBinding<ObjectMapper> implements Provider<ObjectMapper> {
    private final BrivivelAppModule module;

    public ProvideJacksonObjectMapperProvidesAdapter(BrivivelAppModule module) {
      super("com.fasterxml.jackson.databind.ObjectMapper", true, "com.brivivel.android.app.BrivivelAppModule", "provideJacksonObjectMapper");
      this.module = module;
      setLibrary(true);
    }

    @Override public ObjectMapper get() {
      return module.provideJacksonObjectMapper();
    }
  }

  public static final class ProvideApiKeyProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    private final BrivivelAppModule module;

    public ProvideApiKeyProvidesAdapter(BrivivelAppModule module) {
      // Not a singleton: every lookup calls provideApiKey again, which returns the module's stored
      // appId.
      super("@com.brivivel.android.app.annotations.ApiKey()/java.lang.String", false, "com.brivivel.android.app.BrivivelAppModule", "provideApiKey");
      this.module = module;
      setLibrary(true);
    }

    @Override public String get() {
      return module.provideApiKey();
    }
  }

  public static final class ProvideAppStageIdProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    private final BrivivelAppModule module;

    public ProvideAppStageIdProvidesAdapter(BrivivelAppModule module) {
      super("@com.brivivel.android.app.annotations.AppStageId()/java.lang.String", false, "com.brivivel.android.app.BrivivelAppModule", "provideAppStageId");
      this.module = module;
      setLibrary(true);
    }

    @Override public String get() {
      return module.provideAppStageId();
    }
  }

  public static final class ProvideAppIdProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    private final BrivivelAppModule module;

    public ProvideAppIdProvidesAdapter(BrivivelAppModule module) {
      super("@com.brivivel.android.app.annotations.AppId()/java.lang.String", false, "com.brivivel.android.app.BrivivelAppModule", "provideAppId");
      this.module = module;
      setLibrary(true);
    }

    @Override public String get() {
      return module.provideAppId();
    }
  }

  public static final class ProvidePreferencesProvidesAdapter extends ProvidesBinding<SharedPreferences> implements Provider<SharedPreferences> {
    private final BrivivelAppModule module;

    public ProvidePreferencesProvidesAdapter(BrivivelAppModule module) {
      // Not a singleton, so each injection of plain SharedPreferences calls providePreferences
      // anew.
      super("android.content.SharedPreferences", false, "com.brivivel.android.app.BrivivelAppModule", "providePreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override public SharedPreferences get() {
      return module.providePreferences();
    }
  }

  public static final class ProvideAppSharedPrefsProvidesAdapter extends ProvidesBinding<SharedPreferences> implements Provider<SharedPreferences> {
    private final BrivivelAppModule module;

    public ProvideAppSharedPrefsProvidesAdapter(BrivivelAppModule module) {
      // Singleton, so the graph calls provideAppSharedPrefs once and reuses that preferences
      // object.
      super("@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences", true, "com.brivivel.android.app.BrivivelAppModule", "provideAppSharedPrefs");
      this.module = module;
      setLibrary(true);
    }

    @Override public SharedPreferences get() {
      return module.provideAppSharedPrefs();
    }
  }

  public static final class ProvideApplicationContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final BrivivelAppModule module;

    public ProvideApplicationContextProvidesAdapter(BrivivelAppModule module) {
      // Not a singleton, but the module returns the same stored Context field each time.
      super("android.content.Context", false, "com.brivivel.android.app.BrivivelAppModule", "provideApplicationContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideApplicationContext();
    }
  }
}
