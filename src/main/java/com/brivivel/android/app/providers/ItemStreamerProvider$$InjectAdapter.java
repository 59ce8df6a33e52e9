package com.brivivel.android.app.providers;

import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter for a {@link ItemStreamerProvider ItemStreamerProvider}.
 */
public final class ItemStreamerProvider$$InjectAdapter extends Binding<ItemStreamerProvider> implements MembersInjector<ItemStreamerProvider>, Provider<ItemStreamerProvider> {
  private Binding<SharedPreferences> mSharedPreferences;
  private Binding<ObjectMapper> mMapper;

  public ItemStreamerProvider$$InjectAdapter() {
    // The false flag marks this binding as not a singleton, so every get() builds a new provider.
    super("com.brivivel.android.app.providers.ItemStreamerProvider", "members/com.brivivel.android.app.providers.ItemStreamerProvider", false, ItemStreamerProvider.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Keys carry no qualifier, so this resolves the unqualified SharedPreferences binding. attach
    // must run before get or injectMembers, or the bindings are still null.
    mSharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", ItemStreamerProvider.class, getClass().getClassLoader());
    mMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", ItemStreamerProvider.class, getClass().getClassLoader());
  }

  /**
   * Returns the binding for the provider.
   *
   * @return injected {@link ItemStreamerProvider ItemStreamerProvider}
   */
  @Override
  public ItemStreamerProvider get() {
    // There is no injectable constructor: the instance is built bare and its fields are set
    // afterwards.
    ItemStreamerProvider result = new ItemStreamerProvider();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@link javax.inject.Inject @Inject} annotated fields
   * in the specified {@code ItemStreamerProvider} instance.
   */
  @Override
  public void injectMembers(ItemStreamerProvider object) {
    object.mSharedPreferences = mSharedPreferences.get();
    object.mMapper = mMapper.get();
  }

  /**
   * Reports the bindings needed for member injection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are field dependencies, so they go to the members set and getBindings stays untouched.
    injectMembersBindings.add(mSharedPreferences);
    injectMembersBindings.add(mMapper);
  }
}
