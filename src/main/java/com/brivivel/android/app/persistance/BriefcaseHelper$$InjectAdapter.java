package com.brivivel.android.app.persistance;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of {@link com.brivivel.android.app.persistance.BriefcaseHelper}.
 *
 * @generated
 */
public final class BriefcaseHelper$$InjectAdapter extends Binding<BriefcaseHelper> implements MembersInjector<BriefcaseHelper>, Provider<BriefcaseHelper> {
  private Binding<android.content.SharedPreferences> mSharedPreferences;
  private Binding<com.fasterxml.jackson.databind.ObjectMapper> mMapper;
  private Binding<com.brivivel.android.app.providers.SocialProvider> mSocialProvider;

  public BriefcaseHelper$$InjectAdapter() {
    super("com.brivivel.android.app.persistance.BriefcaseHelper", "members/com.brivivel.android.app.persistance.BriefcaseHelper", true, BriefcaseHelper.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mSharedPreferences = (Binding<android.content.SharedPreferences>) linker.requestBinding("@com.brivivel.android.app.annotations.ForApplication()/android.content.SharedPreferences", BriefcaseHelper.class, getClass().getClassLoader());
    mMapper = (Binding<com.fasterxml.jackson.databind.ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", BriefcaseHelper.class, getClass().getClassLoader());
    mSocialProvider = (Binding<com.brivivel.android.app.providers.SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", BriefcaseHelper.class, getClass().getClassLoader());
  }

  /**
   * Copy any additional bindings to the given set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSharedPreferences);
    injectMembersBindings.add(mMapper);
    injectMembersBindings.add(mSocialProvider);
  }

  /**
   * Returns an instance of {@link com.brivivel.android.app.persistance.BriefcaseHelper}.
   */
  @Override
  public BriefcaseHelper get() {
    BriefcaseHelper result = new BriefcaseHelper();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BriefcaseHelper object) {
    object.mSharedPreferences = mSharedPreferences.get();
    object.mMapper = mMapper.get();
    object.mSocialProvider = mSocialProvider.get();
  }
}
