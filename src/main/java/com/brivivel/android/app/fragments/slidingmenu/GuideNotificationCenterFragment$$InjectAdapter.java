package com.brivivel.android.app.fragments.slidingmenu;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.ReminderHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing members injections for
 * {@code com.brivivel.android.app.fragments.slidingmenu.GuideNotificationCenterFragment}.  This binding
 * also subclasses {@code Binding<GuideNotificationCenterFragment>} which means that you can inject any of
 * the fields defined in this class or any of its super classes.
 */
public final class GuideNotificationCenterFragment$$InjectAdapter extends Binding<GuideNotificationCenterFragment> implements MembersInjector<GuideNotificationCenterFragment>, Provider<GuideNotificationCenterFragment> {
  private Binding<ReactiveDataFacade> mReactiveDataFacade;
  private Binding<String> appId;
  private Binding<ReminderHelper> mReminderHelper;
  private Binding<BaseAppFragment> supertype;

  public GuideNotificationCenterFragment$$InjectAdapter() {
    super("com.brivivel.android.app.fragments.slidingmenu.GuideNotificationCenterFragment", "members/com.brivivel.android.app.fragments.slidingmenu.GuideNotificationCenterFragment", false, GuideNotificationCenterFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time according to
   * their dependencies. This method is called only once.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mReactiveDataFacade = (Binding<ReactiveDataFacade>) linker.requestBinding("com.brivivel.android.app.providers.ReactiveDataFacade", GuideNotificationCenterFragment.class, getClass().getClassLoader());
    appId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", GuideNotificationCenterFragment.class, getClass().getClassLoader());
    mReminderHelper = (Binding<ReminderHelper>) linker.requestBinding("com.brivivel.android.app.providers.ReminderHelper", GuideNotificationCenterFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseAppFragment>) linker.requestBinding("members/com.brivivel.android.app.fragments.base.BaseAppFragment", GuideNotificationCenterFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the binding for the injectable dependencies of this binding.
   *
   * @param getBindings an immutable collection to which this method appends its
   *     dependencies. This contains only explicitly requested bindings.
   * @param injectMembersBindings an immutable collection to which this method
   *     appends its injectable dependencies. These are injectable but not
   *     explicitly requested.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mReactiveDataFacade);
    injectMembersBindings.add(appId);
    injectMembersBindings.add(mReminderHelper);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns an instance with its injectable members injected.
   */
  @Override
  public GuideNotificationCenterFragment get() {
    GuideNotificationCenterFragment result = new GuideNotificationCenterFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * recursively.
   */
  @Override
  public void injectMembers(GuideNotificationCenterFragment object) {
    object.mReactiveDataFacade = mReactiveDataFacade.get();
    object.appId = appId.get();
    object.mReminderHelper = mReminderHelper.get();
    supertype.injectMembers(object);
  }

}
