/*
 * Dagger binding that creates and fills in an EventsListFragment. attach resolves bindings for the
 * AppId-qualified String, the two providers and the BaseAppFragment members injector, and
 * getDependencies reports all four as members-injection dependencies. get calls the no-argument
 * constructor and then hands the instance to injectMembers, which sets this class's three fields
 * and then runs the superclass injection. attach must run before get or injectMembers, because
 * until then the binding fields are null.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger members injector for {@link EventsListFragment}.
 */
public final class EventsListFragment$$InjectAdapter extends Binding<EventsListFragment>
    implements MembersInjector<EventsListFragment>, Provider<EventsListFragment> {
  private Binding<String> appId;
  private Binding<HoustonProvider> mHoustonProvider;
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<BaseAppFragment> supertype;

  public EventsListFragment$$InjectAdapter() {
    // The first key is the provide key and the second is the members key; the false flag marks the
    // binding as not a singleton, so each get() builds a new fragment.
    super("com.brivivel.android.app.fragments.EventsListFragment", "members/com.brivivel.android.app.fragments.EventsListFragment", false, EventsListFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    appId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", EventsListFragment.class, getClass().getClassLoader());
    mHoustonProvider = (Binding<HoustonProvider>) linker.requestBinding("com.brivivel.android.app.providers.HoustonProvider", EventsListFragment.class, getClass().getClassLoader());
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", EventsListFragment.class, getClass().getClassLoader());
    // The superclass is requested by its members key, so only its field injection is reused and
    // its construction is not.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", EventsListFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(appId);
    injectMembersBindings.add(mHoustonProvider);
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(supertype);
  }

  @Override
  public EventsListFragment get() {
    EventsListFragment result = new EventsListFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EventsListFragment object) {
    object.appId = appId.get();
    object.mHoustonProvider = mHoustonProvider.get();
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    // The superclass fields are filled after this class's own three fields.
    supertype.injectMembers(object);
  }

}
