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
 * A {@code Binding<GuildeDashboardGridFragment>} implementation which satisfies Dagger's required
 * reflective API without the use of runtime reflection.
 */
public final class GuildeDashboardGridFragment$$InjectAdapter extends Binding<GuildeDashboardGridFragment> implements MembersInjector<GuildeDashboardGridFragment>, Provider<GuildeDashboardGridFragment> {
  /**
   * The two field bindings and the supertype binding stay null until attach() runs.
   */
  private Binding<HoustonProvider> mHoustonProvider;
  private Binding<KeenHelper> mKeenHelper;
  private Binding<BaseAppFragment> supertype;

  public GuildeDashboardGridFragment$$InjectAdapter() {
    // NOT_SINGLETON means every get() builds a new fragment.
    super("com.brivivel.android.app.fragments.guide.GuildeDashboardGridFragment", "members/com.brivivel.android.app.fragments.guide.GuildeDashboardGridFragment", NOT_SINGLETON, GuildeDashboardGridFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mHoustonProvider = (Binding<HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", GuildeDashboardGridFragment.class, getClass().getClassLoader());
    mKeenHelper = (Binding<KeenHelper>) linker.requestBinding("com.brivivel.android.app.keen.KeenHelper", GuildeDashboardGridFragment.class, getClass().getClassLoader());
    // The supertype is looked up by its members key. The extra flags accept a superclass with no
    // injectable fields.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", GuildeDashboardGridFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for the Provider.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members-injection dependencies. Construction needs none, so getBindings stays
    // empty.
    injectMembersBindings.add(mHoustonProvider);
    injectMembersBindings.add(mKeenHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public GuildeDashboardGridFragment get() {
    GuildeDashboardGridFragment result = new GuildeDashboardGridFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GuildeDashboardGridFragment object) {
    // The subclass fields are filled before BaseAppFragment's members. Calling this before
    // attach() throws on a null binding.
    object.mHoustonProvider = mHoustonProvider.get();
    object.mKeenHelper = mKeenHelper.get();
    supertype.injectMembers(object);
  }

}
