/*
 * Describes BrivivelActivityModule to Dagger 1 as a list of member-injection keys, a set of flags,
 * and one binding per @Provides method, each keyed by its qualifier annotation and type. Dagger
 * calls getBindings to collect the five bindings, then attach on each to resolve the keys it
 * depends on through the Linker, and only then get. Each get forwards to the module instance that
 * all five adapters share, so every value comes from the eventId that module was built with.
 */
package com.brivivel.android.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for BrivivelActivityModule.
 */
public final class BrivivelActivityModule$$ModuleAdapter extends ModuleAdapter<BrivivelActivityModule> {
  /**
   * Keys in the form members/<class name> for each class that a graph extended with this module
   * may inject. They name the same classes, in the same order, as the module's injects list, and
   * the two lists must be kept in step.
   */
  private static final String[] INJECTS = {
      "members/com.brivivel.android.app.activities.MainActivity",
      "members/com.brivivel.android.app.activities.ModalEventActivity",
      "members/com.brivivel.android.app.fragments.AttendeeActivityFragment",
      "members/com.brivivel.android.app.fragments.AttendeeFragment",
      "members/com.brivivel.android.app.fragments.BadgesListFragment",
      "members/com.brivivel.android.app.fragments.ChatFragment",
      "members/com.brivivel.android.app.fragments.ConversationsFragment",
      "members/com.brivivel.android.app.fragments.EventCardFragment",
      "members/com.brivivel.android.app.fragments.EventCodeFragment",
      "members/com.brivivel.android.app.fragments.EventsListFragment",
      "members/com.brivivel.android.app.fragments.LoginFragment",
      "members/com.brivivel.android.app.fragments.PhotoDetailsFragment",
      "members/com.brivivel.android.app.fragments.PostDetailsFragment",
      "members/com.brivivel.android.app.fragments.RequestADemoFragment",
      "members/com.brivivel.android.app.fragments.SocialButtonsFragment",
      "members/com.brivivel.android.app.fragments.TimeLineFragment",
      "members/com.brivivel.android.app.fragments.bookmarks.BookmarkByEventFragment",
      "members/com.brivivel.android.app.fragments.create_post.EditMessageFragment",
      "members/com.brivivel.android.app.fragments.eventbrite.BarcodeScannerFragment",
      "members/com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment",
      "members/com.brivivel.android.app.fragments.guide.GuideDashboardGridFragment",
      "members/com.brivivel.android.app.fragments.guide.PagerFragment",
      "members/com.brivivel.android.app.fragments.guide.SpeakersInSessionFragment",
      "members/com.brivivel.android.app.fragments.guide.TweetDetailsFragment",
      "members/com.brivivel.android.app.fragments.note.AddTagFragment",
      "members/com.brivivel.android.app.fragments.profile.ChangePasswordFragment",
      "members/com.brivivel.android.app.fragments.profile.ResetPasswordStep1Fragment",
      "members/com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment",
      "members/com.brivivel.android.app.fragments.profile.SignupFragment",
      "members/com.brivivel.android.app.fragments.schedule.ScheduleFilteredByTracksFragment",
      "members/com.brivivel.android.app.fragments.schedule.SessionFragment",
      "members/com.brivivel.android.app.fragments.schedule.SessionsInSpeakerFragment",
      "members/com.brivivel.android.app.fragments.settings.BadgePanelFragment",
      "members/com.brivivel.android.app.fragments.settings.EventBadgeSettings",
      "members/com.brivivel.android.app.fragments.settings.ProfileSettingsFragment",
      "members/com.brivivel.android.app.fragments.slidingmenu.GuideNotificationCenterFragment",
      "members/com.brivivel.android.app.fragments.slidingmenu.NotificationCenterFragment",
      "members/com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment",
      "members/com.brivivel.android.app.fragments.bookmarks.FeatureBookmarksFragment",
      "members/com.brivivel.android.app.fragments.settings.SocialPanelFragment",
      "members/com.brivivel.android.app.providers.HoustonProvider",
      "members/com.brivivel.android.app.providers.ReactiveDataFacade",
      "members/com.brivivel.android.app.providers.SocialProvider",
      "members/com.brivivel.android.app.persistance.BriefcaseHelper",
      "members/com.brivivel.android.app.repository.HelperRepository",
      "members/com.brivivel.android.app.providers.timeline.LocalTimelineManager",
      "members/com.brivivel.android.app.utils.FlowUtils",
  };
  /**
   * Empty: the module does no static injection.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Empty: no module is included; the app module's bindings are reached through addsTo on the
   * module instead.
   */
  private static final Class<?>[] INCLUDES = { };

  public BrivivelActivityModule$$ModuleAdapter() {
    // The flags match the module annotation. It does not override bindings. It is not complete,
    // since Context, the AppId string and AppMetadataHelper come from the graph it extends. It is
    // a library, so bindings that no injected class uses are not reported.
    super(BrivivelActivityModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        false /*complete*/,
        true /*library*/);
  }

  @Override public void getBindings(BindingsGroup bindings, BrivivelActivityModule module) {
    bindings.contributeProvidesBinding("@com.brivivel.android.app.annotations.EventId()/java.lang.String", new ProvideEventIdProvidesAdapter(module));
    bindings.contributeProvidesBinding("@com.brivivel.android.app.annotations.EventKey()/java.lang.String", new ProvideEventKeyProvidesAdapter(module));
    bindings.contributeProvidesBinding("@com.brivivel.android.app.annotations.BriefcaseEventId()/java.lang.String", new ProvideBriefcaseEventIdProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.SharedPreferences", new ProvideEventSharedPrefsProvidesAdapter(module));
    bindings.contributeProvidesBinding("@com.brivivel.android.app.annotations.IsSingle()/java.lang.Boolean", new ProvideIsSingleProvidesAdapter(module));
  }

  public static final class ProvideEventIdProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    private final BrivivelActivityModule module;

    public ProvideEventIdProvidesAdapter(BrivivelActivityModule module) {
      // The false argument marks the binding as not singleton, so get calls the module method
      // again each time a value is needed.
      super("@com.brivivel.android.app.annotations.EventId()/java.lang.String", false, "com.brivivel.android.app.BrivivelActivityModule", "provideEventId");
      this.module = module;
      // A library binding may go unused without Dagger reporting it.
      setLibrary(true);
    }

    @Override public String get() {
      return module.provideEventId();
    }
  }

  public static final class ProvideEventKeyProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    private final BrivivelActivityModule module;

    public ProvideEventKeyProvidesAdapter(BrivivelActivityModule module) {
      super("@com.brivivel.android.app.annotations.EventKey()/java.lang.String", false, "com.brivivel.android.app.BrivivelActivityModule", "provideEventKey");
      this.module = module;
      setLibrary(true);
    }

    @Override public String get() {
      return module.provideEventKey();
    }
  }

  public static final class ProvideBriefcaseEventIdProvidesAdapter extends ProvidesBinding<String> implements Provider<String> {
    private final BrivivelActivityModule module;
    /**
     * Null until attach runs, so get must not be called before linking.
     */
    private Binding<String> appId;

    public ProvideBriefcaseEventIdProvidesAdapter(BrivivelActivityModule module) {
      super("@com.brivivel.android.app.annotations.BriefcaseEventId()/java.lang.String", false, "com.brivivel.android.app.BrivivelActivityModule", "provideBriefcaseEventId");
      this.module = module;
      setLibrary(true);
    }

    @Override @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Asks the Linker for the @AppId binding, naming BrivivelActivityModule as the requester.
      appId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", BrivivelActivityModule.class, getClass().getClassLoader());
    }

    /**
     * Reports appId so that validation of the graph sees this binding's dependency.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(appId);
    }

    @Override public String get() {
      // Resolves the app id on each call and lets the module choose: eventId when it is set,
      // otherwise the app id.
      return module.provideBriefcaseEventId(appId.get());
    }
  }

  public static final class ProvideEventSharedPrefsProvidesAdapter extends ProvidesBinding<SharedPreferences> implements Provider<SharedPreferences> {
    private final BrivivelActivityModule module;
    private Binding<Context> context;
    private Binding<String> appId;

    public ProvideEventSharedPrefsProvidesAdapter(BrivivelActivityModule module) {
      super("android.content.SharedPreferences", false, "com.brivivel.android.app.BrivivelActivityModule", "provideEventSharedPrefs");
      this.module = module;
      setLibrary(true);
    }

    @Override @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Both keys resolve in the app graph that this module adds to.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", BrivivelActivityModule.class, getClass().getClassLoader());
      appId = (Binding<String>) linker.requestBinding("@com.brivivel.android.app.annotations.AppId()/java.lang.String", BrivivelActivityModule.class, getClass().getClassLoader());
    }

    /**
     * Both dependencies are reported, so a missing Context or AppId binding shows up when the
     * graph is validated.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(appId);
    }

    @Override public SharedPreferences get() {
      // Each call asks Context for the preferences file named from the app id and the event id.
      return module.provideEventSharedPrefs(context.get(), appId.get());
    }
  }

  public static final class ProvideIsSingleProvidesAdapter extends ProvidesBinding<Boolean> implements Provider<Boolean> {
    private final BrivivelActivityModule module;
    private Binding<AppMetadataHelper> appMetadataHelper;

    public ProvideIsSingleProvidesAdapter(BrivivelActivityModule module) {
      super("@com.brivivel.android.app.annotations.IsSingle()/java.lang.Boolean", false, "com.brivivel.android.app.BrivivelActivityModule", "provideIsSingle");
      this.module = module;
      setLibrary(true);
    }

    @Override @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      appMetadataHelper = (Binding<AppMetadataHelper>) linker.requestBinding("com.brivivel.android.app.utils.AppMetadataHelper", BrivivelActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(appMetadataHelper);
    }

    @Override public Boolean get() {
      // The value is read fresh on each get, because the binding is not singleton.
      return module.provideIsSingle(appMetadataHelper.get());
    }
  }
}
