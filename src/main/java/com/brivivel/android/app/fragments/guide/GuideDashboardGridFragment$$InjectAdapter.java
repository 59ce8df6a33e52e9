/*
 * Lets Dagger create and fill GuideDashboardGridFragment instances. attach resolves bindings for
 * HoustonProvider, KeenHelper and the BaseAppFragment members injector, and getDependencies
 * reports them. get builds a fragment with its no-arg constructor and runs injectMembers, which
 * sets the two fields and then lets the supertype binding inject the inherited members. attach
 * must run before get or injectMembers, because until then the binding fields are null.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.HoustonProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<GuideDashboardGridFragment>} implementation which satisfies Dagger's required
 * reflective API without the use of runtime reflection.
 */
public final class GuideDashboardGridFragment$$InjectAdapter extends Binding<GuideDashboardGridFragment> implements MembersInjector<GuideDashboardGridFragment>, Provider<GuideDashboardGridFragment> {
  private Binding<HoustonProvider> mHoustonProvider;
  private Binding<KeenHelper> mKeenHelper;
  private Binding<BaseAppFragment> supertype;

  public GuideDashboardGridFragment$$InjectAdapter() {
    // The first key is the provider key and the second the members-injection key; NOT_SINGLETON
    // makes each get() return a new fragment.
    super("com.brivivel.android.app.fragments.guide.GuideDashboardGridFragment", "members/com.brivivel.android.app.fragments.guide.GuideDashboardGridFragment", NOT_SINGLETON, GuideDashboardGridFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mHoustonProvider = (Binding<HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", GuideDashboardGridFragment.class, getClass().getClassLoader());
    mKeenHelper = (Binding<KeenHelper>) linker.requestBinding("com.brivivel.android.app.keen.KeenHelper", GuideDashboardGridFragment.class, getClass().getClassLoader());
    // The members/ prefix asks for BaseAppFragment's members injector rather than a provider of
    // it, so inherited @Inject fields are filled as well.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", GuideDashboardGridFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for the Provider.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings go into injectMembersBindings because construction takes no arguments and
    // only field injection needs them.
    injectMembersBindings.add(mHoustonProvider);
    injectMembersBindings.add(mKeenHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public GuideDashboardGridFragment get() {
    GuideDashboardGridFragment result = new GuideDashboardGridFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GuideDashboardGridFragment object) {
    object.mHoustonProvider = mHoustonProvider.get();
    object.mKeenHelper = mKeenHelper.get();
    // The subclass fields are set first, then the inherited ones.
    supertype.injectMembers(object);
  }

}
