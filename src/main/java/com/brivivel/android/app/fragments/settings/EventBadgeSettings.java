/*
 * Profile and badge settings screen that holds up to three child panels and saves them through a
 * chain of reactive steps. Injected fields supply the event id, preferences, JSON mapper and
 * providers. isSingle decides which panels are added and whether a check-in step runs. The submit
 * menu item saves the badge, then the social profiles, may check the user in, refreshes badge and
 * attendee data, and then navigates based on the arguments and the target listener. The
 * newInstance factories fill the arguments bundle that onViewCreated, the save chain and getTitle
 * read later.
 */
package com.brivivel.android.app.fragments.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.annotations.EventId;
import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.annotations.IsSingle;
import com.brivivel.android.app.fragments.EventCardFragment;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.ProfileDataBundle;
import com.brivivel.android.app.model.eventbrite.EventbriteAttendee;
import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class EventBadgeSettings extends BaseAppFragment implements Injectable {

    private static final String PARAM_COMPLETE_PROFILE = "param_complete_profile";
    private static final String PARAM_EVENTBRITE_ATTENDEE = "param_eventbrite_attendee";
    /**
     * Key under which the injected isSingle flag is passed on to the badge panel in its arguments.
     */
    public static final String IS_SINGLE = "isSingle";
    /**
     * Read after a successful save in non-single mode to choose which event card to open next.
     */
    private static final String NEXT_EVENT_ID = "nextEventId";

    @Inject
    @EventId
    String eventId;
    @Inject
    KeenHelper mKeenHelper;
    @Inject
    ObjectMapper mMapper;
    @Inject
    @ForApplication
    SharedPreferences mSharedPreferences;
    @Inject
    SocialProvider mSocialProvider;
    @Inject
    ReactiveDataFacade mReactiveDataFacade;
    /**
     * When true, the social panel is built with (false, null), a profile settings panel is added,
     * and saving may check the user in. When false, none of these happen.
     */
    @Inject
    @IsSingle
    boolean isSingle;

    /**
     * Switched to PROGRESS while a save runs and back to CONTENT when the save chain ends.
     */
    ProgressLayout mProgressLayout;

    /**
     * The completeProfile flag only changes the title returned by getTitle.
     */
    public static EventBadgeSettings newInstance(boolean completeProfile) {
        EventBadgeSettings ebs = new EventBadgeSettings();
        Bundle b = new Bundle();
        b.putBoolean(PARAM_COMPLETE_PROFILE, completeProfile);
        ebs.setArguments(b);
        return ebs;
    }

    /**
     * In non-single mode, onViewCreated passes badgeId to the social panel. In single mode, the
     * fact that badgeId is present sets ProfileSettingsFragment's flag.
     */
    public static EventBadgeSettings newInstance(String badgeId) {
        EventBadgeSettings fragment = new EventBadgeSettings();
        Bundle b = new Bundle();
        b.putString("badgeId", badgeId);
        fragment.setArguments(b);
        return fragment;
    }

    public static EventBadgeSettings newInstance(ProfileDataBundle bundle) {
        EventBadgeSettings fragment = new EventBadgeSettings();
        Bundle b = new Bundle();
        b.putParcelable("data", bundle);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Stores the raw attendee as well as a ProfileDataBundle built from it. The save chain and the
     * post-save navigation look up the attendee under PARAM_EVENTBRITE_ATTENDEE.
     */
    public static EventBadgeSettings newInstance(EventbriteAttendee eventbriteAttendee) {
        EventBadgeSettings fragment = new EventBadgeSettings();
        Bundle b = new Bundle();
        b.putParcelable(PARAM_EVENTBRITE_ATTENDEE, eventbriteAttendee);
        b.putParcelable("data", ProfileDataBundle.fromEventbriteAttendee(eventbriteAttendee));
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * The listener becomes the target fragment. After a save it is called through onBadgeSaved
     * only when the post-save navigation reaches that branch, which non-single mode with an empty
     * back stack never does.
     */
    public <T extends Fragment & BadgeSaveListener> void setBadgeSaveListener(T listener) {
        setTargetFragment(listener, 42);
    }

    /**
     * This writes into the existing arguments, so it must be called after a newInstance factory.
     * On a fragment without arguments it does nothing.
     */
    public void setNextEventId(String nextEventId) {
        Bundle args = getArguments();
        if (args != null) {
            args.putString(NEXT_EVENT_ID, nextEventId);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enables the options menu so the submit item from R.menu.badge_settings is shown.
        setHasOptionsMenu(true);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_event_badge_settings;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Children are added only on first creation. After a restore the child fragment manager
        // already holds them, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            final BadgePanelFragment badgePanelFragment = new BadgePanelFragment();

            // The same Bundle object is handed to the badge panel, so IS_SINGLE is also written
            // into this fragment's own arguments.
            Bundle args = getArguments();
            if (args == null) {
                args = new Bundle();
            }

            args.putBoolean(IS_SINGLE, isSingle);

            badgePanelFragment.setArguments(args);
            transaction.add(R.id.badge_edit_panel, badgePanelFragment);
            if (isSingle) {
                final SocialPanelFragment socialPanelFragment = SocialPanelFragment.newInstance(false, null);
                transaction.add(R.id.social_settings_panel, socialPanelFragment);
            } else {
                final String badgeId = args.getString("badgeId");
                final SocialPanelFragment socialPanelFragment = SocialPanelFragment.newInstance(true, badgeId);
                transaction.add(R.id.social_settings_panel, socialPanelFragment);
            }
            // In single mode a profile settings panel is added as well. Its flag is true only when
            // a badgeId argument exists.
            if (isSingle) {
                transaction.add(R.id.general_settings_panel,
                        ProfileSettingsFragment.newInstance(
                                args.getString("badgeId") != null
                        ));
            }
            transaction.commit();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.badge_settings, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        final int menuId = item.getItemId();
        if (menuId == R.id.submit) {
            final BadgePanelFragment badgePanelFragment = (BadgePanelFragment)
                    getChildFragmentManager().findFragmentById(R.id.badge_edit_panel);
            final SocialPanelFragment socialPanelFragment = (SocialPanelFragment)
                    getChildFragmentManager().findFragmentById(R.id.social_settings_panel);
            // If a panel is missing or the badge has not loaded yet, the click does nothing but
            // still counts as handled.
            if (badgePanelFragment != null && socialPanelFragment != null && badgePanelFragment.isBadgeLoaded()) {
                // An empty name stops the save with an alert, and nothing is sent.
                if (TextUtils.isEmpty(badgePanelFragment.mNameEditText.getText().toString())) {
                    Utils.showAlert(getActivity(), getString(R.string.plase_enter_your_name));
                } else {
                    mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

                    unsubscribeOnDestroy(
                            // save badge
                            badgePanelFragment.save()

                                    // then save social profiles
                                    .flatMap(idAndRev -> {
                                        // idAndRev is an array whose element 0 is the saved badge
                                        // id. The social save's result is mapped back to idAndRev
                                        // so the following steps still receive the id.
                                        return socialPanelFragment.save(idAndRev[0]).map(s -> idAndRev);
                                    })

                                    // check in via eventbrite or social provider if not an attendee yet
                                    .flatMap(idAndRev -> {
                                        // Only single mode goes on to the attendee check and the
                                        // check-in.
                                        if (!isSingle) {
                                            return Observable.just(idAndRev);
                                        }
                                        return mReactiveDataFacade.updateMyAttendee()
                                                .flatMap(me -> {
                                                    // A non-null attendee from updateMyAttendee means
                                                    // the user is already checked in, so the check-in is
                                                    // skipped.
                                                    if (me != null) {
                                                        return Observable.just(idAndRev);
                                                    }

                                                    // nullSafe covers a null arguments bundle. The
                                                    // attendee passed in the arguments is preferred, and
                                                    // the one stored in preferences is used as a
                                                    // fallback.
                                                    EventbriteAttendee ea = Utils.nullSafe(() ->
                                                            (EventbriteAttendee) getArguments()
                                                                    .getParcelable(PARAM_EVENTBRITE_ATTENDEE));

                                                    if (ea == null) {
                                                        ea = EventbriteAttendee.readFromPrefs(mSharedPreferences, mMapper);
                                                    }

                                                    // With ticket details available, the check-in goes
                                                    // through Eventbrite using email, order id and
                                                    // barcode. Otherwise the plain social check-in is
                                                    // used. Both paths report profile creation.
                                                    if (ea != null) {
                                                        return mSocialProvider.eventbriteCheckin(getActivity(), idAndRev[0],
                                                                ea.email, ea.orderId, ea.barcode, eventId)
                                                                .map(s -> idAndRev)
                                                                .doOnNext(s -> mKeenHelper.reportProfileCreated());
                                                    }
                                                    return mSocialProvider.checkin(eventId, idAndRev[0])
                                                            .map(s -> idAndRev)
                                                            .doOnNext(s -> mKeenHelper.reportProfileCreated());
                                                });
                                    })

                                    // then force badges and attendees update, ignoring errors
                                    .flatMap(idAndRev -> {
                                        // mergeDelayError lets all three refreshes run even if one
                                        // fails. onErrorReturn then turns the delayed error into a
                                        // null item, and count emits once when everything
                                        // completes, so a failed refresh never fails the save. The
                                        // original idAndRev is passed on.
                                        return Observable.mergeDelayError(
                                                mReactiveDataFacade.updateMyBadges(),
                                                mReactiveDataFacade.updateMyAttendee(),
                                                mReactiveDataFacade.updateAttendeeAll()
                                        ).onErrorReturn(throwable -> null).count().map(count -> idAndRev);
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .finallyDo(() -> {
                                        // Runs on both success and error, so the progress state is
                                        // always cleared.
                                        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                                    })
                                    .subscribe(idAndRev -> {
                                        // Non-single mode with an empty back stack has nothing to
                                        // return to. It opens the event card for nextEventId, or
                                        // the events list when none was set.
                                        if (!isSingle && getBaseActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                                            final String nextEventId = getArguments().getString(NEXT_EVENT_ID);
                                            if (nextEventId == null) {
                                                getBaseActivity().switchContent(EventsListFragment.newInstance(),
                                                        true, false);
                                            } else {
                                                getBaseActivity().switchContent(EventCardFragment.newInstance(nextEventId),
                                                        true, false);
                                            }
                                        } else if (getTargetFragment() instanceof BadgeSaveListener) {
                                            // The listener's return value decides whether to stay:
                                            // false closes this fragment.
                                            boolean shouldStay = ((BadgeSaveListener) getTargetFragment()).onBadgeSaved(idAndRev[0]);
                                            if (!shouldStay) {
                                                closeFragment();
                                            }
                                        } else if (isSingle && Utils.nullSafe(() ->
                                                getArguments().getParcelable(PARAM_EVENTBRITE_ATTENDEE)) != null) {
                                            getBaseActivity().switchContent(TimeLineFragment.newInstance(), true, false);
                                        } else {
                                            closeFragment();
                                        }
                                    }, ex -> {
                                        Throwable e = ex;
                                        if (e instanceof ExplainedException) {
                                            // An ExplainedException is unwrapped one level so the
                                            // RPC error under it can be checked.
                                            e = e.getCause();
                                        }
                                        if (e instanceof JsonRpcException) {
                                            String message = ((JsonRpcException) e).mRpcError.message;
                                            Timber.d(message);
                                            // An "already used" ticket removes the stored attendee
                                            // from preferences and sends the user back to the
                                            // Eventbrite login. Returning early skips the generic
                                            // error.
                                            if (message.contains("already used")) {
                                                EventbriteAttendee.removeFromPrefs(mSharedPreferences);

                                                Activity activity = getActivity();
                                                // With no attached activity there is nothing to show
                                                // the dialog on, so the error is dropped.
                                                if (activity == null) {
                                                    return;
                                                }
                                                new AlertDialog.Builder(activity)
                                                        .setTitle(R.string.alert)
                                                        .setMessage(R.string.ticket_is_already_used_try_again)
                                                        .setPositiveButton(android.R.string.ok,
                                                                (dialogInterface, i) -> getBaseActivity().switchContent(
                                                                        EventbriteLoginFragment.newInstance(eventId)
                                                                        , true, false))
                                                        .create().show();
                                                return;
                                            }
                                        }
                                        // The generic error is reported with the original
                                        // throwable, not the unwrapped cause.
                                        Utils.userError(getActivity(), ex, getString(R.string.couldnt_proceed_now_error_message)
                                                , "save badge failed");
                                    })
                    );
                }
            }

        } else {
            // Menu items other than submit go to the parent class.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results delivered to this fragment are forwarded to the badge panel before the
        // parent class sees them.
        final Fragment badgePanelFragment = getChildFragmentManager().findFragmentById(R.id.badge_edit_panel);
        if (badgePanelFragment != null) {
            badgePanelFragment.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getTitle(Context context) {
        // A missing arguments bundle or flag counts as false, which gives the profile settings
        // title.
        boolean completeProfile = getArguments() != null && getArguments().getBoolean(PARAM_COMPLETE_PROFILE, false);
        return context.getString(completeProfile ? R.string.complete_profile : R.string.profile_settings);
    }

    /**
     * Implemented by target fragments. Returning true keeps this settings fragment open after a
     * save.
     */
    public interface BadgeSaveListener {
        boolean onBadgeSaved(String badgeId);
    }
}
