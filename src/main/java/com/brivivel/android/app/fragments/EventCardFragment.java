/*
 * Shows one event's card (venue, address, description, header and a static map) and runs the
 * check-in flow from a single button. onCreate merges the facade's event-list stream, narrowed to
 * mEventId, with a logged-in flag derived from the profile stream. onViewCreated subscribes to
 * that stream and, on every combined update, rebinds the views and chooses the button's look and
 * click action. Those actions lead to signup, a password screen, Eventbrite login or the badge
 * list, and the callbacks from those screens (onEnterAccessCode, onEventbriteResponse,
 * onBadgeSelected) end in checkInWithBadge or checkInWithEventbrite. Both funnel into metaCheckin,
 * which on success reports the check-in and calls openEvent.
 */
package com.brivivel.android.app.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.eventbrite.EventbriteAttendeeReceiver;
import com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment;
import com.brivivel.android.app.fragments.profile.SignupFragmentBuilder;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.ProfileDataBundle;
import com.brivivel.android.app.model.eventbrite.EventbriteAttendee;
import com.brivivel.android.app.model.events.Event;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.transformation.RoundedTransformation;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.BrivivelButton;
import com.brivivel.android.app.widget.HeaderView;
import com.brivivel.android.app.widget.ProgressLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * Acts as the badge list's selection listener and as the Eventbrite login's attendee receiver, so
 * those screens call back into this fragment when they finish.
 */
public class EventCardFragment extends BaseAppFragment implements BadgesListFragment.BadgeSelectListener, EventbriteAttendeeReceiver, Injectable {
    /**
     * The injected fields are filled by EventCardFragment$$InjectAdapter.injectMembers before the
     * superclass members, so they must not be read before injection has run.
     */
    @Inject SocialProvider mSocialProvider;
    @Inject ReactiveDataFacade mReactiveDataFacade;
    @AppId
    @Inject String appId;
    @Inject
    KeenHelper mKeenHelper;

    @ForApplication
    @Inject SharedPreferences mAppSharedPreferences;

    /**
     * View references bound in onViewCreated; they are null until then and are used only from the
     * subscriber it installs.
     */
    HeaderView mHeaderView;
    ProgressLayout mProgressLayout;
    TextView description;
    TextView location;
    TextView venue;
    ImageView staticMapImageView;

    BrivivelButton mCheckInButton;
    View mBuyTicketsButton;

    /**
     * Matched against each event's id in onCreate's map to select this card's tuple, and passed on
     * to signup, Eventbrite login, check-in calls and MainActivity.
     */
    String mEventId;

    /**
     * Built once in onCreate and subscribed in onViewCreated, so a recreated view reuses the same
     * cached stream instead of building a new one.
     */
    private Observable<Pair<ReactiveDataFacade.EventCardTuple, Boolean>> mCardLoginedPair;
    /**
     * Stays null until onEventbriteResponse stores an attendee; once set, onBadgeSelected routes
     * the check-in through Eventbrite instead of the plain badge check-in.
     */
    private EventbriteAttendee mEventbriteAttendee;

    public static EventCardFragment newInstance(String eventId) {
        return EventCardFragmentBuilder.newEventCardFragment(eventId);
    }

    /**
     * Only assembles the streams here; nothing is subscribed until onViewCreated, so no view is
     * touched before it exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any non-null profile counts as logged in.
        Observable<Boolean> isLoginedObservable = mReactiveDataFacade.getProfileUpdates()
                .map(new Func1<Profile, Boolean>() {
                    @Override
                    public Boolean call(Profile profile) {
                        return profile != null;
                    }
                })
                .onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        return false;
                    }
                });

        Observable<ReactiveDataFacade.EventCardTuple> eventCardTupleObservable =
                mReactiveDataFacade.getEventTuplesListUpdates().map(new Func1<List<ReactiveDataFacade.EventCardTuple>, ReactiveDataFacade.EventCardTuple>() {
                    @Override
                    public ReactiveDataFacade.EventCardTuple call(List<ReactiveDataFacade.EventCardTuple> eventCardTuples) {
                        // find the tuple of this fragment's event
                        for (ReactiveDataFacade.EventCardTuple tuple : eventCardTuples) {
                            if (tuple.first.id.equals(mEventId)) {
                                return tuple;
                            }
                        }

                        // Throwing inside map turns the stream into an error, which reaches the
                        // error handler in onViewCreated: it shows an alert and goes back.
                        throw new IllegalStateException("No such event");
                    }
                });

        // combineLatest emits only once both sources have produced a value, then again on each
        // later value from either. observeOn moves delivery to the main thread for view updates,
        // and cache shares a single upstream subscription and replays earlier items to later
        // subscribers.
        mCardLoginedPair = Observable.combineLatest(eventCardTupleObservable, isLoginedObservable, (tuple, isLogined) -> new Pair<ReactiveDataFacade.EventCardTuple, Boolean>(tuple, isLogined)).observeOn(AndroidSchedulers.mainThread()).cache(1);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_event_card;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHeaderView = (HeaderView) view.findViewById(R.id.header_view);
        mProgressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
        description = (TextView) view.findViewById(R.id.event_card_description);
        location = (TextView) view.findViewById(R.id.event_card_location);
        venue = (TextView) view.findViewById(R.id.event_card_venue);
        staticMapImageView = (ImageView) view.findViewById(R.id.static_map_image_view);
        mCheckInButton = (BrivivelButton) view.findViewById(R.id.check_in_button);
        mBuyTicketsButton = view.findViewById(R.id.buy_tickets_button);

        // The spinner stays up until the first combined pair arrives; the subscriber switches to
        // CONTENT on every emission.
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

        // Used as the corner radius for the map image; the same dimension also pads an empty
        // description.
        final int imageRadius = getResources().getDimensionPixelSize(R.dimen.extra_small_margin);

        unsubscribeOnDestroyView(mCardLoginedPair.subscribe(pair -> {
            mProgressLayout.switchState(ProgressLayout.State.CONTENT);

            ReactiveDataFacade.EventCardTuple tuple = pair.first;
            final boolean isLogined = pair.second;

            Timber.d("update for event card, tule %s, isLogined = %b", tuple, isLogined);

            final Event event = tuple.first;
            final EventCard eventCard = tuple.second;

            // Counted as Eventbrite only when the card has Eventbrite data and its ticketing
            // settings require login.
            final boolean isEventbrite = eventCard.hasEventbrite() && eventCard.ticketing.settingsRequireLogin;

            // Setup check in button
            Timber.d("Setup check in button");
            // The branch order sets priority: an already checked-in attendee wins, then a check-in
            // window that has not opened, then one that has closed, then logged out, then the
            // attended and not-attended cases.
            if (isLogined && event.attendee != null && event.attendee.checkedIn) {
                Timber.d("isLogined && event.attendee != null && event.attendee.checkedIn");
                mCheckInButton.setText(getString(R.string.goto_event));
                mCheckInButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_ok));
                mCheckInButton.setBackgroundDrawableColor(getResources().getColor(R.color.brivivel_blue));

                mCheckInButton.setOnClickListener(v -> openEvent());
            } else {
                Timber.d("eventCard.startCheckins: " + eventCard.startCheckins);
                Timber.d("eventCard.startCheckinsDate : " + eventCard.startCheckinsDate);

                // Example: startCheckins "date" with startCheckinsDate an hour from now gives a
                // label ending in the relative time, and a tap shows a dialog with the full date.
                if (eventCard.startCheckins != null && eventCard.startCheckinsDate != null
                        && eventCard.startCheckins.equals("date") && System.currentTimeMillis() < eventCard.startCheckinsDate.getTime()) {
                    Timber.d("checkin is not available yet...");
                    mCheckInButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_checkin_starts_in));
                    mCheckInButton.setBackgroundDrawableColor(0xFF9BCEED);
                    mCheckInButton.setText(getString(R.string.checkin_starts_in) + Utils.getRelativeTimeSpanString(eventCard.startCheckinsDate.getTime(), getActivity()));
                    mCheckInButton.setOnClickListener(v -> {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.alert);
                        builder.setMessage(getString(R.string.this_event_opens_for_checkin_on) + DateUtils.formatDateTime(getActivity(), eventCard.startCheckinsDate.getTime(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_ALL));
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.create().show();
                    });
                } else if (eventCard.endCheckins != null && eventCard.endCheckinsDate != null
                        && eventCard.endCheckins.equals("date") && System.currentTimeMillis() > eventCard.endCheckinsDate.getTime()) {
                    Timber.d("checkin is already closed...");
                    mCheckInButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_checkin_closed));
                    mCheckInButton.setBackgroundDrawableColor(0xFF9BCEED);
                    mCheckInButton.setText(getString(R.string.checkin_is_now_closed));
                    mCheckInButton.setOnClickListener(v -> {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.alert);
                        builder.setMessage(R.string.event_closed_and_no_longer_message);
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.create().show();
                    });
                } else if (!isLogined) {
                    Timber.d("!isLogined");
                    mCheckInButton.setText(getString(R.string.check_in));
                    mCheckInButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_ok));
                    mCheckInButton.setBackgroundDrawableColor(getResources().getColor(R.color.brivivel_blue));
                    // A logged-out user is sent to signup, which is given this event's id as the
                    // next event.
                    mCheckInButton.setOnClickListener(v -> login());
                } else {
                    Timber.d("loginned...");

                    if (event.attended) {
                        Timber.d("event.attended");
                        // The badge id is read when the button is bound, so the later tap checks
                        // in with the badge current at that emission; isFirstTime is false on this
                        // path.
                        final String badgeId = event.attendee.badge.id;
                        mCheckInButton.setText(getString(R.string.check_in));

                        if (isEventbrite) {
                            mCheckInButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_event_card_eventbrite));
                            mCheckInButton.setBackgroundDrawableColor(0xFFEE6632);
                        } else {
                            mCheckInButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_ok));
                            mCheckInButton.setBackgroundDrawableColor(getResources().getColor(R.color.brivivel_blue));
                        }

                        mCheckInButton.setOnClickListener(v -> checkInWithBadge(badgeId, false));
                    } else {
                        Timber.d("not attended");

                        if (isEventbrite) {
                            Timber.d("eventbrite");

                            // Only this branch changes the buy-tickets button's visibility; the
                            // other branches leave it as it already was.
                            mBuyTicketsButton.setVisibility(eventCard.ticketing.settingsSellTickets ? View.VISIBLE : View.GONE);

                            mCheckInButton.setText(getString(R.string.check_in));
                            mCheckInButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_event_card_eventbrite));
                            mCheckInButton.setBackgroundDrawableColor(0xFFEE6632);
                            mCheckInButton.setOnClickListener(v -> {
                                // The request codes differ by screen: 31 for the password fragment
                                // and 42 for Eventbrite login. The boolean given to
                                // EventPasswordFragment comes back later through
                                // onEnterAccessCode.
                                if ("protected".equals(eventCard.visibility)) {
                                    EventPasswordFragment eventPasswordFragment = EventPasswordFragment.newInstance(eventCard.eventCode, true);
                                    eventPasswordFragment.setTargetFragment(EventCardFragment.this, 31);
                                    getBaseActivity().switchContent(eventPasswordFragment);
                                } else {
                                    EventbriteLoginFragment fragment = EventbriteLoginFragment.newInstance(mEventId);
                                    fragment.setTargetFragment(EventCardFragment.this, 42);
                                    getBaseActivity().switchContent(fragment);
                                }
                            });
                        } else {
                            Timber.d("not eventbrite");

                            mCheckInButton.setText(getString(R.string.check_in));
                            mCheckInButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_ok));
                            mCheckInButton.setBackgroundDrawableColor(getResources().getColor(R.color.brivivel_blue));

                            mCheckInButton.setOnClickListener(v -> {
                                // Like the Eventbrite branch, this one reads an absent visibility
                                // as unprotected rather than throwing.
                                boolean isProtected = Utils.nullSafe(() -> eventCard.visibility.equals("protected"), false);
                                if (isProtected) {
                                    EventPasswordFragment eventPasswordFragment = EventPasswordFragment.newInstance(eventCard.eventCode, false);
                                    eventPasswordFragment.setTargetFragment(EventCardFragment.this, 31);
                                    getBaseActivity().switchContent(eventPasswordFragment);
                                } else {
                                    // Null means no Eventbrite attendee, so the badge list opens
                                    // with no prefilled data.
                                    openBadgeSelector(null);
                                }
                            });
                        }
                    }
                }
            }

            // Bind buy tickets button
            mBuyTicketsButton.setOnClickListener(v -> Utils.openEventbriteBuyTicketsPage(getBaseActivity(), eventCard.ticketing.eventId));

            // setup fields...
            Utils.setValueOrHide(eventCard.venue, venue);
            // setValueOrHide is applied to both the venue and the address line, each in its own
            // view.
            Utils.setValueOrHide(eventCard.address, location);
            // With no about text the description keeps its previous text; only padding is added.
            if (!TextUtils.isEmpty(eventCard.about)) {
                description.setText(eventCard.about);
            } else {
                int padding = getResources().getDimensionPixelSize(R.dimen.extra_small_margin);
                description.setPadding(padding, padding, padding, padding);
            }

            // setup header
            try {
                mHeaderView.setVisibility(View.VISIBLE);
                // The header is tinted with the stored app colour, or with the fixed default when
                // the key is absent. Any exception here, including a stored value that is not an
                // int, falls back to the placeholder.
                mHeaderView.setEventCard(eventCard, mAppSharedPreferences.getInt("app_color", 0xFF249CDD));
            } catch (Exception e) {
                mHeaderView.showPlaceholder();
            }

            // Generate static map view
            staticMapImageView.post(() -> {
                // The size is read inside the posted runnable, not straight away, because at
                // subscribe time the view may not have been measured yet; w and h then size the
                // requested map.
                int w = staticMapImageView.getMeasuredWidth();
                int h = staticMapImageView.getMeasuredHeight();

                // The map is centred on the event's coordinates, with a venue marker at the same
                // point.
                String staticMapUrl = Utils.StaticGoogleMapBuilder
                        .create(w, h, 2)
                        .zoom(13)
                        .center(eventCard.lat, eventCard.lng)
                        .addMarker(eventCard.lat, eventCard.lng, "http://assets.eventapp.example/builder/0.10.14-staging/img/preview-map-places/venue.png")
                        .build();

                Timber.d("static map url: " + staticMapUrl);


                // Picasso loads the map into the view with its corners rounded by imageRadius.
                Picasso
                        .with(getActivity())
                        .load(staticMapUrl)
                        .transform(new RoundedTransformation(imageRadius, 0))
                        .into(staticMapImageView);
            });

        }, ex -> {
            // Reached for any stream error, including the missing-event case above: it logs,
            // alerts and leaves the screen.
            Timber.e(ex, "failed to show eventCard");
            Utils.showAlert(getActivity(), getString(R.string.event_can_not_be_shown));
            getBaseActivity().onBackPressed();
        }));
    }
    /**
     * With an attendee, the badge list is prefilled from that attendee's profile data before the
     * fragment is shown.
     */
    private void openBadgeSelector(EventbriteAttendee eventbriteAttendee) {
        BadgesListFragment fragment = BadgesListFragment.newInstance(this);
        if (eventbriteAttendee != null) {
            fragment.setInitialData(ProfileDataBundle.fromEventbriteAttendee(eventbriteAttendee));
        }
        getBaseActivity().switchContent(fragment);
    }
    private void login() {
        FlowUtils.showCreateProfileFragment(
                new SignupFragmentBuilder()
                        .nextEventId(mEventId).build(),
                getBaseActivity()
        );
    }
    /**
     * Every successful check-in and the "go to event" button end here: two back presses, then
     * MainActivity is started with appId and this event's id as arguments.
     */
    private void openEvent() {
        getBaseActivity().onBackPressed();
        getBaseActivity().onBackPressed();

        Intent intent = new Intent(getActivity(), MainActivity.class);
        BaseAppActivity.putArgs(intent, appId, mEventId);

        startActivity(intent);
    }
    /**
     * isFirstTime is true when reached from onBadgeSelected and false from the already-attended
     * button; it is passed on to the analytics report.
     */
    private void checkInWithBadge(String badgeId, boolean isFirstTime) {
        Observable<String[]> checkinObs = mSocialProvider.checkin(mEventId, badgeId);
        metaCheckin(checkinObs, isFirstTime);
    }
    private void checkInWithEventbrite(String badgeId, EventbriteAttendee er) {
        // The Eventbrite check-in takes the attendee's email, order id and barcode with the chosen
        // badge, and is always reported as a first-time check-in.
        Observable<String[]> checkinObs = mSocialProvider.eventbriteCheckin(getActivity(), badgeId, er.email, er.orderId, er.barcode, mEventId);
        metaCheckin(checkinObs, true);
    }
    /**
     * On the first response, the facade is asked to refresh the event list before the subscriber
     * runs. Success reports the check-in and opens the event. This subscription is not handed to
     * unsubscribeOnDestroyView, so the error path checks that the fragment is still attached
     * before showing anything.
     */
    private void metaCheckin(Observable<String[]> checkinObs, boolean isFirstTime) {
        checkinObs
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(any -> mReactiveDataFacade.updateEventTuplesList())
                .subscribe(resp -> {
                    mKeenHelper.reportCheckin(mEventId, isFirstTime);
                    openEvent();
                }, ex -> {
                    if (EventCardFragment.this.getActivity() != null) {
                        Utils.userError(getActivity(), ex, getString(R.string.checkin_failed_due_to_error), "error while checkin");
                    }
                });
    }

    /**
     * Example: an Eventbrite login followed by a badge choice uses checkInWithEventbrite, while a
     * plain unprotected tap followed by a choice uses checkInWithBadge(badgeId, true).
     */
    @Override
    public void onBadgeSelected(String badgeId) {
        if (mEventbriteAttendee != null) {
            checkInWithEventbrite(badgeId, mEventbriteAttendee);
        } else {
            checkInWithBadge(badgeId, true);
        }
    }

    /**
     * The status argument is ignored; every response is stored and opens the badge list prefilled
     * from it.
     */
    @Override
    public void onEventbriteResponse(String status, EventbriteAttendee response) {
        mEventbriteAttendee = response;

        openBadgeSelector(mEventbriteAttendee);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.about_event);
    }

    /**
     * The flag mirrors the boolean given to EventPasswordFragment.newInstance: true continues to
     * Eventbrite login with request code 42, as the unprotected Eventbrite path does, and false
     * opens the badge list with no prefilled data.
     */
    @SuppressWarnings("unused")
    public void onEnterAccessCode(boolean paramIsEventbrite) {
        if (paramIsEventbrite) {
        EventbriteLoginFragment fragment = EventbriteLoginFragment.newInstance(mEventId);
        fragment.setTargetFragment(EventCardFragment.this, 42);
        getBaseActivity().switchContent(fragment);
        } else {
            openBadgeSelector(null);
        }
    }
}
