/*
 * Dagger binding that builds EventCodeFragment instances and fills their injected fields. attach
 * must run before any other method: it resolves the ReactiveDataFacade binding and the members
 * binding for BaseAppFragment. getDependencies reports both as members dependencies so the linker
 * can check the graph. get creates a fragment with the no-argument constructor and hands it to
 * injectMembers, which sets the fragment's own field and then lets the supertype binding fill
 * inherited ones.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link EventCodeFragment}.
 */
public final class EventCodeFragment$$InjectAdapter extends Binding<EventCodeFragment>
        implements MembersInjector<EventCodeFragment>, Provider<EventCodeFragment> {

  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<BaseAppFragment> supertype;

  /**
   * Creates a binding for {@link EventCodeFragment}.
   */
  public EventCodeFragment$$InjectAdapter() {
    // The first key serves provision, the second members injection; false means each get returns a
    // new instance rather than a shared one.
    super("com.brivivel.android.app.fragments.EventCodeFragment", "members/com.brivivel.android.app.fragments.EventCodeFragment", false, EventCodeFragment.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", EventCodeFragment.class, getClass().getClassLoader());
    // mustHaveInjections is false here, so BaseAppFragment is accepted even if it declares no
    // injected members itself.
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", EventCodeFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(supertype);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public EventCodeFragment get() {
    EventCodeFragment result = new EventCodeFragment();
    this.injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void injectMembers(EventCodeFragment object) {
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    // The subclass field is set before the supertype's fields are injected.
    supertype.injectMembers(object);
  }
}
