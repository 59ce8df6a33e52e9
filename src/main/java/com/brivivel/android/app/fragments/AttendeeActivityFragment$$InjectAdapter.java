/*
 * Dagger binding that creates AttendeeActivityFragment objects and fills their injected fields.
 * attach looks up one binding per dependency by its key string through the Linker, and
 * getDependencies reports those bindings back to the graph. get builds a fragment and then calls
 * injectMembers, which copies six values onto the fragment and passes it to the superclass
 * binding. attach must run before get or injectMembers, because until then every binding field is
 * null.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseTaggableFeatureItemDetailsFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.ItemStreamerProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.FlowUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AttendeeActivityFragment$$InjectAdapter extends Binding<AttendeeActivityFragment> implements Provider<AttendeeActivityFragment>, MembersInjector<AttendeeActivityFragment> {
  private Binding<SocialProvider> mSocialProvider;
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<ObjectMapper> mMapper;
  private Binding<ItemStreamerProvider> mItemStreamerProvider;
  private Binding<KeenHelper> mKeenHelper;
  private Binding<FlowUtils> mFlowUtils;
  private Binding<BaseTaggableFeatureItemDetailsFragment> supertype;

  public AttendeeActivityFragment$$InjectAdapter() {
    // Arguments are the provide key, the members key (the class name with a "members/" prefix),
    // false for a non-singleton binding, and the class that requires it.
    super("com.brivivel.android.app.fragments.AttendeeActivityFragment", "members/com.brivivel.android.app.fragments.AttendeeActivityFragment", false, AttendeeActivityFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mSocialProvider = (Binding<SocialProvider>) linker.requestBinding("com.brivivel.android.app.providers.SocialProvider", AttendeeActivityFragment.class, getClass().getClassLoader());
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", AttendeeActivityFragment.class, getClass().getClassLoader());
    mMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", AttendeeActivityFragment.class, getClass().getClassLoader());
    mItemStreamerProvider = (Binding<ItemStreamerProvider>) linker.requestBinding("com.brivivel.android.app.providers.ItemStreamerProvider", AttendeeActivityFragment.class, getClass().getClassLoader());
    mKeenHelper = (Binding<KeenHelper>) linker.requestBinding("com.brivivel.android.app.keen.KeenHelper", AttendeeActivityFragment.class, getClass().getClassLoader());
    mFlowUtils = (Binding<FlowUtils>) linker.requestBinding("com.brivivel.android.app.utils.FlowUtils", AttendeeActivityFragment.class, getClass().getClassLoader());
    // The "members/" key requests the superclass's field-injection binding rather than a provider.
    // The two extra flags are Linker options that the other requests leave at their defaults.
    supertype = (Binding<BaseTaggableFeatureItemDetailsFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseTaggableFeatureItemDetailsFragment", AttendeeActivityFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven bindings go into the members-injection set and none into getBindings, since the
    // fragment is created with its no-argument constructor and takes nothing through it.
    injectMembersBindings.add(mSocialProvider);
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(mMapper);
    injectMembersBindings.add(mItemStreamerProvider);
    injectMembersBindings.add(mKeenHelper);
    injectMembersBindings.add(mFlowUtils);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AttendeeActivityFragment get() {
    AttendeeActivityFragment result = new AttendeeActivityFragment();
    // Fields are filled before the instance is returned, so callers never see an uninjected
    // fragment.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AttendeeActivityFragment object) {
    // Each get call asks the bound provider for a value, so this adapter itself caches nothing.
    object.mSocialProvider = mSocialProvider.get();
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.mMapper = mMapper.get();
    object.mItemStreamerProvider = mItemStreamerProvider.get();
    object.mKeenHelper = mKeenHelper.get();
    object.mFlowUtils = mFlowUtils.get();
    // Inherited fields are injected by the superclass's own binding, after this class's six
    // fields.
    supertype.injectMembers(object);
  }
}
