package com.brivivel.android.app.fragments.settings;

import android.content.SharedPreferences;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ProfileSettingsFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Returning instances via {@link #get}
 * <li>Injecting the linked fields
 * </ul>
 * @generated
 */
public final class ProfileSettingsFragment$$InjectAdapter extends Binding<ProfileSettingsFragment> implements MembersInjector<ProfileSettingsFragment>, Provider<ProfileSettingsFragment> {
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<SharedPreferences> mSharedPreferences;
  private Binding<SocialProvider> mSocialProvider;
  private Binding<HoustonProvider> mHoustonProvider;
  private Binding<String> appId;
  private Binding<BaseAppFragment> supertype;

  public ProfileSettingsFragment$$InjectAdapter() {
    super("com.brivivel.android.app.fragments.settings.ProfileSettingsFragment", "members/com.brivivel.android.app.fragments.settings.ProfileSettingsFragment", false, ProfileSettingsFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", ProfileSettingsFragment.class, getClass().getClassLoader());
    mSharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences", ProfileSettingsFragment.class, getClass().getClassLoader());
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", ProfileSettingsFragment.class, getClass().getClassLoader());
    mHoustonProvider = (Binding<HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", ProfileSettingsFragment.class, getClass().getClassLoader());
    appId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", ProfileSettingsFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", ProfileSettingsFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(mSharedPreferences);
    injectMembersBindings.add(mSocialProvider);
    injectMembersBindings.add(mHoustonProvider);
    injectMembersBindings.add(appId);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ProfileSettingsFragment get() {
    ProfileSettingsFragment result = new ProfileSettingsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ProfileSettingsFragment object) {
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.mSharedPreferences = mSharedPreferences.get();
    object.mSocialProvider = mSocialProvider.get();
    object.mHoustonProvider = mHoustonProvider.get();
    object.appId = appId.get();
    supertype.injectMembers(object);
  }

}
