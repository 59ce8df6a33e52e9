/*
 * Builds the app's sliding side menu. The menu holds a list of features taken from the application
 * config, followed by the user's checked-in events when the app is not tied to an event, plus
 * header and footer panels whose visibility follows login and event state. onViewCreated starts
 * several RxJava streams: one turns profile and attendee updates into a UIState for switchUIState,
 * one fills the MergeAdapter once the config first arrives, and setupFeatures keeps the feature
 * list in step with the config and with hidden events. Tapping a feature maps it to a fragment
 * through getFeatureFragment, and the host activity shows that fragment. The app_color preference
 * is watched only between onResume and onPause.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.adapters.FeaturesAdapter;
import com.brivivel.android.app.adapters.MenuEventAdapter;
import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.annotations.EventId;
import com.brivivel.android.app.fragments.AttendeeActivityFragment;
import com.brivivel.android.app.fragments.AttendeeFragment;
import com.brivivel.android.app.fragments.EventCodeFragment;
import com.brivivel.android.app.fragments.EventsListFragment;
import com.brivivel.android.app.fragments.PoweredByBrivivelFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.WebViewFeatureFragment;
import com.brivivel.android.app.fragments.base.AbstractFeatureFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.fragments.guide.AboutDetailsFragment;
import com.brivivel.android.app.fragments.guide.AboutListFragment;
import com.brivivel.android.app.fragments.guide.ExhibitorsFragment;
import com.brivivel.android.app.fragments.guide.PagerFragment;
import com.brivivel.android.app.fragments.guide.SpeakersFragment;
import com.brivivel.android.app.fragments.guide.SponsorsFragment;
import com.brivivel.android.app.fragments.maps.MapFeatureFragmentBuilder;
import com.brivivel.android.app.fragments.schedule.ScheduleRootFragment;
import com.brivivel.android.app.fragments.settings.AppSettingsFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettings;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.events.Event;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.fake.EventCodeFeature;
import com.brivivel.android.app.model.features.fake.EventFeature;
import com.brivivel.android.app.model.features.fake.FakeAttendeeFeature;
import com.brivivel.android.app.model.features.fake.TimeLineFeature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.WebViewFeature;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.guide.page.ExhibitMapFeature;
import com.brivivel.android.app.model.features.guide.page.NewsFeature;
import com.brivivel.android.app.model.features.guide.page.TwitterFeature;
import com.brivivel.android.app.model.features.items.AboutSection;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.transformation.RoundedTransformation;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.BrivivelButton;
import com.commonsware.cwac.merge.MergeAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class LeftMenuFragment extends BaseAppFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Injectable {
    /**
     * Null when no event is selected; outside single-event apps, the profile stream uses this to
     * choose APP over EVENT_MULTI.
     */
    @Inject
    @EventId
    protected String mEventId;
    /**
     * Passed with an event id to the MainActivity that opens when an event row is tapped.
     */
    @Inject
    @AppId
    protected String mAppId;

    @Inject
    protected HoustonProvider mHoustonProvider;
    @Inject
    ReactiveDataFacade mReactiveDataFacade;
    @Inject
    SocialProvider mSocialProvider;
    @Inject
    KeenHelper mKeenHelper;
    @Inject
    FlowUtils mFlowUtils;
    @Inject
    AppMetadataHelper mAppMetadataHelper;

    /**
     * These view fields are filled by the view injector once the view exists, so they are only
     * valid between view creation and view teardown.
     */
    @InjectView(R.id.menu_list_view)
    ListView mMenuListView;

    @InjectView(R.id.create_account_panel)
    View mCreateAccountLayout;

    @InjectView(R.id.account_settings_container)
    View mAccountSettingsContainer;
    @InjectView(R.id.back_to_events_list_container)
    View backToEventsView;
    @InjectView(R.id.powered_by_brivivel_container)
    View poweredByBrivivelContainer;
    @InjectView(R.id.back_to_events_arrow)
    ImageView backToEventsArrow;
    @InjectView(R.id.account_settings_icon)
    ImageView accountSettingsIcon;
    @InjectView(R.id.profile_container)
    View profileContainer;
    @InjectView(R.id.search)
    View searchView;
    @InjectView(R.id.powered_by_brivivel_info)
    ImageView poweredByBrivivelInfo;
    @InjectView(R.id.powered_by_brivivel)
    ImageView poweredByBrivivel;
    @InjectView(R.id.create_account_layout)
    BrivivelButton createProfileButton;

    /**
     * Created in onViewCreated; onItemClick and openTimeline call it, so neither may run before
     * the view has been set up.
     */
    private FeaturesAdapter mFeaturesAdapter;

    /**
     * Header states; switchUIState turns each one into a visibility setting for the same five
     * panels.
     */
    enum UIState {
        NOT_LOGINED,
        APP,
        EVENT_MULTI,
        EVENT_SINGLE,
        SINGLE_EVENT_NOT_COMPLETED;
    }

    /**
     * Begins as NOT_LOGINED, which is also the first value the state stream in onViewCreated
     * emits.
     */
    private UIState mUIState = UIState.NOT_LOGINED;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_left_menu;
    }

    /**
     * Inflated with a null parent, so the row belongs to no view until the MergeAdapter places it
     * in the list.
     */
    private View getHeader(String title) {
        View header = LayoutInflater.from(getActivity())
                .inflate(R.layout.adapter_item_feature_header, null);
        ((TextView) header.findViewById(R.id.text)).setText(title);
        return header;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both refreshes run once per fragment creation and their results are discarded through
        // RxUtils.nop; they are subscribed only for their side effects, and tying them to
        // onDestroy stops any still running.
        unsubscribeOnDestroy(
                mReactiveDataFacade.updateCommonSettings()
                        .subscribe(RxUtils.nop()));

        unsubscribeOnDestroy(mReactiveDataFacade.updateSocialSettings().subscribe(RxUtils.nop()));
    }

    private void updateBackToEventsColor() {
        // The app colour at alpha 200 out of 255, roughly 78% opaque. A single drawable instance
        // backs both the back-to-events and the account settings panels.
        ColorDrawable backToEventsBackground = new ColorDrawable(getBaseActivity().getAppColor());
        backToEventsBackground.setAlpha(200);
        backToEventsView.setBackgroundDrawable(backToEventsBackground);
        mAccountSettingsContainer.setBackgroundDrawable(backToEventsBackground);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The powered-by icons are tinted grey, and the arrow and settings icon are tinted white
        // to stand out on the coloured panels set below.
        Utils.setImageViewOverrideColor(poweredByBrivivel, 0xFF8D8D8D);
        Utils.setImageViewOverrideColor(poweredByBrivivelInfo, 0xFF8D8D8D);
        Utils.setImageViewOverrideColor(backToEventsArrow, Color.WHITE);
        Utils.setImageViewOverrideColor(accountSettingsIcon, Color.WHITE);

        updateBackToEventsColor();

        // Settings updates are applied on the main thread because they change view visibility.
        unsubscribeOnDestroyView(mReactiveDataFacade.getCommonSettings()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonSettings -> {
                    boolean showPoweredBy;

                    // With null settings the builder resource decides; for example,
                    // builder_show_powered_by set to false makes the footer GONE, which also frees
                    // its space.
                    if (commonSettings == null) {
                        //use default
                        showPoweredBy = getResources().getBoolean(R.bool.builder_show_powered_by);
                    } else {
                        showPoweredBy = commonSettings.showPoweredBy;
                    }

                    poweredByBrivivelContainer.setVisibility(showPoweredBy ? View.VISIBLE : View.GONE);
                }));

        // The MergeAdapter joins its parts in the order they are added, and positions count across
        // all of them; the features adapter is added first, so its positions start at 0.
        final MergeAdapter mergeAdapter = new MergeAdapter();

        mFeaturesAdapter = new FeaturesAdapter(getActivity());
        // Must come after mFeaturesAdapter is assigned, because setupFeatures subscribes to swap
        // on this instance.
        setupFeatures(mFeaturesAdapter);

        // Asks for a profile refresh; the stream below reacts to whatever getProfileUpdates emits
        // from now on.
        mReactiveDataFacade.updateProfile();
        // concat emits NOT_LOGINED at once, so the sign-up panel shows until a non-null user
        // arrives. Null users are filtered out, so this stream never returns to NOT_LOGINED.
        // switchMap drops the previous inner stream on each new user, so only the latest user's
        // attendee updates set the state.
        unsubscribeOnDestroyView(
                Observable.concat(
                Observable.just(UIState.NOT_LOGINED),
                mReactiveDataFacade.getProfileUpdates()
                        .filter(user -> user != null)
                        .switchMap(user -> {
                            // In a single-event app the attendee record decides the state: null
                            // means the profile is not completed. In other apps the state is fixed
                            // for each user: APP without an event id, EVENT_MULTI with one.
                            if (mAppMetadataHelper.isSingle()) {
                                return mReactiveDataFacade.getMyAttendeeUpdates().map(me -> {
                                    if (me == null) {
                                        return UIState.SINGLE_EVENT_NOT_COMPLETED;
                                    } else {
                                        return UIState.EVENT_SINGLE;
                                    }
                                });
                            } else if (mEventId == null) {
                                return Observable.just(UIState.APP);
                            } else {
                                return Observable.just(UIState.EVENT_MULTI);
                            }
                        })
                )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(state -> switchUIState(state))
        );

        // first() takes only the first config, so the merged list is built once per view; feature
        // entries still change later through setupFeatures.
        unsubscribeOnDestroyView(
                mHoustonProvider.getApplicationConfig()
                        .first()
                        .subscribe(applicationConfig -> {

                            mergeAdapter.addAdapter(mFeaturesAdapter);

                            // When the config is neither an event nor a single event, the list
                            // adds checked-in events below the features, under a header row that
                            // is hidden when there are none.
                            if (!applicationConfig.data.isEventOrSingleEvent()) {
                                final View eventsHeader = getHeader(getString(R.string.your_events_checked_in));
                                // The header is added as not enabled, so it shows as a plain label
                                // and is not a selectable row.
                                mergeAdapter.addView(eventsHeader, false);
                                // The callback receives an event tuple whose first holds the event
                                // id and attendee, and whose second holds the display name and
                                // start date; it asks the user to confirm the checkout.
                                final MenuEventAdapter menuEventAdapter = new MenuEventAdapter(
                                        getActivity(), data -> {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage(getString(R.string.checkout_confirmation_question, data.second.name));
                                    builder.setNegativeButton(android.R.string.cancel, null);
                                    builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {

                                        // Network is checked before the progress dialog appears,
                                        // so with no connection the user sees an alert and nothing
                                        // is sent.
                                        if (!Utils.isNetworkAvailable(getActivity())) {
                                            Utils.showAlert(getActivity(), getString(R.string.alert), getString(R.string.no_internet_connection));
                                        } else {

                                            // The dialog is indeterminate and can be cancelled;
                                            // cancelling only closes it, while the checkout keeps
                                            // running.
                                            final Dialog progressDialog = ProgressDialog.show(
                                                    getActivity(),
                                                    getString(R.string.checking_out),
                                                    getString(R.string.this_can_take_feq_seconds),
                                                    true, true);
                                            // Chain: check out on the server, report the checkout
                                            // to Keen, then refresh the event tuple list.
                                            // finallyDo closes the dialog on success and on error
                                            // alike. The subscription is tied to fragment
                                            // destruction, not view destruction, so a checkout in
                                            // flight outlives a teardown of the view.
                                            unsubscribeOnDestroy(mSocialProvider.checkout(data.first.id)
                                                    .doOnNext(s -> mKeenHelper.reportCheckout(data.first.id))
                                                    .flatMap(s -> mReactiveDataFacade.updateEventTuplesList())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .finallyDo(progressDialog::dismiss)
                                                    .subscribe(
                                                            tuples -> {
                                                                Timber.d("%s checkout ok", data.first.id);
                                                            },
                                                            e -> {
                                                                Utils.userError(getActivity(), e, getString(R.string.could_not_proceed_at_the_moment_error), "failed to checkout event " + data.first.id);
                                                            })
                                            );
                                        }
                                    });
                                    builder.create().show();
                                });

                                mergeAdapter.addAdapter(menuEventAdapter);

                                // Filtering runs on the io scheduler and the result returns to the
                                // main thread. Only events whose attendee is non-null and checked
                                // in are kept; for example, three events with one checked in leave
                                // a list of one.
                                unsubscribeOnDestroyView(
                                        mReactiveDataFacade.getEventTuplesListUpdates()
                                                .observeOn(Schedulers.io())
                                                .flatMap(eventCardTuples -> Observable.from(eventCardTuples)
                                                        .filter(eventCardTuple -> eventCardTuple.first.attendee != null && eventCardTuple.first.attendee.checkedIn)
                                                        .toList()
                                                )
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(eventCardTuples -> {
                                                    // setActive removes the header from the merged
                                                    // positions when the list is empty, in addition to
                                                    // hiding it, so no blank row remains.
                                                    eventsHeader.setVisibility(eventCardTuples.size() > 0 ? View.VISIBLE : View.GONE);
                                                    mergeAdapter.setActive(eventsHeader, eventCardTuples.size() > 0);

                                                    // Sorts by start date, earliest first; the 0 passed
                                                    // to nullSafe is the fallback result, which treats
                                                    // such a pair as equal.
                                                    Collections.sort(eventCardTuples, (e1, e2) -> Utils.nullSafe(
                                                                    () -> e1.second.startDate.compareTo(e2.second.startDate),
                                                                    0
                                                            )
                                                    );

                                                    menuEventAdapter.swap(eventCardTuples);
                                                })
                                );
                            } else {
                                // For AppConfigDetails configs the account settings panel is
                                // hidden here when the config arrives.
                                if (applicationConfig.data instanceof AppConfigDetails) {
                                    mAccountSettingsContainer.setVisibility(View.GONE);
                                }

                                // Each attendee update rebinds the profile header, including the
                                // click handler for its settings icon.
                                unsubscribeOnDestroyView(mReactiveDataFacade.getMyAttendeeUpdates()
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(
                                                        attendee -> {
                                                            final TextView badgeName = (TextView) profileContainer.findViewById(R.id.badge_name_text_view);
                                                            final TextView badgeCompany = (TextView) profileContainer.findViewById(R.id.badge_company_text_view);
                                                            final ImageView avatar = (ImageView) profileContainer.findViewById(R.id.avatar_image_view);
                                                            final ImageView profileSettings = (ImageView) profileContainer.findViewById(R.id.profile_settings_image_view);

                                                            if (attendee != null) {
                                                                badgeName.setText(attendee.badge.attrs.name);
                                                                Utils.setValueOrHide(attendee.badge.attrs.company, badgeCompany);

                                                                // treat an empty icon URL as missing
                                                                String iconUrl = attendee.badge.attrs.icon;
                                                                if ("".equals(iconUrl)) {
                                                                    iconUrl = null;
                                                                }

                                                                // Picasso rejects an empty path but accepts null and
                                                                // shows the placeholder instead, which is why an
                                                                // empty URL was turned into null above.
                                                                Picasso.with(getActivity())
                                                                        .load(iconUrl)
                                                                        .error(R.drawable.left_menu_profile_avatar)
                                                                        .placeholder(R.drawable.left_menu_profile_avatar)
                                                                        .fit()
                                                                        .transform(new RoundedTransformation(getResources().getDimensionPixelSize(R.dimen.round_radius), getResources().getDimensionPixelSize(R.dimen.event_icon_border)))
                                                                        .into(avatar);

                                                                // The network is checked on each tap, not once at
                                                                // binding time; the badge id then opens that badge's
                                                                // settings.
                                                                profileSettings.setOnClickListener(v -> {
                                                                    if (!Utils.isNetworkAvailable(getActivity())) {
                                                                        Utils.showAlert(getActivity(), getString(R.string.alert), getString(R.string.no_internet_connection));
                                                                    } else {
                                                                        getBaseActivity().switchContent(EventBadgeSettings.newInstance(attendee.badge.id), Source.LEFT_MENU, false, true);
                                                                    }
                                                                });
                                                            } else {
                                                                // With no attendee, tapping the settings icon leads
                                                                // to login or to profile completion, whichever
                                                                // loginOrCompleteProfileFragment supplies.
                                                                profileSettings.setOnClickListener(v -> {
                                                                    if (!Utils.isNetworkAvailable(getActivity())) {
                                                                        Utils.showAlert(getActivity(), getString(R.string.alert), getString(R.string.no_internet_connection));
                                                                    } else {
                                                                        unsubscribeOnDestroyView(
                                                                                mFlowUtils.loginOrCompleteProfileFragment()
                                                                                        .observeOn(AndroidSchedulers.mainThread())
                                                                                        .subscribe(
                                                                                                profileFragment -> {
                                                                                                    getBaseActivity().switchContent(profileFragment, Source.LEFT_MENU, false, true);
                                                                                                })
                                                                        );
                                                                    }
                                                                });
                                                            }
                                                        },
                                                        ex -> {
                                                            // An error in the attendee stream ends this
                                                            // subscription, so the header stops updating after
                                                            // the alert.
                                                            Utils.showAlert(getActivity(), ex.getLocalizedMessage());
                                                        }
                                                ));
                            }


                            // Single choice mode keeps one row checked. The adapter is set last,
                            // after all its parts are added, and because of first() this happens
                            // once per view.
                            mMenuListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
                            mMenuListView.setAdapter(mergeAdapter);

                        })
        );
    }

    /**
     * Keeps the features adapter current. combineLatest re-emits whenever the config or the
     * event-code flag changes, and each emission rebuilds a list sorted by priority, with
     * menu-only features placed at the top.
     */
    private void setupFeatures(FeaturesAdapter featuresAdapter) {
        Observable<Boolean> showEventCodeFeatureOb;
        if (!mAppMetadataHelper.isSingle()) {
            // The flag starts as false, so combineLatest can emit as soon as the config arrives
            // instead of waiting for the event list.
            showEventCodeFeatureOb = Observable.concat(
                    // return non-interested state initially
                    Observable.just(false),

                    mReactiveDataFacade.getEventTuplesListUpdates()
                            .flatMap(tuples -> Observable.from(tuples)

                                            // does db have a hidden and a non-attended events
                                            .filter(tuple -> Utils.nullSafe(() -> tuple.second.visibility.equals("hidden"), false) && !tuple.first.attended)
                                            .isEmpty()
                                            // emit true when such events exist
                                            .map(isEmpty -> !isEmpty)
                            )
            );
        } else {
            // Single-event apps never offer the event code entry.
            showEventCodeFeatureOb = Observable.just(false);
        }

        unsubscribeOnDestroyView(
                Observable.combineLatest(
                        mHoustonProvider.getApplicationConfig(),
                        showEventCodeFeatureOb,
                        Pair::new
                )
                .observeOn(AndroidSchedulers.mainThread())
                .map(configShowEventCodePair -> {
                    AppStageConfig appStageConfig = configShowEventCodePair.first;
                    Boolean showEventCode = configShowEventCodePair.second;

                    final List<Feature> features;
                    if (appStageConfig.data.features != null) {
                        // A copy is made so that sorting and inserting here leave the config's own
                        // list unchanged.
                        features = new ArrayList<>(appStageConfig.data.features);
                    } else {
                        features = new ArrayList<>();
                    }

                    // Sorting happens before the inserts below, so those entries stay at the top
                    // whatever their priority.
                    Collections.sort(features, new DataUtils.PriorityComparator());

                    // Example with sorted features [A, B]: an event config gives [TimeLine,
                    // FakeAttendee, A, B]; otherwise, with showEventCode true, EventCode goes in
                    // at 0 and Event in front of it, giving [Event, EventCode, A, B], and with
                    // false the result is [Event, A, B].
                    if (appStageConfig.data.isEventOrSingleEvent()) {
                        features.add(0, new TimeLineFeature(getActivity()));
                        features.add(1, new FakeAttendeeFeature(getActivity()));
                    } else {
                        if (showEventCode) {
                            features.add(0, new EventCodeFeature(getActivity()));
                        }
                        features.add(0, new EventFeature(getActivity()));
                    }

                    return features;
                })
                .subscribe(featuresAdapter::swap));
    }

    /**
     * Rows may be a Feature, an event tuple or the disabled header. aPosition counts across the
     * whole merged list, and because the features adapter comes first it equals the feature's own
     * index when passed to setSelectedIndex.
     */
    @OnItemClick(R.id.menu_list_view)
    public void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long aId) {
        if (aParent.getAdapter().getItem(aPosition) instanceof Feature) {
            Feature feature = (Feature) aParent.getAdapter().getItem(aPosition);
            // getFeatureFragment throws IllegalStateException for an unknown feature or a web view
            // feature with no web view; either is shown as an alert instead of crashing.
            try {
                BaseFragment fragment = getFeatureFragment(mKeenHelper, feature, getBaseActivity());
                getBaseActivity().switchContent(fragment, Source.LEFT_MENU, true, false);
                mFeaturesAdapter.setSelectedIndex(aPosition);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showAlert(getActivity(), "" + e.getLocalizedMessage());
            }
        } else if (aParent.getAdapter().getItem(aPosition) instanceof ReactiveDataFacade.EventCardTuple) {
            ReactiveDataFacade.EventCardTuple aItem = (ReactiveDataFacade.EventCardTuple) aParent.getAdapter().getItem(aPosition);

            Event e = aItem.first;

            // An event row opens a new MainActivity scoped to that event, carrying the app id and
            // the event id.
            final Intent intent = new Intent(getActivity(), MainActivity.class);
            BaseAppActivity.putArgs(intent, mAppId, e.id);
            startActivity(intent);
        }
    }

    /**
     * Index 0 holds TimeLineFeature only in event configs, where it is inserted first.
     */
    public void openTimeline() {
        mFeaturesAdapter.setSelectedIndex(0);
        getBaseActivity().switchContent(TimeLineFragment.newInstance(), true, false);
    }

    /**
     * The instanceof checks run in order, so a feature class that extends another listed type is
     * handled by whichever check comes first. Usage is reported to Keen only when the feature has
     * a non-empty type.
     */
    public static BaseFragment getFeatureFragment(KeenHelper aKeenHelper, Feature aFeature, BaseAppActivity activity) {
        if (!TextUtils.isEmpty(aFeature.type)) {
            aKeenHelper.reportFeature(aFeature);
        }

        BaseFragment fragment;
        if (aFeature instanceof ExhibitMapFeature) {
            fragment = PagerFragment.newInstance(aFeature, true);
        } else if (aFeature instanceof MapFeature) {
            fragment = MapFeatureFragmentBuilder.newMapFeatureFragment(aFeature.id, aFeature.name);
        } else if (aFeature instanceof ExhibitorsFeature) {
            fragment = AbstractFeatureFragment.create(aFeature, ExhibitorsFragment.class, activity);
        } else if (aFeature instanceof NewsFeature) {
            fragment = PagerFragment.newInstance(aFeature);
        } else if (aFeature instanceof ScheduleFeature) {
            fragment = ScheduleRootFragment.newInstance(aFeature);
        } else if (aFeature instanceof SpeakersFeature) {
            fragment = AbstractFeatureFragment.create(aFeature, SpeakersFragment.class, activity);
        } else if (aFeature instanceof TwitterFeature) {
            fragment = PagerFragment.newInstance(aFeature);
        } else if (aFeature instanceof TimeLineFeature) {
            fragment = new TimeLineFragment();
        } else if (aFeature instanceof SponsorsFeature) {
            fragment = AbstractFeatureFragment.create(aFeature, SponsorsFragment.class, activity);
        } else if (aFeature instanceof AboutFeature) {
            AboutFeature f = (AboutFeature) aFeature;
            // An About feature with exactly one section opens that section's details directly and
            // logs the view; zero sections, several, or null open the list instead.
            if (f.sections != null && f.sections.size() == 1) {
                AboutSection section = f.sections.get(0);
                fragment = AboutDetailsFragment.newInstance(f.name, section.title, section.content);
                aKeenHelper.reportObjectDetails(aFeature.id, section.type, section.id);
            } else {
                fragment = AbstractFeatureFragment.create(aFeature, AboutListFragment.class, activity);
            }
        } else if (aFeature instanceof EventFeature) {
            fragment = EventsListFragment.newInstance();
        } else if (aFeature instanceof FakeAttendeeFeature) {
            fragment = new AttendeeFragment();
        } else if (aFeature instanceof WebViewFeature) {
            // A web view feature with no web view has no URL to open, so it throws here and
            // onItemClick shows the message.
            if (((WebViewFeature) aFeature).webview == null) {
                throw new IllegalStateException("WebView is empty!");
            } else {
                fragment = WebViewFeatureFragment.newInstance(aFeature.name, ((WebViewFeature) aFeature).webview.url);
            }
        } else if (aFeature instanceof EventCodeFeature){
            fragment = EventCodeFragment.newInstance();
        } else {
            // Any other feature type throws; onItemClick catches this and shows the message.
            throw new IllegalStateException("Can't find Fragment for this feature: " + aFeature);
        }
        return fragment;
    }

    @OnClick(R.id.create_account_layout)
    protected void onProfileClicked() {
        unsubscribeOnDestroyView(
                mFlowUtils.loginOrCompleteProfileFragment()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        fragment -> {
                            getBaseActivity().switchContent(fragment, Source.LEFT_MENU, false, true);
                        })
        );
    }

    @OnClick(R.id.powered_by_brivivel_container)
    public void onPoweredByBrivivelClick() {
        getBaseActivity().switchContent(PoweredByBrivivelFragment.newInstance(), Source.LEFT_MENU, true, false);
    }

    @OnClick(R.id.account_settings_container)
    public void onAccountSettingsClick() {
        getBaseActivity().switchContent(AppSettingsFragment.newInstance(), Source.LEFT_MENU, true, false);
    }

    @OnClick(R.id.back_to_events_list_container)
    public void onBackToEventsListClick() {
        // Closes the host activity instead of switching content in the menu.
        getBaseActivity().finish();
    }


    @OnClick(R.id.search)
    public void onSearchClick() {
        getBaseActivity().switchContent(
                new SearchFragment(),
                Source.LEFT_MENU,
                false,
                true);
    }

    @OnClick(R.id.profile_container)
    public void onProfileClick() {
        // first() then filter means that if the first attendee value is null, nothing is emitted
        // and the tap does nothing.
        unsubscribeOnDestroyView(
                mReactiveDataFacade.getMyAttendeeUpdates()
                        .first()
                        .filter(attendee -> attendee != null)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                myAttendee -> {
                                    BaseFragment f = AttendeeActivityFragment.newInstance(myAttendee.id);
                                    getBaseActivity().switchContent(f, Source.LEFT_MENU, false, true);
                                },
                                ex -> {
                                    Utils.showAlert(getActivity(), ex.getMessage());
                                })
        );
    }

    /**
     * Each case sets the same five panels, so the result never depends on the previous state; the
     * button label is set only in the two states where its panel is visible.
     */
    final void switchUIState(UIState uiState) {
        this.mUIState = uiState;

        switch (uiState) {
            // Example: NOT_LOGINED shows the sign-up panel and search; APP shows only account
            // settings; EVENT_MULTI adds back-to-events next to profile and search.
            case NOT_LOGINED:
                mCreateAccountLayout.setVisibility(View.VISIBLE);
                createProfileButton.setText(getString(R.string.sign_up));
                mAccountSettingsContainer.setVisibility(View.GONE);
                backToEventsView.setVisibility(View.GONE);
                profileContainer.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                break;
            case APP:
                mCreateAccountLayout.setVisibility(View.GONE);
                mAccountSettingsContainer.setVisibility(View.VISIBLE);
                backToEventsView.setVisibility(View.GONE);
                profileContainer.setVisibility(View.GONE);
                searchView.setVisibility(View.GONE);
                break;
            case EVENT_MULTI:
                backToEventsView.setVisibility(View.VISIBLE);
                mCreateAccountLayout.setVisibility(View.GONE);
                mAccountSettingsContainer.setVisibility(View.GONE);
                profileContainer.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);
                break;
            case EVENT_SINGLE:
                backToEventsView.setVisibility(View.GONE);
                mCreateAccountLayout.setVisibility(View.GONE);
                mAccountSettingsContainer.setVisibility(View.GONE);
                profileContainer.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);
                break;
            case SINGLE_EVENT_NOT_COMPLETED:
                backToEventsView.setVisibility(View.GONE);
                createProfileButton.setText(getString(R.string.complete_profile));
                mCreateAccountLayout.setVisibility(View.VISIBLE);
                mAccountSettingsContainer.setVisibility(View.GONE);
                profileContainer.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        // Only changes to the app colour affect this menu; all other keys are ignored.
        if ("app_color".equals(key)) {
            updateBackToEventsColor();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here pairs with removal in onPause, so colour changes made while the
        // fragment is paused are not delivered to it.
        getBaseActivity().getAppSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        // The listener is removed before super.onPause, while the activity's preferences are still
        // in reach.
        getBaseActivity().getAppSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }


}
