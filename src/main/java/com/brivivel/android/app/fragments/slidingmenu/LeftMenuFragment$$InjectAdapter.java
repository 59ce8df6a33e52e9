/*
 * Supplies LeftMenuFragment's injected dependencies from Dagger's runtime binding graph. attach
 * looks up one Binding for each injected field by its key and stores it. getDependencies then
 * reports all of those bindings as member-injection dependencies. injectMembers reads a value from
 * each binding into the matching field, then hands the object to the BaseAppFragment member
 * binding so the superclass fields are filled as well. attach has to run before get or
 * injectMembers, because the binding fields stay null until it does.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.FlowUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LeftMenuFragment$$InjectAdapter extends Binding<LeftMenuFragment> implements MembersInjector<LeftMenuFragment>, Provider<LeftMenuFragment> {
  private Binding<String> mAppId;
  private Binding<String> mEventId;
  private Binding<HoustonProvider> mHoustonProvider;
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<SocialProvider> mSocialProvider;
  private Binding<KeenHelper> mKeenHelper;
  private Binding<FlowUtils> mFlowUtils;
  private Binding<AppMetadataHelper> mAppMetadataHelper;
  /**
   * Member-injection binding for BaseAppFragment, held under its "members/" key so it fills the
   * superclass's fields and never constructs a BaseAppFragment.
   */
  private Binding<BaseAppFragment> supertype;

  public LeftMenuFragment$$InjectAdapter() {
    // The first key is used when a whole LeftMenuFragment is requested and the "members/" key when
    // only its fields are filled; false marks the binding as not a singleton, so each get builds a
    // new fragment.
    super("com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment", "members/com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment", false, LeftMenuFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // The qualifier annotation is part of the key, so @AppId and @EventId resolve to two separate
    // String bindings even though their types match.
    mAppId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", LeftMenuFragment.class, getClass().getClassLoader());
    mEventId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.EventId()/java.lang.String", LeftMenuFragment.class, getClass().getClassLoader());
    mHoustonProvider = (Binding<HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", LeftMenuFragment.class, getClass().getClassLoader());
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", LeftMenuFragment.class, getClass().getClassLoader());
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", LeftMenuFragment.class, getClass().getClassLoader());
    mKeenHelper = (Binding<KeenHelper>) linker.requestBinding("com.brivivel.android.app.keen.KeenHelper", LeftMenuFragment.class, getClass().getClassLoader());
    mFlowUtils = (Binding<FlowUtils>) linker.requestBinding("com.brivivel.android.app.utils.FlowUtils", LeftMenuFragment.class, getClass().getClassLoader());
    mAppMetadataHelper = (Binding<AppMetadataHelper>) linker.requestBinding("com.brivivel.android.app.utils.AppMetadataHelper", LeftMenuFragment.class, getClass().getClassLoader());
    // Unlike the calls above, this one passes two extra flags, with false given for the first of
    // them, so that the superclass binding links even if BaseAppFragment declares no injectable
    // fields of its own.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", LeftMenuFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for bindings/providers.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings and none into getBindings, because the
    // fragment is built with a no-argument constructor and only its fields need these values.
    injectMembersBindings.add(mAppId);
    injectMembersBindings.add(mEventId);
    injectMembersBindings.add(mHoustonProvider);
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(mSocialProvider);
    injectMembersBindings.add(mKeenHelper);
    injectMembersBindings.add(mFlowUtils);
    injectMembersBindings.add(mAppMetadataHelper);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of LeftMenuFragment.
   */
  @Override
  public LeftMenuFragment get() {
    // Construction takes no dependencies, so the only way the result is complete is the
    // injectMembers call that follows.
    LeftMenuFragment result = new LeftMenuFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code javax.inject.Inject} annotated fields in the given instance,
   * recursively.
   */
  @Override
  public void injectMembers(LeftMenuFragment object) {
    // The subclass fields are set first and the superclass fields last; each get() asks its bound
    // provider for a value, so whether instances are shared depends on how the module binds them.
    object.mAppId = mAppId.get();
    object.mEventId = mEventId.get();
    object.mHoustonProvider = mHoustonProvider.get();
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.mSocialProvider = mSocialProvider.get();
    object.mKeenHelper = mKeenHelper.get();
    object.mFlowUtils = mFlowUtils.get();
    object.mAppMetadataHelper = mAppMetadataHelper.get();
    // Fills the fields that BaseAppFragment declares itself, which this adapter does not touch.
    supertype.injectMembers(object);
  }

}
