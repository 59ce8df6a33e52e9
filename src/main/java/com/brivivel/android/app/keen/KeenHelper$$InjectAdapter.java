/*
 * Dagger binding that builds KeenHelper singletons and fills their three injected fields. attach
 * must run first to resolve the qualified String and SharedPreferences bindings. get then
 * constructs through the no-argument constructor and hands the new object to injectMembers, which
 * copies each resolved value in.
 */
package com.brivivel.android.app.keen;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class KeenHelper$$InjectAdapter extends Binding<KeenHelper> implements MembersInjector<KeenHelper>, Provider<KeenHelper> {
  private Binding<String> appId;
  private Binding<String> eventId;
  private Binding<SharedPreferences> prefs;

  public KeenHelper$$InjectAdapter() {
    super("com.brivivel.android.app.keen.KeenHelper", "members/com.brivivel.android.app.keen.KeenHelper", true, KeenHelper.class);
  }
  @Override
  public void attach(Linker linker) {
    // Each key joins the qualifier annotation with the type, so the two String fields resolve to
    // distinct bindings.
    appId = (Binding<String>)linker.requestBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", KeenHelper.class, getClass().getClassLoader());
    eventId = (Binding<String>)linker.requestBinding("@com.brivivel.android.app.annotations.EventId()/java.lang.String", KeenHelper.class, getClass().getClassLoader());
    prefs = (Binding<SharedPreferences>)linker.requestBinding("@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences", KeenHelper.class, getClass().getClassLoader());
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(appId);
    injectMembersBindings.add(eventId);
    injectMembersBindings.add(prefs);
  }
  @Override
  public KeenHelper get() {
    KeenHelper result = new KeenHelper();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(KeenHelper object) {
    object.appId = appId.get();
    object.eventId = eventId.get();
    object.prefs = prefs.get();
  }
}
