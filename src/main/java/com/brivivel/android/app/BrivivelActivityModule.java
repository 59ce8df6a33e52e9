/*
 * Defines the per-activity layer of the Dagger 1 graph. BaseAppActivity extends the app graph with
 * one instance built from the activity's event id, and the resulting graph serves the listed
 * activities, fragments and helpers. Its providers expose that event id under two qualifiers,
 * derive a briefcase id that falls back to the app id, open preferences kept per app and event,
 * and report whether the app is single-event. The module is incomplete because Context, the @AppId
 * string and AppMetadataHelper must come from BrivivelAppModule, which it adds to.
 * BrivivelActivityModule$$ModuleAdapter registers these same providers by key.
 */
package com.brivivel.android.app;

import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.annotations.BriefcaseEventId;
import com.brivivel.android.app.annotations.EventId;
import com.brivivel.android.app.annotations.EventKey;
import com.brivivel.android.app.annotations.IsSingle;
import com.brivivel.android.app.fragments.AttendeeActivityFragment;
import com.brivivel.android.app.fragments.AttendeeFragment;
import com.brivivel.android.app.fragments.BadgesListFragment;
import com.brivivel.android.app.fragments.ChatFragment;
import com.brivivel.android.app.fragments.ConversationsFragment;
import com.brivivel.android.app.fragments.EventCardFragment;
import com.brivivel.android.app.fragments.EventCodeFragment;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.LoginFragment;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.RequestADemoFragment;
import com.brivivel.android.app.fragments.SocialButtonsFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.bookmarks.BookmarkByEventFragment;
import com.brivivel.android.app.fragments.bookmarks.FeatureBookmarksFragment;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.fragments.eventbrite.BarcodeScannerFragment;
import com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment;
import com.brivivel.android.app.fragments.guide.GuideDashboardGridFragment;
import com.brivivel.android.app.fragments.guide.PagerFragment;
import com.brivivel.android.app.fragments.guide.SpeakersInSessionFragment;
import com.brivivel.android.app.fragments.guide.TweetDetailsFragment;
import com.brivivel.android.app.fragments.note.AddTagFragment;
import com.brivivel.android.app.fragments.profile.ChangePasswordFragment;
import com.brivivel.android.app.fragments.profile.ResetPasswordStep1Fragment;
import com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.fragments.schedule.ScheduleFilteredByTracksFragment;
import com.brivivel.android.app.fragments.schedule.SessionFragment;
import com.brivivel.android.app.fragments.schedule.SessionsInSpeakerFragment;
import com.brivivel.android.app.fragments.settings.BadgePanelFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettings;
import com.brivivel.android.app.fragments.settings.ProfileSettingsFragment;
import com.brivivel.android.app.fragments.settings.SocialPanelFragment;
import com.brivivel.android.app.fragments.slidingmenu.GuideNotificationCenterFragment;
import com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment;
import com.brivivel.android.app.fragments.slidingmenu.NotificationCenterFragment;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.FlowUtils;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.Provides;

/**
 * Extends the app graph with one event (a null event id means the app itself).
 */
@dagger.Module(
        addsTo = BrivivelAppModule.class,
        injects = {
                MainActivity.class,
                ModalEventActivity.class,
                AttendeeActivityFragment.class,
                AttendeeFragment.class,
                BadgesListFragment.class,
                ChatFragment.class,
                ConversationsFragment.class,
                EventCardFragment.class,
                EventCodeFragment.class,
                EventsListFragment.class,
                LoginFragment.class,
                PhotoDetailsFragment.class,
                PostDetailsFragment.class,
                RequestADemoFragment.class,
                SocialButtonsFragment.class,
                TimeLineFragment.class,
                BookmarkByEventFragment.class,
                EditMessageFragment.class,
                BarcodeScannerFragment.class,
                EventbriteLoginFragment.class,
                GuideDashboardGridFragment.class,
                PagerFragment.class,
                SpeakersInSessionFragment.class,
                TweetDetailsFragment.class,
                AddTagFragment.class,
                ChangePasswordFragment.class,
                ResetPasswordStep1Fragment.class,
                ResetPasswordStep2Fragment.class,
                SignupFragment.class,
                ScheduleFilteredByTracksFragment.class,
                SessionFragment.class,
                SessionsInSpeakerFragment.class,
                BadgePanelFragment.class,
                EventBadgeSettings.class,
                ProfileSettingsFragment.class,
                GuideNotificationCenterFragment.class,
                NotificationCenterFragment.class,
                LeftMenuFragment.class,
                FeatureBookmarksFragment.class,
                SocialPanelFragment.class,
                HoustonProvider.class,
                ReactiveDataFacade.class,
                SocialProvider.class,
                BriefcaseHelper.class,
                HelperRepository.class,
                LocalTimelineManager.class,
                FlowUtils.class,
        },
        complete = false,
        library = true
)
public class BrivivelActivityModule {

    // Null when the activity's Intent names no event. It is fixed once the module is built, so
    // every provider in one activity's graph sees the same event.
    private final String eventId;

    // Built in BaseAppActivity.onCreate from getEventId(); null is allowed and stands for the app
    // itself.
    public BrivivelActivityModule(String eventId) {
        this.eventId = eventId;
    }

    // Returns null for the app itself, so anything injecting @EventId String must accept null.
    @Provides
    @EventId
    public String provideEventId() {
        return eventId;
    }

    // Returns the same value as @EventId under a second qualifier, so the two always agree.
    @Provides
    @EventKey
    public String provideEventKey() {
        return eventId;
    }

    /**
     * Briefcases of the app itself are kept under the app id.
     */
    @Provides
    @BriefcaseEventId
    public String provideBriefcaseEventId(@AppId String appId) {
        // For example, eventId "e7" gives "e7", and a null eventId with appId "a1" gives "a1". The
        // result is non-null whenever the app id is.
        return eventId != null ? eventId : appId;
    }

    /**
     * The event's own stored data (the app's own for a null event), as ProfileSettingsFragment
     * clears it at logout; stands over the app module's unqualified preferences.
     */
    @Provides
    public SharedPreferences provideEventSharedPrefs(Context context, @AppId String appId) {
        // The file name joins both ids: appId "a1" and eventId "e7" give "storate_a1_e7", while a
        // null eventId is written by String.format as "null", giving "storate_a1_null". Each app
        // and event therefore gets its own file, and MODE_PRIVATE keeps the file to this app.
        return context.getSharedPreferences(String.format("storate_%s_%s", appId, eventId), Context.MODE_PRIVATE);
    }

    @Provides
    @IsSingle
    public Boolean provideIsSingle(AppMetadataHelper appMetadataHelper) {
        // Read from AppMetadataHelper on every provision, because the binding is not singleton.
        return appMetadataHelper.isSingle();
    }
}
