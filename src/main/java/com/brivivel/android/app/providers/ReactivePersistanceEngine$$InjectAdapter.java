/*
 * Lets Dagger create and fill a ReactivePersistanceEngine. attach looks up one binding for each of
 * the engine's four injected fields. get builds an engine with its no-argument constructor and
 * then calls injectMembers, which copies each binding's current value into the matching field.
 * getDependencies reports the same four bindings to the graph. attach must run before get or
 * injectMembers, because the binding fields stay null until then.
 */
package com.brivivel.android.app.providers;

import android.content.SharedPreferences;
import android.os.Handler;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter for a {@link ReactivePersistanceEngine ReactivePersistanceEngine}.
 */
public final class ReactivePersistanceEngine$$InjectAdapter extends Binding<ReactivePersistanceEngine> implements MembersInjector<ReactivePersistanceEngine>, Provider<ReactivePersistanceEngine> {
  private Binding<SharedPreferences> mSharedPreferences;
  /**
   * Separate binding from mSharedPreferences because it is looked up under the ForApplication
   * qualifier, so the engine can receive two different SharedPreferences instances.
   */
  private Binding<SharedPreferences> mApplicationSharedPreferences;
  private Binding<ObjectMapper> mMapper;
  private Binding<Handler> writeHandler;

  public ReactivePersistanceEngine$$InjectAdapter() {
    // The first key serves requests for the type and the second, prefixed with members/, serves
    // requests to inject members into an existing instance.
    super("com.brivivel.android.app.providers.ReactivePersistanceEngine", "members/com.brivivel.android.app.providers.ReactivePersistanceEngine", false, ReactivePersistanceEngine.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    mSharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", ReactivePersistanceEngine.class, getClass().getClassLoader());
    // The qualifier annotation is part of the key string, so this resolves to a different binding
    // than the unqualified SharedPreferences key on the line above.
    mApplicationSharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences", ReactivePersistanceEngine.class, getClass().getClassLoader());
    mMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", ReactivePersistanceEngine.class, getClass().getClassLoader());
    writeHandler = (Binding<Handler>) linker.requestBinding("android.os.Handler", ReactivePersistanceEngine.class, getClass().getClassLoader());
  }

  /**
   * Returns the binding for the provider.
   *
   * @return injected {@link ReactivePersistanceEngine ReactivePersistanceEngine}
   */
  @Override
  public ReactivePersistanceEngine get() {
    ReactivePersistanceEngine result = new ReactivePersistanceEngine();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@link javax.inject.Inject @Inject} annotated fields
   * in the specified {@code ReactivePersistanceEngine} instance.
   */
  @Override
  public void injectMembers(ReactivePersistanceEngine object) {
    object.mSharedPreferences = mSharedPreferences.get();
    object.mApplicationSharedPreferences = mApplicationSharedPreferences.get();
    object.mMapper = mMapper.get();
    object.writeHandler = writeHandler.get();
  }

  /**
   * Reports the bindings needed for member injection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings go into the member-injection set and none into getBindings, because get
    // passes no constructor arguments and every dependency arrives through a field.
    injectMembersBindings.add(mSharedPreferences);
    injectMembersBindings.add(mApplicationSharedPreferences);
    injectMembersBindings.add(mMapper);
    injectMembersBindings.add(writeHandler);
  }
}
