/*
 * Registers each kind of app data with a ReactivePersistanceEngine under a string key: profile,
 * own attendee, event cards, timeline, chat, attendees, notifications, badges, settings and ads.
 * Each registration carries a Jackson JavaType and a fetch function, and some fetch functions
 * build on the previously stored value. The public methods then read a key through getUpdatesFor
 * and start a refresh through update, and both return RxJava observables. All registration happens
 * in the constructor, so every key a public method uses must be added there with exactly the same
 * string. Several fetchers turn a JsonRpcException into a null or empty result and pass other
 * errors on.
 */
package com.brivivel.android.app.providers;

import android.content.SharedPreferences;
import android.util.Pair;

import com.brivivel.android.app.annotations.AppId;
import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.briefcase.ChatClearBriefcase;
import com.brivivel.android.app.model.chat.ChatMessagesResponse;
import com.brivivel.android.app.model.chat.Message;
import com.brivivel.android.app.model.events.Event;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.model.events.EventCardResponse;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.model.notifications.NotificationListResponse;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.requestademo.CommonSettings;
import com.brivivel.android.app.model.requestademo.SocialSettings;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.rest.BuilderClient;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.util.UtilityFunctions;

import timber.log.Timber;

/**
 * Reactive versions of the data providers
 * Sample usage:
 * dataFacade.getEventTuplesListUpdates().subscribe(eventTupleListUpdates::onNext, eventTupleListUpdates::onError);
 * dataFacade.updateEventTuplesList().subscribe(...);
 */
@Singleton
public class ReactiveDataFacade {
    /**
     * Set by field injection after the constructor returns, so registration code must not touch it
     * eagerly. updateProfile stores the profile id here.
     */
    @Inject @ForApplication
    SharedPreferences mGlobalPrefs;
    private final SocialProvider mSocialProvider;
    private final HoustonProvider mHoustonProvider;
    private final ReactivePersistanceEngine mReactivePersistanceEngine;
    private final BriefcaseHelper mBriefcaseHelper;
    private final BuilderClient mBuilderClient;

    /**
     * Taken from the injected mapper and used to build the JavaType registered with each key,
     * including the collection types for list items.
     */
    private final TypeFactory mTypeFactory;

    /**
     * These keys are used both when registering in the constructor and in the accessors, so both
     * sides must use the identical string.
     */
    private static final String BADGES_LIST = "badges_list";
    private static final String SOCIAL_SETTINGS = "social_setings";
    private static final String COMMON_SETTINGS = "common_setings";
    private static final String SPONSOR_ADS = "sponsor_ads";

    /**
     * Orders attendees by their rev. The attendee_all fetcher uses it to find the newest cached
     * attendee and to load only what follows that rev.
     */
    private final Comparator<Attendee> mAttendeeComparator = Utils.compareBy(a -> a.rev);

    @Inject
    public ReactiveDataFacade(final SocialProvider socialProvider,
                              final HoustonProvider houstonProvider,
                              final ObjectMapper mapper,
                              final ReactivePersistanceEngine reactivePersistanceEngine,
                              final ItemStreamerProvider itemStreamerProvider,
                              final BriefcaseHelper briefcaseHelper,
                              final BuilderClient builderClient,
                              @AppId String appId) {
        mSocialProvider = socialProvider;
        mHoustonProvider = houstonProvider;
        mReactivePersistanceEngine = reactivePersistanceEngine;
        mBriefcaseHelper = briefcaseHelper;
        mBuilderClient = builderClient;

        // Saved as a field because getSimpleType and the collection types need it. The mapper
        // itself is only captured by the settings lambdas.
        mTypeFactory = mapper.getTypeFactory();

        // The profile fetcher ignores both the stored profile and the action and always calls
        // myProfile. A JsonRpcException produces a null profile, and any other error reaches the
        // subscriber.
        reactivePersistanceEngine.addItem("user_profile", (Profile profile, Object action) -> {
            return mSocialProvider
                    .myProfile()
                    .onErrorResumeNext(err -> {
                        if (err instanceof JsonRpcException) {
                            return Observable.just((Profile) null);
                        } else {
                            return Observable.error(err);
                        }
                    });
        }, getSimpleType(Profile.class), true);

        // Receives the stored tuple list, which may be null before the first refresh, so that
        // cards whose version is unchanged on the server can be reused (see updateEventTuples).
        reactivePersistanceEngine.addItem("event_tuples", (List<EventCardTuple> eventTuples) -> {
            return updateEventTuples(eventTuples);
        }, mTypeFactory.constructCollectionType(ArrayList.class, EventCardTuple.class));

        // Same rule as the profile: a JsonRpcException from attendeeMe becomes a null Attendee,
        // and other errors propagate.
        reactivePersistanceEngine.addItem("attendee_me", () -> {
            return mSocialProvider
                    .attendeeMe()
                    .onErrorResumeNext(err -> {
                        if (err instanceof JsonRpcException) {
                            return Observable.just(null);
                        } else {
                            return Observable.error(err);
                        }
                    });
        }, getSimpleType(Attendee.class));

        // Timeline paging is handled by an ItemStreamer built around timelineFetch. Its Updatable
        // is registered as is, so the LoadAction built in updateTimeline is what reaches the
        // streamer.
        ReactivePersistanceEngine.Updatable<List<AbstractTimeLineContentItem>,
                ItemStreamer.LoadAction> timelineUpdatable =
                itemStreamerProvider
                .createStreamer(action -> mSocialProvider.timelineFetch(action))
                .getUpdatable();

        reactivePersistanceEngine.addItem("timeline_2",
                timelineUpdatable,
                mTypeFactory.constructCollectionType(ArrayList.class, AbstractTimeLineContentItem.class));

        // Inside the chat streamer, a JsonRpcException from chatFetch becomes an empty
        // ChatMessagesResponse, so the streamer receives an empty page instead of an error.
        ReactivePersistanceEngine.Updatable<List<Message>, ItemStreamer.LoadAction> chatUpdatable =
                itemStreamerProvider
                .createStreamer(action -> mSocialProvider
                        .chatFetch(action)
                        .onErrorResumeNext(err -> {
                            if (err instanceof JsonRpcException) {
                                return Observable.just(ChatMessagesResponse.empty());
                            } else {
                                return Observable.error(err);
                            }
                        }))
                .getUpdatable();

        reactivePersistanceEngine.addItem("chat_4",
                chatUpdatable,
                mTypeFactory.constructCollectionType(ArrayList.class, Message.class),
                true);

        // Incremental merge: the highest rev among the cached attendees is the starting point,
        // freshly loaded attendees come first in the concat and cached ones after, and distinct by
        // id keeps the first copy seen. For example, with cached A and B and a load that emits B
        // and C, the result is the new B, then C, then the cached A.
        reactivePersistanceEngine.addItem("attendee_all", (List<Attendee> attendeeList) -> {
            String lastRev = null;
            if (attendeeList != null && attendeeList.size() != 0) {
                Attendee topAttendee = Collections.max(attendeeList, mAttendeeComparator);
                lastRev = topAttendee.rev;
            }

            Observable<List<Attendee>> attendee =
                    Observable.concat(
                            loadAllAttendee(lastRev),
                            attendeeList != null ? Observable.from(attendeeList) : Observable.empty())
                    .distinct(item -> item.id)
                    .toList()
                    .onErrorResumeNext(err -> {
                        return attendeeList == null ? Observable.just(Collections.emptyList()) :
                                Observable.error(err);
                    });

            return attendee;
        }, mTypeFactory.constructCollectionType(ArrayList.class, Attendee.class));

        // The streamer's LoadAction is ignored: notifyFetch is always called with null, and a
        // JsonRpcException becomes an empty NotificationListResponse.
        ItemStreamer<Notification, NotificationListResponse> streamer =
                itemStreamerProvider.createStreamer(act -> {
                                return mSocialProvider.notifyFetch(null)
                                        .onErrorResumeNext(err -> {
                                            if (err instanceof JsonRpcException) {
                                                return Observable.just(NotificationListResponse.empty());
                                            } else {
                                                return Observable.error(err);
                                            }
                                        });
                        });

        ReactivePersistanceEngine.Updatable<List<Notification>,
                ItemStreamer.LoadAction> notificationsUpdatable =
                streamer.getUpdatable();

        reactivePersistanceEngine.addItem("notifications",
                notificationsUpdatable,
                mTypeFactory.constructCollectionType(ArrayList.class, Notification.class),
                true);

        // Only the items of the badges response are stored, and a JsonRpcException stores an empty
        // list.
        reactivePersistanceEngine.addItem(BADGES_LIST, () -> {
            return mSocialProvider
                    .badgesList()
                    .map(resp -> resp.items)
                    .onErrorResumeNext(err -> {
                        if (err instanceof JsonRpcException) {
                            return Observable.just(Collections.emptyList());
                        } else {
                            return Observable.error(err);
                        }
                    });
        }, mTypeFactory.constructCollectionType(ArrayList.class, Badge.class));

        // Only result.social_settings of the builder response is converted, and path never returns
        // null, so a missing field does not cause a null dereference here. A
        // JsonProcessingException is rethrown as a RuntimeException, and onErrorReturn turns that
        // or any other failure into a default SocialSettings.
        reactivePersistanceEngine.addItem(SOCIAL_SETTINGS,
                () -> mBuilderClient.socialSettings(appId)
                        .map(json -> {
                            SocialSettings socialSettings = null;
                            try {
                                socialSettings = mapper.treeToValue(
                                        json.path("result").path("social_settings"),
                                        SocialSettings.class
                                );
                            } catch (JsonProcessingException e) {
                                throw new RuntimeException(e);
                            }

                            return socialSettings;
                        })
                        .onErrorReturn(err -> new SocialSettings()),
                mTypeFactory.uncheckedSimpleType(SocialSettings.class));

        // Unlike social settings, a conversion failure is swallowed and leaves commonSettings
        // null, and any stream error also emits null, so subscribers can receive a null
        // CommonSettings.
        reactivePersistanceEngine.addItem(COMMON_SETTINGS,
                () -> mBuilderClient.commonSettings(appId)
                        .map(json -> {
                            CommonSettings commonSettings = null;
                            try {
                                commonSettings = mapper.treeToValue(
                                        json.path("result").path("common_settings"),
                                        CommonSettings.class
                                );
                            } catch (JsonProcessingException e) {
                            }

                            return commonSettings;
                        })
                        .onErrorReturn(err -> null),
                mTypeFactory.uncheckedSimpleType(CommonSettings.class));

        // Same merge as attendee_all: the newest cached rev is found with String.compareTo, new
        // ads precede cached ones, and distinct by id keeps the first copy. There is no error
        // fallback, so a failed load reaches the subscriber.
        reactivePersistanceEngine.addItem(SPONSOR_ADS, (List<Advertisement> oldAdsList) -> {
            String topRev = null;
            if (oldAdsList != null && oldAdsList.size() != 0) {
                Advertisement topAd = Collections.max(oldAdsList, (Advertisement lhs, Advertisement rhs) -> lhs.rev.compareTo(rhs.rev));
                topRev = topAd.rev;
            }

            return Observable.concat(
                    loadAllAds(topRev),
                    oldAdsList != null ? Observable.from(oldAdsList) : Observable.empty())
                .distinct(ad -> ad.id)
                .toList();
        }, mTypeFactory.constructCollectionType(ArrayList.class, Advertisement.class));

    }

    public Observable<Profile> getProfileUpdates() {
        return  mReactivePersistanceEngine.getUpdatesFor("user_profile");
    }

    /**
     * Each non-null profile from a refresh also saves its id as "profileId" in the application
     * preferences. A null profile, as produced for a JsonRpcException, leaves the saved id as it
     * was.
     */
    public Observable<Profile> updateProfile() {
        return mReactivePersistanceEngine.<Profile>update("user_profile")
                .doOnNext(profile -> {
                    if (profile != null)
                    mGlobalPrefs.edit().putString("profileId", profile.id).apply();
                });
    }

    public Observable<List<EventCardTuple>> getEventTuplesListUpdates() {
        return  mReactivePersistanceEngine.getUpdatesFor("event_tuples");
    }

    public Observable<List<EventCardTuple>> updateEventTuplesList() {
        return mReactivePersistanceEngine.update("event_tuples");
    }

    public Observable<Attendee> getMyAttendeeUpdates() {
        return mReactivePersistanceEngine.getUpdatesFor("attendee_me");
    }

    public Observable<Attendee> updateMyAttendee() {
        return mReactivePersistanceEngine.update("attendee_me");
    }

    public Observable<List<Badge>> getMyBadgesUpdates() {
        return mReactivePersistanceEngine.getUpdatesFor(BADGES_LIST);
    }

    /**
     * single errors when the current list holds no badge with this id or more than one, and that
     * error ends the returned stream.
     */
    public Observable<Badge> getBadgesUpdates(String badgeId) {
        return getMyBadgesUpdates()
                .flatMap(list -> Observable.from(list)
                        .filter(b -> b.id.equals(badgeId))
                        .single());
    }

    public Observable<List<Badge>> updateMyBadges() {
        return mReactivePersistanceEngine.update(BADGES_LIST);
    }

    public Observable<List<AbstractTimeLineContentItem>> getTimelineUpdates() {
        return mReactivePersistanceEngine.getUpdatesFor("timeline_2");
    }

    /**
     * Packs the paging parameters into the LoadAction that the timeline streamer receives.
     */
    public Observable<List<AbstractTimeLineContentItem>> updateTimeline(String fromCursor, String toRev, int minCount) {
        return mReactivePersistanceEngine.update("timeline_2",
                new ItemStreamer.LoadAction(fromCursor, toRev, minCount));
    }

    /**
     * The briefcase side yields the version of the first ChatClearBriefcase for this badge, or "0"
     * when the briefcase list holds none.
     */
    public Observable<List<Message>> getConversationUpdates(String targetBadge) {
        Observable<String> clearedIdObservable = mBriefcaseHelper
                .getBriefcaseObservable()
                .flatMap(list ->
                        Observable.from(list)
                                .ofType(ChatClearBriefcase.class)
                                .filter(e -> e.getBadgeId().equals(targetBadge))
                                .map(e -> e.attrs.version)
                                .firstOrDefault("0"));

        // For each chat list, keeps messages whose sender or recipient badge is the target badge.
        Observable<Observable<Message>> msgObservable = getChatUpdates()
                .map(list -> Observable.from(list)
                        .filter(m -> m.entry.fromBadge.id.equals(targetBadge) ||
                                     m.entry.toBadge.id.equals(targetBadge)));

        // Messages are kept only when their id sorts after the cleared version as a string. With
        // cleared version "0005", id "0007" stays and "0003" is dropped. Each combination yields a
        // list observable, and the trailing identity flatMap emits those lists.
        return Observable.combineLatest(clearedIdObservable, msgObservable,
                (clearedId, obs) -> obs
                        .filter(m -> (clearedId.compareTo(m.id) < 0))
                        .toList())
        .flatMap(UtilityFunctions.identity());
    }

    public Observable<List<Message>> getChatUpdates() {
        return mReactivePersistanceEngine.getUpdatesFor("chat_4");
    }

    /**
     * Like updateTimeline, the from, to and minCount values travel to the chat streamer inside a
     * LoadAction.
     */
    public Observable<List<Message>> updateChat(String from, String to, int minCount) {
        return mReactivePersistanceEngine.update("chat_4",
                new ItemStreamer.LoadAction(from, to, minCount));
    }

    /**
     * first fails when no cached attendee has this id. The error handler then logs, refreshes the
     * whole attendee list once and searches the result, and a second miss or a failed refresh
     * reaches the subscriber.
     */
    public Observable<Attendee> getAttendeeUpdates(String attendeeId) {
        return getAttendeeAllUpdates()
                .flatMap(list -> Observable.from(list).first(a -> a.id.equals(attendeeId)))
                .onErrorResumeNext(err -> {
                    Timber.e(err, "error fetching owner datails, try to reload attendee list");
                    return updateAttendeeAll()
                            .flatMap(list -> Observable.from(list).first(a -> a.id.equals(attendeeId)));
                });
    }

    public Observable<List<Attendee>> getAttendeeAllUpdates() {
        return    mReactivePersistanceEngine.getUpdatesFor("attendee_all");
    }

    public Observable<List<Attendee>> updateAttendeeAll() {
        return mReactivePersistanceEngine.update("attendee_all");
    }

    public Observable<List<Advertisement>> getAdsAllUpdates() {
        return mReactivePersistanceEngine.getUpdatesFor(SPONSOR_ADS);
    }

    public Observable<List<Advertisement>> updateAdsAll() {
        return mReactivePersistanceEngine.update(SPONSOR_ADS);
    }

    public Observable<List<Notification>> getNotifications() {
        return mReactivePersistanceEngine.getUpdatesFor("notifications");
    }

    public Observable<List<Notification>> updateNotifications() {
        return mReactivePersistanceEngine.update("notifications");
    }

    public Observable<SocialSettings> getSocialSettings() {
        return mReactivePersistanceEngine.getUpdatesFor(SOCIAL_SETTINGS);
    }

    public Observable<SocialSettings> updateSocialSettings() {
        return mReactivePersistanceEngine.update(SOCIAL_SETTINGS);
    }

    public Observable<CommonSettings> getCommonSettings() {
        return mReactivePersistanceEngine.getUpdatesFor(COMMON_SETTINGS);
    }

    public Observable<CommonSettings> updateCommonSettings() {
        return mReactivePersistanceEngine.update(COMMON_SETTINGS);
    }

    /**
     * Builds a non-generic JavaType for single-object items such as Profile and Attendee.
     */
    private JavaType getSimpleType(Class<?> clz) {
        return mTypeFactory.constructSimpleType(clz, new JavaType[0]);
    }

    /**
     * RxUtils.loadAllfromLastRev receives the starting rev, a fetch per rev parameter that unwraps
     * the response items, and a getter for each attendee's rev.
     */
    private Observable<Attendee> loadAllAttendee(String lastRev) {
        return RxUtils.loadAllfromLastRev(lastRev,
                revParam -> mSocialProvider.attendeeAll(revParam).map(e -> e.items),
                e -> e.rev);
    }

    /**
     * Same loader as loadAllAttendee, using adsAll and each ad's rev.
     */
    private Observable<Advertisement> loadAllAds(String lastRev) {
        return RxUtils.loadAllfromLastRev(lastRev,
                rev -> mSocialProvider.adsAll(rev).map(e -> e.items),
                adv -> adv.rev);
    }

    public static class EventCardTuple extends Pair<Event, EventCard> {
        @JsonCreator
        public EventCardTuple(@JsonProperty("first") Event first, @JsonProperty("second") EventCard second) {
            super(first, second);
        }
    }

    /**
     * Indexes the cached cards by event id, fetches the current event list, and requests cards in
     * batches of ten events, then flattens and collects all batches into one list. For example, 25
     * events lead to three eventCards calls with 10, 10 and 5 events.
     */
    private Observable<List<EventCardTuple>> updateEventTuples(final List<EventCardTuple> oldCards) {
        // without cached tuples every card is requested with version 0,
        // so events are updated anyway and cards are fetched as needed

        Map<String, EventCard> oldCardsMap = new HashMap<>();

        if (oldCards != null) {
            for (EventCardTuple tuple : oldCards) {
                // A later tuple with the same event id replaces an earlier one in the map.
                oldCardsMap.put(tuple.first.id, tuple.second);
            }
        }

        return mSocialProvider.eventList()
                .map(eventResponse -> eventResponse.items)
                .flatMapIterable(UtilityFunctions.identity())
                .buffer(10)
                .flatMap(list -> {
                    return eventCards(list, oldCardsMap).flatMapIterable(UtilityFunctions.identity());
                })
                .toList()
                .doOnNext(sList -> Timber.d("all tuples: %s", sList.size()));
    }

    private Observable<List<EventCardTuple>> eventCards(final List<Event> eventList,
                                                        final Map<String, EventCard> existing) {
        Observable<List<EventCardTuple>> result;

        // Each event sends the version of its cached card, or 0 without one, and responses are
        // matched back to events and cards by event id.
        if (eventList != null && !eventList.isEmpty()) {
            final HashMap<String, Integer> versions = new HashMap<>();
            final HashMap<String, Event> eventsMap = new HashMap<>();

            for (Event e : eventList) {
                int version = 0;
                EventCard card = existing.get(e.id);
                if (card != null) {
                    version = card.version;
                }
                versions.put(e.id, version);
                eventsMap.put(e.id, e);
            }

            result = mHoustonProvider.eventCards(versions)
                    .map(new Func1<Map<String, EventCardResponse>, List<EventCardTuple>>() {
                        @Override
                        public List<EventCardTuple> call(Map<String, EventCardResponse> responses) {
                            List<EventCardTuple> validCards = new ArrayList<>();

                            // The result follows the key order of the response map rather than the
                            // order of the event list.
                            for (String id : responses.keySet()) {
                                EventCardResponse cardResponse = responses.get(id);
                                // 304 reuses the cached card and 200 with data takes the new card.
                                // Any other code, or 200 without data, leaves that event out of
                                // the result.
                                if (cardResponse.code == 304) {
                                    validCards.add(new EventCardTuple(eventsMap.get(id), existing.get(id)));
                                } else if (cardResponse.code == 200 && cardResponse.data != null) {
                                    validCards.add(new EventCardTuple(eventsMap.get(id), responses.get(id).data));
                                }
                            }

                            return validCards;
                        }
                    });
        } else {
            // we don't have any events -- so we should not have any cards
            result = Observable.just(Collections.emptyList());
        }

        return result;
    }
}
