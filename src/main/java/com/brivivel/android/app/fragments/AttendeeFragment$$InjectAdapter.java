/*
 * Dagger binding that builds AttendeeFragment and fills its four injected fields, then hands the
 * object to the SearchableFragment members binding for its inherited fields. The linker must call
 * attach first, which resolves each dependency by its key string. getDependencies then reports
 * those bindings to the graph. Only after that may get or injectMembers run, because both
 * dereference the fields that attach sets.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.FlowUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injects members to AttendeeFragment
 */
public final class AttendeeFragment$$InjectAdapter extends Binding<AttendeeFragment> implements MembersInjector<AttendeeFragment>, Provider<AttendeeFragment> {

  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<String> mBriefcaseEventId;
  private Binding<HelperRepository> mHelperRepository;
  private Binding<FlowUtils> mFlowUtils;
  private Binding<SearchableFragment> supertype;

  /**
   * The second key, with the members/ prefix, serves field-only injection. false makes this
   * binding non-singleton, so every get call builds a new fragment.
   */
  public AttendeeFragment$$InjectAdapter() {
    super("com.brivivel.android.app.fragments.AttendeeFragment", "members/com.brivivel.android.app.fragments.AttendeeFragment", false, AttendeeFragment.class);
  }

  @Override public void attach(Linker linker) {
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", AttendeeFragment.class, getClass().getClassLoader());
    // The key carries the BriefcaseEventId qualifier, so only a String bound under that annotation
    // matches, not any plain String.
    mBriefcaseEventId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.BriefcaseEventId()/java.lang.String", AttendeeFragment.class, getClass().getClassLoader());
    mHelperRepository = (Binding<HelperRepository>) linker.requestBinding("com.brivivel.android.app.repository.HelperRepository", AttendeeFragment.class, getClass().getClassLoader());
    mFlowUtils = (Binding<FlowUtils>) linker.requestBinding("com.brivivel.android.app.utils.FlowUtils", AttendeeFragment.class, getClass().getClassLoader());
    // Only the superclass members key is requested, so inherited fields get injected without the
    // linker needing a way to construct a SearchableFragment.
    supertype = (Binding<SearchableFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.SearchableFragment", AttendeeFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(mBriefcaseEventId);
    injectMembersBindings.add(mHelperRepository);
    injectMembersBindings.add(mFlowUtils);
    injectMembersBindings.add(supertype);
  }

  @Override public AttendeeFragment get() {
    AttendeeFragment result = new AttendeeFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Own fields are set before the superclass members; a provider that throws midway leaves the
   * object partly injected.
   */
  @Override public void injectMembers(AttendeeFragment object) {
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.mBriefcaseEventId = mBriefcaseEventId.get();
    object.mHelperRepository = mHelperRepository.get();
    object.mFlowUtils = mFlowUtils.get();
    supertype.injectMembers(object);
  }

}
