/*
 * Lets a user prove they hold a ticket for an event, either by typing an email and order id or by
 * scanning a barcode, and then routes the resulting attendee onward. onCreate reads the event id
 * argument and whether the device has a camera. onViewCreated loads the ticketing settings, from
 * the application config when isSingle is set or from the matching event tuple otherwise, and
 * shows the buy button only when selling is enabled. Login results arrive in onEventbriteResponse,
 * which picks the next screen from the host activity, the status and isSingle. Subscriptions are
 * tied to the view's lifetime through unsubscribeOnDestroyView.
 */
package com.brivivel.android.app.fragments.eventbrite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.annotations.EventId;
import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.annotations.IsSingle;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettings;
import com.brivivel.android.app.model.Ticketing;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.eventbrite.EventbriteAttendee;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.UtilityFunctions;

public class EventbriteLoginFragment extends BaseAppFragment implements EventbriteAttendeeReceiver, Injectable {

    @Inject
    ReactiveDataFacade mReactiveDataFacade;
    @Inject
    SocialProvider mSocialProvider;
    @Inject
    ObjectMapper mMapper;
    @ForApplication
    @Inject
    SharedPreferences mSharedPreferences;

    @EventId
    @Inject
    String mCurrentEventId;

    @AppId
    @Inject
    String mAppId;

    @IsSingle
    @Inject
    boolean isSingle;

    /**
     * These views are assigned by the view injector after the layout is inflated and nulled by its
     * reset, so they are valid only while the view exists.
     */
    EditText mEmailEditText;

    EditText mOrderIdEditText;

    View buyTicketsButton;

    List<View> mCameraViews;

    public static final String EVENT_ID = "event_id";

    /**
     * Comes from the fragment arguments and selects the event among the tuples. The injected
     * mCurrentEventId is used only when starting MainActivity.
     */
    private String mEventId;
    private boolean mHasCamera;
    /**
     * Set only once ticketing data arrives; until then buyTickets passes null.
     */
    private String mEventbriteEventId;

    /**
     * The id is kept in the arguments bundle, so it is still there when the system recreates the
     * fragment.
     */
    public static EventbriteLoginFragment newInstance(String eventId) {
        EventbriteLoginFragment fragment = new EventbriteLoginFragment();
        Bundle args = Utils.fromStringPair(EVENT_ID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventId = getArguments().getString(EVENT_ID);
        // Checked once here; onViewCreated uses it to show or hide the scan button and the "or"
        // view.
        mHasCamera = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override protected int getLayoutResource() {
        return R.layout.fragment_eventbrite_login;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Observable<Ticketing> ticketingObservable;
        if (isSingle) {
            ticketingObservable = getBaseActivity().getHoustonProvider().getApplicationConfig()
                    .map(conf -> conf.data)
                    .cast(AppConfigDetails.class)
                    .map(data -> data.ticketing);
        } else {
            // Uses only the first emission of the event list, flattens it into single tuples,
            // keeps the one whose event id equals mEventId and maps it to its ticketing.
            // firstOrDefault(null) turns "no matching event" into a null ticketing instead of an
            // error. Only this branch is moved to the main thread.
            ticketingObservable = mReactiveDataFacade.getEventTuplesListUpdates()
                    .first()
                    .flatMapIterable(UtilityFunctions.identity())
                    .filter(tuple -> tuple.first.id.equals(mEventId))
                    .map(tuple -> tuple.second.ticketing)
                    .firstOrDefault(null)
                    .observeOn(AndroidSchedulers.mainThread());
        }
        // A null ticketing and any error both hide the buy button. For example, with
        // settingsSellTickets false the button becomes GONE and only the eventId is kept for
        // buyTickets.
        unsubscribeOnDestroyView(ticketingObservable.subscribe(ticketing -> {
            if (ticketing != null) {
                mEventbriteEventId = ticketing.eventId;
                boolean showBuyTickets = ticketing.settingsSellTickets;
                buyTicketsButton.setVisibility(showBuyTickets ? View.VISIBLE : View.GONE);
            } else {
                buyTicketsButton.setVisibility(View.GONE);
            }
        }, ex -> buyTicketsButton.setVisibility(View.GONE)));

        ButterKnife.apply(mCameraViews, Utils.visibilityAction(mHasCamera ? View.VISIBLE : View.GONE));
    }

    @Override public void onEventbriteResponse(final String status, final EventbriteAttendee attendee) {
        // The order of the checks matters. In a ModalEventActivity any status except "used" counts
        // as success, so for "verified" the attendee is saved and MainActivity starts with the app
        // and event ids while the modal finishes. A "used" status only shows an alert, in any
        // host.
        if (getActivity() instanceof ModalEventActivity && !"used".equals(status)) {
            attendee.saveToPrefs(mSharedPreferences, mMapper);
            Intent mainActivity = new Intent(getBaseActivity(), MainActivity.class);
            BaseAppActivity.putArgs(mainActivity, mAppId, mCurrentEventId);
            startActivity(mainActivity);
            getActivity().finish();
        } else if ("used".equals(status)) {
            Utils.showAlert(getActivity(),
                    getString(R.string.error),
                    getString(R.string.ticket_allready_used_eventbrite_message));
        } else if (isSingle) {
            attendee.saveToPrefs(mSharedPreferences, mMapper);
            getBaseActivity().switchContent(EventBadgeSettings.newInstance(attendee));
        } else {
            // In the remaining case the result is passed to the target fragment, which must
            // implement EventbriteAttendeeReceiver or the cast throws.
            closeFragment();
            ((EventbriteAttendeeReceiver) getTargetFragment()).onEventbriteResponse(status, attendee);
        }
    }

    protected void scan() {
        BarcodeScannerFragment scannerFrag = BarcodeScannerFragment.newInstance(mEventId);
        // Making this fragment the target lets the scanner reach it through getTargetFragment, the
        // same route this class uses to pass a result to its own target.
        scannerFrag.setTargetFragment(this, 98);
        getBaseActivity().switchContent(scannerFrag);
    }

    protected void login() {
        final String email = mEmailEditText.getText().toString();
        final String orderId = mOrderIdEditText.getText().toString();

        // Demo credentials skip the order verification request
        if (email.equals("demo@sample.example") && orderId.equals(mAppId + "demo")) {
            EventbriteAttendee demoAttendee = new EventbriteAttendee();
            demoAttendee.name = "Demo";
            onEventbriteResponse("verified", demoAttendee);

        } else {
            // Results are handled on the main thread because onEventbriteResponse touches views
            // and starts activities. A failure is shown to the user with the exception's message
            // rather than propagated.
            unsubscribeOnDestroyView(mSocialProvider.eventbriteVerifyOrder(email, orderId, mEventId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            response -> EventbriteLoginFragment.this.onEventbriteResponse(
                                    response.status, response.eventbriteAttendee),
                            ex -> Utils.userError(getActivity(), ex, ex.getMessage(), "order id verify error")));
        }
    }

    protected void buyTickets() {
        // Opens the purchase page for the event id from the ticketing settings, not for mEventId.
        Utils.openEventbriteBuyTicketsPage(getActivity(), mEventbriteEventId);
    }
}
