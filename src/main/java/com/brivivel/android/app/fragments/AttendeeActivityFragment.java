/*
 * Shows one attendee's profile screen: a header with badge details, Twitter and LinkedIn connect
 * buttons and a message button, above that attendee's activity timeline. The id read from the
 * arguments drives the flow. onCreate builds cached observables that decide whether the attendee
 * is the signed-in user and that load the attendee. onViewCreated subscribes to them to fill the
 * header, bind the social buttons, route chat clicks and refresh the timeline whenever attendee
 * updates arrive. Each subscription is tied to the view's or the fragment's lifetime. The settings
 * menu item appears only after the attendee turns out to be the current user.
 */
package com.brivivel.android.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import com.androidsocialnetworks.lib.SocialNetwork;
import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.timeline.SocialAdapterContainer;
import com.brivivel.android.app.adapters.timeline.TimeLineAdapter;
import com.brivivel.android.app.fragments.base.BaseTaggableFeatureItemDetailsFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettings;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.AttendeeActivityItem;
import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.attendee.AttendeeActivityItemsResponse;
import com.brivivel.android.app.model.profile.Attributes;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.requestademo.SocialSettings;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.model.timeline.UserTimelineContent;
import com.brivivel.android.app.providers.ItemStreamer;
import com.brivivel.android.app.providers.ItemStreamerProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.timeline.TimeLineAggregator;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.android.view.ViewObservable;
import rx.functions.Func1;

import timber.log.Timber;

import static rx.android.schedulers.AndroidSchedulers.mainThread;
import static rx.internal.util.UtilityFunctions.identity;

/**
 * Passes itself to its TimeLineAdapter as the SocialAdapterContainer. The injected fields must be
 * set before onCreate runs, because onCreate uses several of them straight away.
 */
public class AttendeeActivityFragment extends BaseTaggableFeatureItemDetailsFragment
        implements SocialAdapterContainer, Injectable {

    @Inject
    protected FlowUtils mFlowUtils;
    @Inject
    protected ReactiveDataFacade mReactiveDataFacade;
    @Inject
    protected SocialProvider mSocialProvider;
    @Inject
    protected ObjectMapper mMapper;
    @Inject
    protected ItemStreamerProvider mItemStreamerProvider;
    @Inject
    protected KeenHelper mKeenHelper;

    @InjectView(R.id.list)
    ListView mListView;
    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.progressLayout)
    ProgressLayout mProgressLayout;
    /**
     * The LinkedIn state button, its label and a separator; setupSocialViews hides all three
     * together when the attendee is the current user.
     */
    @InjectViews({
            R.id.linkedInState,
            R.id.linkedinLabel,
            R.id.social_button_separator1
    })
    List<View> myViews;
    @InjectView(R.id.buttonsContainer)
    LinearLayout mSocialButtonsContainer;
    @InjectView(R.id.twitterContainer)
    View mTwitterContainer;
    @InjectView(R.id.linkedInContainer)
    View mLinkedInContainer;
    @InjectView(R.id.twitterState)
    TextView mTwitterButton;
    @InjectView(R.id.linkedInState)
    TextView mLinkedinButton;
    @InjectView(R.id.badgeIcon)
    ImageView mBadgeIconImageView;
    @InjectView(R.id.badgeName)
    TextView mBadgeNameTextView;
    @InjectView(R.id.badgePosition)
    TextView mBadgePositionTextView;
    @InjectView(R.id.badgeCompany)
    TextView mBadgeCompanyTextView;
    /**
     * Header view whose clicks chatClicks turns into requests to open a chat.
     */
    @InjectView(R.id.fragment_attendee_activity_headerId)
    View sendMessageButton;

    /**
     * Read from the "id" argument in onCreate; compared with the current user's id and used for
     * every fetch.
     */
    private String mAttendeeId;
    /**
     * Shared through replay(1).refCount(), so the header, social and chat subscribers reuse one
     * load and a late subscriber gets the last attendee. Once every subscriber unsubscribes, the
     * next one starts a fresh load.
     */
    private Observable<Attendee> mAttendeeObservable;
    /**
     * Cached, so the comparison with the current user is made once and replayed to each
     * subscriber.
     */
    private Observable<Boolean> mIsMyselfObservable;
    private TimeLineAdapter mTimeLineAdapter;
    private ItemStreamer<AttendeeActivityItem, AttendeeActivityItemsResponse> mStreamer;
    private SocialNetworkManager mSocialNetworkManager;
    /**
     * Set after a successful LinkedIn add-friend call; while the attendee is still not reported as
     * a friend, bindSocialButton then shows the request-sent text with the connected icon.
     */
    private boolean mIsLinkedinRequestSent;
    /**
     * Read by onPrepareOptionsMenu to decide whether the settings item is visible.
     */
    private boolean mIsOurAttendee = false;

    /**
     * Stores the id under "id", the key onCreate reads back; the arguments bundle is kept when the
     * fragment is recreated.
     */
    public static AttendeeActivityFragment newInstance(String id) {
        AttendeeActivityFragment fragment = new AttendeeActivityFragment();
        Bundle args = Utils.fromStringPair("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getItemID() {
        return mAttendeeId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; a fragment built any other way has no arguments
        // and this line throws.
        mAttendeeId = getArguments().getString("id");
        mKeenHelper.reportViewActivityScreenOf(mAttendeeId);
        // The streamer pages through this attendee's activity by calling fetchActivityPage with a
        // page token.
        mStreamer = mItemStreamerProvider.createStreamer(this::fetchActivityPage);
        mSocialNetworkManager = SocialManagerUtils.initializeSocialManager(this);
        // first() takes the first current-user value even if it is null; isMyself treats null as
        // not myself.
        mIsMyselfObservable = mReactiveDataFacade.getMyAttendeeUpdates()
                .first()
                .map(this::isMyself)
                .cache();
        // Separate from the check above: this waits for the first non-null current user before
        // giving the adapter that user's id.
        unsubscribeOnDestroy(
                mReactiveDataFacade.getMyAttendeeUpdates()
                        .filter(RxUtils.notNull)
                        .take(1)
                        .observeOn(mainThread())
                        .subscribe(this::setMyAttendeeIdFrom));
        // Either follows live updates of the user's own attendee record or makes a single fetch of
        // another attendee, depending on the cached check.
        mAttendeeObservable = mIsMyselfObservable
                .flatMap(this::fetchAttendeeOrUpdates)
                .replay(1)
                .refCount();
        mTimeLineAdapter = new TimeLineAdapter(this, false);
        // identity() lets only true values through, so markOurAttendee runs only on the user's own
        // profile.
        unsubscribeOnDestroy(
                mIsMyselfObservable
                        .filter(identity())
                        .observeOn(mainThread())
                        .subscribe(this::markOurAttendee));
    }

    final Observable fetchActivityPage(String page) {
        return mSocialProvider.activityFetch(page, mAttendeeId);
    }

    /**
     * Null-safe comparison; for example, a current user with id "42" viewing mAttendeeId "42"
     * gives true, and a null user gives false.
     */
    final Boolean isMyself(Attendee me) {
        return me != null && me.id.equals(mAttendeeId);
    }

    final void setMyAttendeeIdFrom(Attendee me) {
        mTimeLineAdapter.setMyAttendeeId(me.id);
    }

    /**
     * The Boolean comes from mIsMyselfObservable and chooses the source of the attendee stream.
     */
    final Observable fetchAttendeeOrUpdates(Boolean isMe) {
        return isMe
                ? mReactiveDataFacade.getMyAttendeeUpdates()
                : mSocialProvider.attendeeFetch(mAttendeeId);
    }

    final void markOurAttendee(Boolean ignored) {
        mIsOurAttendee = true;
        // Invalidating the menu makes onPrepareOptionsMenu run again and read the new flag.
        getBaseActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_attendee_activity, container, false);

        final ListView listView = (ListView) view.findViewById(R.id.list);
        // The header joins the list before the adapter is set in onViewCreated, which older
        // ListView versions require for header views.
        View header = inflater.inflate(R.layout.fragment_attendee_activity_header, mListView, false);

        listView.addHeaderView(header);

        // Runs after addHeaderView, so the badge, social and message views inside the header are
        // bound by id along with the main layout.
        ButterKnife.inject(this, view);
        // The progress state stays until showAttendee, setupSocialViews or showLoadError switches
        // it.
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list gets its adapter only here, after the header was added in onCreateView.
        mListView.setAdapter(mTimeLineAdapter);

        // attendee details
        unsubscribeOnDestroyView(
                mAttendeeObservable
                        .observeOn(mainThread())
                        .subscribe(
                                this::showAttendee,
                                this::showLoadError)
        );

        // social provider settings
        unsubscribeOnDestroyView(
                Observable.combineLatest(
                        mAttendeeObservable,
                        mIsMyselfObservable,
                        mReactiveDataFacade.getSocialSettings(),
                        AttendeeActivityFragment::combineSocialSettings
                )
                        .observeOn(mainThread())
                        .subscribe(
                                this::setupSocialViews,
                                AttendeeActivityFragment::logAttendeeLoadError)
        );

        // textual chat clicks
        unsubscribeOnDestroyView(
                mAttendeeObservable
                        .flatMap(this::chatClicks)
                        .subscribe(
                                this::onSendMessageClicked,
                                AttendeeActivityFragment::logChatClickError
                        )
        );

        // refresh on updates
        Observable<Map<String, Badge>> updatedBadgesObservable =
                mReactiveDataFacade.getAttendeeAllUpdates()
                        .flatMap(AttendeeActivityFragment::toBadgeMapObservable);

        // switchMap drops a timeline load still running when a newer badge map arrives, so only
        // the latest badges are applied.
        Observable<List<AttendeeActivityItem>> updatedActivityTimeline =
                updatedBadgesObservable
                        .switchMap(this::loadTimelineItems);
        // combineLatest waits for both a timeline and a current-user value. Then each new value of
        // either one filters the timeline again with the latest values.
        unsubscribeOnDestroyView(
                Observable.combineLatest(
                        updatedActivityTimeline,
                        mReactiveDataFacade.getMyAttendeeUpdates(),
                        Pair::create
                )
                .map(AttendeeActivityFragment::filterHiddenTimeline)
                .observeOn(mainThread())
                .subscribe(
                        mTimeLineAdapter::setObjects,
                        AttendeeActivityFragment::logTimelineError
                )
        );

        // The refresh gesture only clears the spinner; the timeline is reloaded by the update
        // stream above, not by this listener.
        mSwipeRefreshLayout.setOnRefreshListener(this::stopRefreshing);
        mSwipeRefreshLayout.setColorScheme(R.color.appearance_light_blue,
                R.color.appearance_green,
                R.color.appearance_yellow,
                R.color.appearance_red
        );
    }

    /**
     * Fills the header from the attendee's badge attributes, leaving missing values to the Utils
     * helpers, then reveals the content.
     */
    final void showAttendee(Attendee attendee) {
        Attributes attributes = attendee.badge.attrs;

        Utils.setValueOrHide(attributes.name, mBadgeNameTextView);
        Utils.setValueOrHide(attributes.position, mBadgePositionTextView);
        Utils.setValueOrHide(attributes.company, mBadgeCompanyTextView);
        Utils.loadAvatarOrDefault(getActivity(), attributes.icon, mBadgeIconImageView);

        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
    }

    /**
     * A load failure replaces the content with an error message and logs the cause.
     */
    final void showLoadError(Throwable throwable) {
        mProgressLayout.switchState(ProgressLayout.State.ERROR, getString(R.string.can_not_load_attendee_details));
        Timber.e(throwable, "can not load attendee");
    }

    /**
     * A null settings value tells setupSocialViews to hide the social section. The user's own
     * profile gives null whatever the settings are; another attendee with no settings gets a
     * default SocialSettings, so the section is still set up.
     */
    static Pair<Attendee, SocialSettings> combineSocialSettings(Attendee attendee, Boolean isMe, SocialSettings socSettings) {
        SocialSettings settings = socSettings;
        if (isMe) {
            settings = null;
        } else if (socSettings == null) {
            settings = new SocialSettings();
        }
        return Pair.create(attendee, settings);
    }

    /**
     * Each network is set up only if its connections flag is on; setupSocialButton then hides the
     * network's container if the attendee has no id there.
     */
    final void setupSocialViews(Pair<Attendee, SocialSettings> pair) {
        Attendee attendee = pair.first;
        SocialSettings socialSettings = pair.second;
        if (socialSettings == null) {
            mSocialButtonsContainer.setVisibility(View.GONE);
            ButterKnife.apply(myViews, Utils.visibilityAction(View.GONE));
        } else {
            // Maps network keys such as "twitter" and "linkedin" to the attendee's id on that
            // network.
            Map<String, String> socialNetworks = attendee.profile.social;

            if (socialSettings.twitterConnections) {
                setupSocialButton(attendee.badge.attrs.name,
                        socialNetworks.get("twitter"),
                        mTwitterButton,
                        mTwitterContainer,
                        new SocialActionBundle(
                                "Twitter",
                                getString(R.string.following),
                                getString(R.string.follow),
                                getString(R.string.follow_on_twitter),
                                getString(R.string.show_twitter_profile),
                                R.drawable.ic_friending_twitter_active,
                                R.drawable.ic_friending_twitter,
                                mSocialNetworkManager.getTwitterSocialNetwork()
                        ),
                        () -> openTwitterProfile(attendee));
            }

            if (socialSettings.linkedinConnections) {
                setupSocialButton(attendee.badge.attrs.name,
                        socialNetworks.get("linkedin"),
                        mLinkedinButton,
                        mLinkedInContainer,
                        new SocialActionBundle(
                                "LinkedIn",
                                getString(R.string.connected),
                                getString(R.string.connect),
                                getString(R.string.connect_on_linkedin),
                                getString(R.string.show_linkedin_profile),
                                R.drawable.ic_friending_linkedin_active,
                                R.drawable.ic_friending_linkedin,
                                mSocialNetworkManager.getLinkedInSocialNetwork()
                        ),
                        () -> openLinkedinProfile(attendee));
            }
        }

        // Runs in both branches, so the content shows even when this stream emits before the
        // attendee stream.
        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
    }

    final void openTwitterProfile(Attendee attendee) {
        try {
            Map metaData = mMapper.readValue(attendee.profile.settings.get("twitter_metadata"),
                    mMapper.getTypeFactory().constructMapType(HashMap.class, String.class, String.class));
            String nickName = (String) metaData.get("nickname");

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://twitter.com/%s", nickName)));
            getActivity().startActivity(browserIntent);
        } catch (Exception e) {
            Utils.userError(getActivity(), e, getString(R.string.can_not_open_profile_error), "twitter profile open error");
        }
    }

    /**
     * Same as openTwitterProfile, but opens the "profileURL" value from "linkedin_metadata" as the
     * link itself.
     */
    final void openLinkedinProfile(Attendee attendee) {
        try {
            Map metaData = mMapper.readValue(attendee.profile.settings.get("linkedin_metadata"),
                    mMapper.getTypeFactory().constructMapType(HashMap.class, String.class, String.class));
            String profileUrl = (String) metaData.get("profileURL");

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(profileUrl));
            getActivity().startActivity(browserIntent);
        } catch (Exception e) {
            Utils.userError(getActivity(), e, getString(R.string.can_not_open_profile_error), "linkedin profile open error");
        }
    }

    // == chat open flow ==

    static void logAttendeeLoadError(Throwable throwable) {
        Timber.e(throwable, "can not load attendee");
    }

    /**
     * Each click on the message button emits the attendee that was current when the click stream
     * was subscribed.
     */
    final Observable<Attendee> chatClicks(Attendee attendee) {
        return ViewObservable
                .clicks(sendMessageButton, false)
                .subscribeOn(mainThread())
                .map(c -> attendee);
    }

    /**
     * loginedAction runs the chat action directly, or once login finishes when the user is signed
     * out.
     */
    final void onSendMessageClicked(Attendee attendee) {
        // login flow started if needed
        unsubscribeOnDestroyView(
                mFlowUtils.loginedAction(
                        () -> openChatForMe(attendee),
                        getBaseActivity()));
    }

    /**
     * Reads the current user once so that both badge ids are known before the chat is built.
     */
    final void openChatForMe(Attendee attendee) {
        unsubscribeOnDestroyView(
                mReactiveDataFacade.getMyAttendeeUpdates()
                        .first()
                        .map(me -> createChatFragment(attendee, me))
                        .observeOn(mainThread())
                        .subscribe(
                                this::switchToChat,
                                AttendeeActivityFragment::logChatOpenError)
        );
    }

    /**
     * The chat is keyed by the two badge ids and titled with the attendee's name.
     */
    static ChatFragment createChatFragment(Attendee attendee, Attendee me) {
        return ChatFragment.newInstance(
                attendee.badge.id,
                me.badge.id,
                attendee.badge.attrs.name
        );
    }

    /**
     * Replaces the current content with the chat through the hosting activity.
     */
    final void switchToChat(ChatFragment chatFragment) {
        getBaseActivity().switchContent(chatFragment);
    }

    static void logChatOpenError(Throwable throwable) {
        Timber.e(throwable, "Can not open chat");
    }

    // == activities fetching flow ===

    static void logChatClickError(Throwable throwable) {
        Timber.e(throwable, "chat message click handler error");
    }

    /**
     * Removes hidden timeline items according to the current user's id, passing null when no one
     * is signed in.
     */
    static List<AttendeeActivityItem> filterHiddenTimeline(Pair<List<AttendeeActivityItem>, Attendee> pair) {
        return TimeLineAggregator.filterHidden(
                pair.first,
                pair.second != null ? pair.second.id : null
        );
    }

    /**
     * Changes the list in place: each UserTimelineContent gets its badge swapped through the
     * mapper, and other item types are left alone.
     */
    private static void replaceBadges(Func1 mapper, List list) {
        for (Object item : list) {
            AttendeeActivityItem activityItem = (AttendeeActivityItem) item;
            if (activityItem instanceof UserTimelineContent) {
                ((UserTimelineContent) activityItem).replaceBadge(mapper);
            }
        }
    }

    static void logTimelineError(Throwable ex) {
        Timber.e(ex, "attendee activity error");
    }

    /**
     * Only the spinner is cleared; no data is fetched.
     */
    final void stopRefreshing() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    // == social section ==

    private void setupSocialButton(String attendeeName, String snId, TextView button, View container, SocialActionBundle bundle, rx.functions.Action0 showProfileCont) {
        // A null or empty network id hides that network's container and stops before any network
        // call.
        if (TextUtils.isEmpty(snId)) {
            container.setVisibility(View.GONE);
            return;
        }

        // do not try to get isFriends if we are already disconnected
        Observable<Boolean> isFriendAlready = bundle.socialNetwork.isConnected()
                ? SocialManagerUtils
                .loginObservable(bundle.socialNetwork)
                .flatMap(__ -> checkFriendObservable(bundle, snId, __))
                : Observable.just(false);

        // cache() keeps the result, so a later subscriber gets it without repeating the login and
        // friend check.
        isFriendAlready = isFriendAlready
                .doOnNext(AttendeeActivityFragment::logAlreadyConnected)
                .cache();

        // Errors are logged and swallowed, so a failed check leaves the button unbound instead of
        // ending in onError.
        unsubscribeOnDestroyView(isFriendAlready
                .doOnError(e -> logFriendRequestError(bundle, e))
                .onErrorResumeNext(Observable.empty())
                .subscribe((isFriend) -> bindSocialButton(button, bundle, showProfileCont, attendeeName, container, snId, isFriend))
        );
    }

    /**
     * Ignores the login result and checks friendship by the attendee's network id.
     */
    static Observable checkFriendObservable(SocialActionBundle bundle, String snId, Integer __) {
        return SocialManagerUtils.checkFriendObservable(bundle.socialNetwork, snId);
    }

    static void logAlreadyConnected(Boolean isFriend) {
        Timber.d("already connected = %b", isFriend);
    }

    static void logFriendRequestError(SocialActionBundle bundle, Throwable throwable) {
        Timber.e(throwable, "isFriend request failed for sn %s", bundle.socialNetwork.getClass());
    }

    /**
     * Shows the section and button and sets text and icon by state: a friend gets the connected
     * text and icon; on LinkedIn, a not-yet-friend after a sent request gets the request-sent text
     * with the connected icon; otherwise the connect text and plain icon.
     */
    final void bindSocialButton(TextView button, SocialActionBundle bundle, rx.functions.Action0 showProfileCont, String attendeeName, View container, String snId, Boolean isFriend) {
        mSocialButtonsContainer.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);
        button.setEnabled(true);

        if (isFriend) {
            button.setText(bundle.connectedStatus);
            button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(bundle.connectedIconRes), null, null, null);
        } else {
            if (mIsLinkedinRequestSent
                    && bundle.socialNetwork == mSocialNetworkManager.getLinkedInSocialNetwork()) {
                button.setText(R.string.request_sent);
                button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(bundle.connectedIconRes), null, null, null);
            } else {
                button.setText(bundle.disconnectedStatus);
                button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(bundle.disconnectedIconRes), null, null, null);
            }
        }

        // offer connecting only while not connected yet
        List<String> dialogItems = new ArrayList<>(2);
        if (!isFriend) {
            dialogItems.add(bundle.disconnectedStatus);
        }
        dialogItems.add(bundle.showProfileText);

        // Each tap goes through the login flow before the dialog opens.
        button.setOnClickListener(v -> mFlowUtils.loginedAction(() -> {
            onConnectClick(bundle, dialogItems, isFriend, showProfileCont, attendeeName, button, container, snId, v);
        }, getBaseActivity()));
    }

    final void onConnectClick(SocialActionBundle bundle, List dialogItems, Boolean isFriend, rx.functions.Action0 showProfileCont, String attendeeName, TextView button, View container, String snId, View v) {
        showConnectDialog(v, bundle, dialogItems, isFriend, showProfileCont, attendeeName, button, container, snId);
    }

    final void showConnectDialog(View v, SocialActionBundle bundle, List dialogItems, Boolean isFriend, rx.functions.Action0 showProfileCont, String attendeeName, TextView button, View container, String snId) {
        // The dialog lists dialogItems under the network's title and passes the tapped index on.
        AlertDialog myAlertDialog = new AlertDialog.Builder(v.getContext())
                .setTitle(bundle.dialogTitle)
                .setAdapter(
                        new ArrayAdapter<>(
                                v.getContext(),
                                android.R.layout.select_dialog_item,
                                dialogItems
                        ),
                        (dialog, which) -> onConnectDialogItem(isFriend, showProfileCont, attendeeName, button, container, bundle, snId, dialog, which)
                )
                .create();
        myAlertDialog.show();
    }

    final void onConnectDialogItem(Boolean isFriend, rx.functions.Action0 showProfileCont, String attendeeName, TextView button, View container, SocialActionBundle bundle, String snId, DialogInterface dialog, int which) {
        // For a friend the only row is "show profile", so any tap opens the profile. For a
        // non-friend, index 1 opens the profile and index 0 sends the connect request.
        if (isFriend || which == 1) {
            showProfileCont.call();
        } else {
            connectAction(attendeeName, button, container, bundle, showProfileCont, snId);
        }
    }

    /**
     * Disables the button until finallyDo runs setupSocialButton again, which binds the button
     * anew after both success and failure. On success, the follow-up check routine starts and a
     * LinkedIn request is marked as sent.
     */
    private void connectAction(String attendeeName, TextView button, View container, SocialActionBundle bundle, rx.functions.Action0 showProfileCont, String snId) {
        button.setEnabled(false);
        unsubscribeOnDestroyView(SocialManagerUtils
                .loginObservable(bundle.socialNetwork)
                .flatMap((__) -> addFriendObservable(bundle, snId, __))
                .doOnNext((__) -> markLinkedinRequestSent(bundle, __))
                .observeOn(mainThread())
                .finallyDo(()
                        -> retrySetupSocialButton(attendeeName, snId, button, container, bundle, showProfileCont)
                )
                .subscribe((__) ->
                                startSocialCheckRoutine(bundle, __),
                        (err) -> showConnectFailed(snId, bundle, err))
        );
    }

    static Observable<Integer> addFriendObservable(SocialActionBundle bundle, String snId, Integer __) {
        return SocialManagerUtils.addFriendObservable(bundle.socialNetwork, snId);
    }

    /**
     * Only the LinkedIn network sets the flag; a Twitter add leaves it unchanged.
     */
    final void markLinkedinRequestSent(SocialActionBundle bundle, Integer __) {
        if (bundle.socialNetwork == mSocialNetworkManager.getLinkedInSocialNetwork()) {
            mIsLinkedinRequestSent = true;
        }
    }

    final void retrySetupSocialButton(String attendeeName, String snId, TextView button, View container, SocialActionBundle bundle, rx.functions.Action0 showProfileCont) {
        setupSocialButton(attendeeName, snId, button, container, bundle, showProfileCont);
    }

    /**
     * Skipped if the fragment is detached. The routine is tied to the fragment's lifetime rather
     * than the view's, so it outlives a view rebuild.
     */
    final void startSocialCheckRoutine(SocialActionBundle bundle, Integer __) {
        Activity activity = getActivity();
        if (activity != null) {
            unsubscribeOnDestroy(SocialManagerUtils.startSNcheckRoutine(
                    activity,
                    bundle.socialNetwork,
                    mReactiveDataFacade,
                    mSocialProvider,
                    mMapper));
        }
    }

    /**
     * Shows an alert and logs only while the fragment is attached to an activity.
     */
    final void showConnectFailed(String snId, SocialActionBundle bundle, Throwable err) {
        Activity activity = getActivity();
        if (activity != null) {
            Utils.showAlert(activity, activity.getString(R.string.connection_failed));
            Timber.e(err, "can not add firent %s to SN %s", snId, bundle.socialNetwork);
        }
    }

    @Override
    public void disableSwipeToRefresh(boolean disable) {
        // Lets callers such as the adapter turn off the refresh gesture.
        mSwipeRefreshLayout.setEnabled(!disable);
    }

    /**
     * Maps a list position to an adapter item by taking away the header count, so a tap on the
     * header goes negative and is ignored. For example, with one header, position 3 opens item 2.
     */
    protected void onActivityItemClick(int position) {
        // skip headers
        position -= mListView.getHeaderViewsCount();

        if (position >= 0) {
            BaseAppActivity baseAppActivity = getBaseActivity();
            TimeLineItem activityItem = mTimeLineAdapter.getItem(position);
            // Only stories open details: a post entry opens post details, and a photo entry opens
            // a one-photo gallery at index 0; other entries do nothing.
            if (activityItem instanceof AbstractStory) {
                AbstractStory userTimelineItem = (AbstractStory) activityItem;
                AbstractTimeLineContentEntry timeLineContentEntry = userTimelineItem.entry.target;
                if (timeLineContentEntry instanceof TimeLinePostContentEntry) {
                    TimeLinePostContentEntry postEntry = (TimeLinePostContentEntry) timeLineContentEntry;
                    baseAppActivity.switchContent(PostDetailsFragment.newInstance(postEntry.id, false));
                } else if (timeLineContentEntry instanceof TimeLinePhotoContentEntry) {
                    TimeLinePhotoContentEntry photoEntry = (TimeLinePhotoContentEntry) timeLineContentEntry;
                    baseAppActivity.switchContent(PhotoDetailsFragment.newInstance(new String[]{photoEntry.id}, 0));
                }
            }
        }
    }

    // action bar menu section

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.profile);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Item id 1 is the key shared with onPrepareOptionsMenu and onOptionsItemSelected.
        MenuItem settingsItem = menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.settings));
        settingsItem.setIcon(R.drawable.ic_action_attendee_settings);
        settingsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Hidden until markOurAttendee sets the flag and invalidates the menu.
        menu.findItem(1).setVisible(mIsOurAttendee);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;

        switch (item.getItemId()) {
            case 1:
                // With no network it only alerts. Otherwise it reads the current user once, and a
                // null user is filtered out, so nothing opens.
                if (!Utils.isNetworkAvailable(getActivity())) {
                    Utils.showAlert(getActivity(), getString(R.string.alert), getString(R.string.no_internet_connection));
                } else {
                    unsubscribeOnDestroyView(
                            mReactiveDataFacade.getMyAttendeeUpdates()
                                    .first()
                                    .filter(AttendeeActivityFragment::isAttendeePresent)
                                    .observeOn(mainThread())
                                    .subscribe(
                                            this::openBadgeSettings,
                                            this::showSettingsError
                                    )
                    );
                }
                // The tap counts as handled even when offline or when no user is found.
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    static Boolean isAttendeePresent(Attendee attendee) {
        return attendee != null;
    }

    final void openBadgeSettings(Attendee attendee) {
        EventBadgeSettings fragment = EventBadgeSettings.newInstance(attendee.badge.id);
        getBaseActivity().switchContent(fragment);
    }

    final void showSettingsError(Throwable throwable) {
        Utils.showAlert(getActivity(), throwable.getMessage());
    }

    /**
     * Builds an id-to-badge map from an attendee list; an empty list gives an empty map, and for a
     * repeated id the later attendee's badge wins.
     */
    static Observable toBadgeMapObservable(List<Attendee> list) {
        return Observable
                .from(list)
                .toMap(AttendeeActivityFragment::attendeeId, AttendeeActivityFragment::attendeeBadge);
    }

    static String attendeeId(Attendee a) {
        return a.id;
    }

    static Badge attendeeBadge(Attendee a) {
        return a.badge;
    }

    /**
     * Applies the badge map to each page the streamer emits before the page reaches the timeline.
     */
    final Observable loadTimelineItems(Map<String, Badge> badgesMap) {
        Func1<Attendee, Badge> badgeProvider = a -> badgeForAttendee(badgesMap, a);
        return mStreamer
                .getStream(30)
                .doOnNext(l -> replaceBadges(badgeProvider, l));
    }

    /**
     * Uses the newer badge from the map when there is one, otherwise the badge the item already
     * carries.
     */
    static Badge badgeForAttendee(Map<String, Badge> map, Attendee attendee) {
        Badge newerBadge = map.get(attendee.id);
        return newerBadge != null ? newerBadge : attendee.badge;
    }

    /**
     * Holds one network's texts, icons and SocialNetwork handle for setupSocialButton;
     * disconnectedStatus serves both as the button text and as the connect row in the dialog.
     */
    static class SocialActionBundle {

        final String name;
        final String connectedStatus;
        final String disconnectedStatus;
        final String dialogTitle;
        final String showProfileText;
        final int connectedIconRes;
        final int disconnectedIconRes;
        final SocialNetwork socialNetwork;

        private SocialActionBundle(String name, String connectedStatus, String disconnectedStatus, String dialogTitle, String showProfileText, int connectedIconRes, int disconnectedIconRes, SocialNetwork socialNetwork) {
            this.name = name;
            this.connectedStatus = connectedStatus;
            this.disconnectedStatus = disconnectedStatus;
            this.dialogTitle = dialogTitle;
            this.showProfileText = showProfileText;
            this.connectedIconRes = connectedIconRes;
            this.disconnectedIconRes = disconnectedIconRes;
            this.socialNetwork = socialNetwork;
        }
    }

}
