/*
 * Supplies BaseActivity's one injected field, mKeenHelper. attach asks the linker for the
 * KeenHelper binding by its key, getDependencies reports it as a members-injection dependency, and
 * injectMembers copies its value into the activity. attach must run before get or injectMembers,
 * since the field binding is null until then.
 */
package com.brivivel.android.app.activities.base;

import com.brivivel.android.app.keen.KeenHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding from {@code BaseActivity} to its members.
 */
public final class BaseActivity$$InjectAdapter extends Binding<BaseActivity> implements MembersInjector<BaseActivity>, Provider<BaseActivity> {
  private Binding<KeenHelper> mKeenHelper;

  public BaseActivity$$InjectAdapter() {
    // The second key, prefixed "members/", is the one used for members injection; false means the
    // activity binding is not a singleton.
    super("com.brivivel.android.app.activities.base.BaseActivity", "members/com.brivivel.android.app.activities.base.BaseActivity", false, BaseActivity.class);
  }

  @Override public void attach(Linker linker) {
    mKeenHelper = (Binding<KeenHelper>) linker.requestBinding("com.brivivel.android.app.keen.KeenHelper", BaseActivity.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Added only to the members-injection set because the field is set after construction, not
    // passed to a constructor.
    injectMembersBindings.add(mKeenHelper);
  }

  @Override public BaseActivity get() {
    BaseActivity result = new BaseActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(BaseActivity object) {
    object.mKeenHelper = mKeenHelper.get();
  }
}
