/*
 * Dagger binding that creates ResetPasswordStep2Fragment instances and fills their injected
 * fields. attach asks the linker for the SocialProvider binding and for the members binding of
 * BaseAppFragment, and getDependencies reports both as members-injection dependencies.
 * injectMembers sets the fragment's own field, then delegates to the superclass binding. attach
 * must run before get or injectMembers, since both bindings start null.
 */
package com.brivivel.android.app.fragments.profile;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ResetPasswordStep2Fragment$$InjectAdapter extends Binding<ResetPasswordStep2Fragment> implements MembersInjector<ResetPasswordStep2Fragment>, Provider<ResetPasswordStep2Fragment> {
  private Binding<SocialProvider> mSocialProvider;
  private Binding<BaseAppFragment> supertype;

  public ResetPasswordStep2Fragment$$InjectAdapter() {
    // Registers the provide key and the members key for the fragment, not as a singleton, so each
    // get returns a new fragment.
    super("com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment", "members/com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment", false, ResetPasswordStep2Fragment.class);
  }
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", ResetPasswordStep2Fragment.class, getClass().getClassLoader());
    // The trailing flags request the supertype's members binding without requiring it to have
    // injections of its own, so a superclass with no injected fields still links.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", ResetPasswordStep2Fragment.class, getClass().getClassLoader(), false, true);
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSocialProvider);
    injectMembersBindings.add(supertype);
  }
  @Override
  public ResetPasswordStep2Fragment get() {
    ResetPasswordStep2Fragment result = new ResetPasswordStep2Fragment();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(ResetPasswordStep2Fragment object) {
    object.mSocialProvider = mSocialProvider.get();
    supertype.injectMembers(object);
  }
}
