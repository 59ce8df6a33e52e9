/*
 * Lets Dagger build a PersistanceManager. attach looks up the SharedPreferences and ObjectMapper
 * bindings by key. getDependencies reports the first as a constructor dependency and the second as
 * a member one. get passes the preferences to the constructor, then injectMembers sets mMapper.
 * attach must run before get or injectMembers, since both read the bindings it stores.
 */
package com.brivivel.android.app.persistance;

import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PersistanceManager$$InjectAdapter extends Binding<PersistanceManager> 
  implements MembersInjector<PersistanceManager>, Provider<PersistanceManager> {
  private Binding<SharedPreferences> parameter_preferences;
  private Binding<ObjectMapper> field_mMapper;

  public PersistanceManager$$InjectAdapter() {
    // false marks the binding as not a singleton, so each get builds a new instance.
    super("com.brivivel.android.app.persistance.PersistanceManager", "members/com.brivivel.android.app.persistance.PersistanceManager", false, PersistanceManager.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    parameter_preferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", PersistanceManager.class, getClass().getClassLoader());
    field_mMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", PersistanceManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(parameter_preferences);
    injectMembersBindings.add(field_mMapper);
  }

  @Override
  public PersistanceManager get() {
    PersistanceManager result = new PersistanceManager(parameter_preferences.get());
    // mMapper stays null until this call returns, so the constructor cannot use it.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PersistanceManager object) {
    object.mMapper = field_mMapper.get();
  }

}
