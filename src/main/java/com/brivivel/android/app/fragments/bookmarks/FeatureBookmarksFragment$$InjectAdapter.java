package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of 'com.brivivel.android.app.fragments.bookmarks.FeatureBookmarksFragment'
 * and its subclasses.
 */
public final class FeatureBookmarksFragment$$InjectAdapter
    extends
        Binding<FeatureBookmarksFragment>
    implements
        MembersInjector<FeatureBookmarksFragment>,
        Provider<FeatureBookmarksFragment> {
  private Binding<String> mBriefcaseEventId;
  private Binding<HoustonProvider> mHoustonProvider;
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<AppMetadataHelper> mAppMetadataHelper;
  private Binding<HelperRepository> mHelperRepository;
  private Binding<BriefcaseHelper> briefcaseHelper;
  private Binding<BaseAppFragment> supertype;

  /**
   * Creates a binding for members of 'com.brivivel.android.app.fragments.bookmarks.FeatureBookmarksFragment'.
   */
  public FeatureBookmarksFragment$$InjectAdapter() {
    // The arguments are the provide key, the members key, not a singleton, and the class that
    // needs this binding.
    super("com.brivivel.android.app.fragments.bookmarks.FeatureBookmarksFragment", "members/com.brivivel.android.app.fragments.bookmarks.FeatureBookmarksFragment", false, FeatureBookmarksFragment.class);
  }

  /**
   * Attach method for this Binding
   *
   * @param linker containing Bindings
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The key carries the qualifier, so it must match the @BriefcaseEventId binding exactly or
    // linking fails.
    mBriefcaseEventId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.BriefcaseEventId()/java.lang.String", FeatureBookmarksFragment.class, getClass().getClassLoader());
    mHoustonProvider = (Binding<HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", FeatureBookmarksFragment.class, getClass().getClassLoader());
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", FeatureBookmarksFragment.class, getClass().getClassLoader());
    mAppMetadataHelper = (Binding<AppMetadataHelper>) linker.requestBinding("com.brivivel.android.app.utils.AppMetadataHelper", FeatureBookmarksFragment.class, getClass().getClassLoader());
    mHelperRepository = (Binding<HelperRepository>) linker.requestBinding("com.brivivel.android.app.repository.HelperRepository", FeatureBookmarksFragment.class, getClass().getClassLoader());
    briefcaseHelper = (Binding<BriefcaseHelper>) linker.requestBinding("com.brivivel.android.app.persistance.BriefcaseHelper", FeatureBookmarksFragment.class, getClass().getClassLoader());
    // The last two flags allow BaseAppFragment to have no injected fields of its own, and mark it
    // as library code.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", FeatureBookmarksFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Return the requested dependencies for this Binding.
   *
   * @param getBindings set of dependency bindings to which to add dependencies.
   * @param injectMembersBindings set of members-injection bindings to which to add dependencies.
   */
  @Override
  public void getDependencies(
      Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency is a members-injection dependency because this type is only field-injected.
    injectMembersBindings.add(mBriefcaseEventId);
    injectMembersBindings.add(mHoustonProvider);
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(mAppMetadataHelper);
    injectMembersBindings.add(mHelperRepository);
    injectMembersBindings.add(briefcaseHelper);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * then injects its superclass fields.
   *
   * @param object to apply field injections to
   */
  @Override
  public void injectMembers(FeatureBookmarksFragment object) {
    // Fields are assigned directly, so they must stay non-private and in this package.
    object.mBriefcaseEventId = mBriefcaseEventId.get();
    object.mHoustonProvider = mHoustonProvider.get();
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.mAppMetadataHelper = mAppMetadataHelper.get();
    object.mHelperRepository = mHelperRepository.get();
    object.briefcaseHelper = briefcaseHelper.get();
    // The superclass fields are filled after this class's own fields.
    supertype.injectMembers(object);
  }

  /**
   * Returns a fully-injected instance of this binding's target.
   *
   * @return the newly-created instance
   */
  @Override
  public FeatureBookmarksFragment get() {
    // Uses the no-arg constructor, then injects the fields as injectMembers does.
    FeatureBookmarksFragment result = new FeatureBookmarksFragment();
    injectMembers(result);
    return result;
  }
}
