/*
 * Builds the event timeline list and keeps it current. Server content, posts still pending
 * locally, my attendee and the extra rows (news, tweets, map) are combined, and TimeLineAggregator
 * merges them into the adapter's rows on each change of any of them. refresh() and loadMore() only
 * ask ReactiveDataFacade to update the timeline; new content reaches the list through
 * getTimelineUpdates. mContent, mLoadingMore and mNoMore keep paging from overlapping or running
 * past the end. Picking a photo goes through a child ImagePickFragment, whose result opens
 * EditMessageFragment with the image.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Pair;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.timeline.SocialAdapterContainer;
import com.brivivel.android.app.adapters.timeline.TimeLineAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.fragments.guide.TweetDetailsFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.custom.MapCustomTimeLineItem;
import com.brivivel.android.app.model.timeline.recent.RecentNewsItem;
import com.brivivel.android.app.model.timeline.recent.RecentTweetsItem;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.providers.timeline.TimeLineAggregator;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import twitter4j.Status;

import timber.log.Timber;

/**
 * The event's timeline: posts and photos of the attendees (with the ones written here while they
 * are sent), quick polls, the latest news and tweets, and the venue map. Pull to refresh reloads
 * the top; scrolling to the end loads the next page.
 */
public class TimeLineFragment extends BaseAppFragment implements SocialAdapterContainer, Injectable,
        ImagePickFragment.ImagePickerReceiver {

    /**
     * Items asked for per request, both for a refresh and for each further page.
     */
    private static final int PAGE = 20;
    private static final String IMAGE_PICKER_TAG = "IMAGE_PICKER_TAG";

    @Inject
    ReactiveDataFacade mReactiveDataFacade;
    @Inject
    SocialProvider mSocialProvider;
    @Inject
    LocalTimelineManager mLocalTimelineManager;
    @Inject
    KeenHelper mKeenHelper;

    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.list)
    ListView mListView;
    @InjectView(R.id.empty_view)
    View mEmptyView;

    private TimeLineAdapter mAdapter;
    /**
     * The server content last combined; its size and last id drive loadMore, and while it is empty
     * loadMore does nothing.
     */
    private List<AbstractTimeLineContentItem> mContent = Collections.emptyList();
    /**
     * True while a page request runs, so further scroll events do not start a second one.
     */
    private boolean mLoadingMore;
    /**
     * Set once a page brings no new items or fails; refresh clears it.
     */
    private boolean mNoMore;

    public static TimeLineFragment newInstance() {
        return new TimeLineFragment();
    }

    public TimeLineFragment() {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_timeline;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.timeline);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new TimeLineAdapter(this, true);
        // Added only on first creation; after a recreation the fragment manager restores the child
        // under the same tag, which newPhoto looks up.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(new ImagePickFragment(), IMAGE_PICKER_TAG).commit();
        }
        mKeenHelper.reportViewTimeline();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView.setAdapter(mAdapter);

        // Each source starts with an empty list and turns errors into one, so the timeline can
        // show before news, tweets or the map arrive, and without them if they fail; rows come in
        // the order news, tweets, map.
        Observable<List<TimeLineItem>> extra = Observable.combineLatest(
                recentNews().startWith(Collections.<TimeLineItem>emptyList()),
                recentTweets().startWith(Collections.<TimeLineItem>emptyList()),
                mapItem().startWith(Collections.<TimeLineItem>emptyList()),
                (news, tweets, map) -> {
                    List<TimeLineItem> all = new ArrayList<>(news);
                    all.addAll(tweets);
                    all.addAll(map);
                    return all;
                });

        // combineLatest needs one emission from every source before it emits; the local changes
        // get a placeholder first value for that reason.
        unsubscribeOnDestroyView(Observable.combineLatest(
                mReactiveDataFacade.getTimelineUpdates(),
                mReactiveDataFacade.getMyAttendeeUpdates(),
                extra,
                mLocalTimelineManager.getChanges().startWith(new Object()),
                (content, me, extraItems, change) -> {
                    mContent = content;
                    // Pending local items for me go before the server content, and the merged list
                    // plus the extra rows go to TimeLineAggregator with my id, or null when there
                    // is no attendee.
                    List<TimeLineItem> all = new ArrayList<>(mLocalTimelineManager.getPendingItems(me));
                    all.addAll(content);
                    return Pair.create(me, TimeLineAggregator.aggregate(all, me != null ? me.id : null, extraItems));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showRows, err -> Timber.e(err, "can not show the timeline")));

        mSwipeRefreshLayout.setOnRefreshListener(this::refresh);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires whenever the last row is visible, which happens on many scroll events;
                // loadMore's guards keep that to one request at a time, and an empty list never
                // triggers it.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
        // Each new view starts a reload of the top of the timeline.
        refresh();
    }

    private void showRows(Pair<Attendee, List<TimeLineItem>> meAndRows) {
        Attendee me = meAndRows.first;
        List<TimeLineItem> rows = meAndRows.second;
        // My id is set before the rows so the adapter renders them with the current attendee.
        mAdapter.setMyAttendeeId(me != null ? me.id : null);
        mAdapter.setObjects(rows);
        // The empty view shows only when the aggregated rows, extras included, are empty.
        mEmptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Reloads the top of the timeline.
     */
    void refresh() {
        // A refresh reopens paging that had stopped at the end.
        mNoMore = false;
        mSwipeRefreshLayout.setRefreshing(true);
        // lastOrDefault waits for the update to finish and gives null if it emitted nothing, so a
        // completion without items still hides the spinner.
        unsubscribeOnDestroyView(mReactiveDataFacade.updateTimeline(null, null, PAGE)
                .lastOrDefault(null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> mSwipeRefreshLayout.setRefreshing(false), err -> {
                    Timber.e(err, "can not refresh the timeline");
                    mSwipeRefreshLayout.setRefreshing(false);
                }));
    }

    /**
     * Loads the page after the last item held; stops once a page brings nothing new.
     */
    void loadMore() {
        if (mLoadingMore || mNoMore || mContent.isEmpty()) {
            return;
        }
        mLoadingMore = true;
        final int before = mContent.size();
        // The id of the last item held is the cursor for the next page.
        unsubscribeOnDestroyView(mReactiveDataFacade.updateTimeline(mContent.get(before - 1).id, null, PAGE)
                .lastOrDefault(null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    mLoadingMore = false;
                    // No more pages when the updated list is not longer than before; for example
                    // 40 items held and 40 returned stops paging, while 55 returned keeps it
                    // going.
                    mNoMore = list == null || list.size() <= before;
                }, err -> {
                    Timber.e(err, "can not load more of the timeline");
                    mLoadingMore = false;
                    // After a failed page, scrolling stops asking for more until refresh clears
                    // mNoMore.
                    mNoMore = true;
                }));
    }

    private Observable<List<TimeLineItem>> recentNews() {
        // All news items go into a single RecentNewsItem row, or no row when there are none.
        return mSocialProvider.recentNews()
                .map(response -> response.items == null || response.items.isEmpty()
                        ? Collections.<TimeLineItem>emptyList()
                        : Collections.<TimeLineItem>singletonList(new RecentNewsItem(response.items)))
                .onErrorReturn(err -> Collections.<TimeLineItem>emptyList());
    }

    private Observable<List<TimeLineItem>> recentTweets() {
        return mSocialProvider.recentTweets()
                .map(response -> {
                    List<Status> tweets = new ArrayList<>();
                    for (JsonNode json : Utils.emptyIfNull(response.items)) {
                        // A tweet that toStatus rejects with IllegalArgumentException is logged
                        // and skipped, and the rest still show; no readable tweet means no row.
                        try {
                            tweets.add(TweetDetailsFragment.toStatus(json));
                        } catch (IllegalArgumentException e) {
                            Timber.e(e, "can not read a tweet");
                        }
                    }
                    return tweets.isEmpty()
                            ? Collections.<TimeLineItem>emptyList()
                            : Collections.<TimeLineItem>singletonList(new RecentTweetsItem(tweets));
                })
                .onErrorReturn(err -> Collections.<TimeLineItem>emptyList());
    }

    /**
     * A row with the picture of the first map that has one.
     */
    private Observable<List<TimeLineItem>> mapItem() {
        // Only the first config emission is used.
        return getBaseActivity().getHoustonProvider().getApplicationConfig()
                .first()
                .map((AppStageConfig config) -> {
                    // Features are scanned in config order and the first place with an image URL
                    // wins; the loop returns at once.
                    for (MapFeature feature : config.data.getFeaturesByClass(MapFeature.class)) {
                        for (Place place : Utils.emptyIfNull(feature.places)) {
                            String url = Utils.nullSafe(() -> place.image.getURL());
                            if (url != null) {
                                MapCustomTimeLineItem item = new MapCustomTimeLineItem();
                                item.featureId = feature.id;
                                item.mapImageUrl = url;
                                return Collections.<TimeLineItem>singletonList(item);
                            }
                        }
                    }
                    return Collections.<TimeLineItem>emptyList();
                })
                .onErrorReturn(err -> Collections.<TimeLineItem>emptyList());
    }

    @OnClick(R.id.new_post_button)
    void newPost() {
        // Opens the editor with every argument null; onImageReceived passes the picked image as
        // the first argument.
        getBaseActivity().switchContent(EditMessageFragment.newInstance(null, null, null, null, null));
    }

    @OnClick(R.id.new_photo_button)
    void newPhoto() {
        ((ImagePickFragment) getChildFragmentManager().findFragmentByTag(IMAGE_PICKER_TAG)).requestImage(getActivity());
    }

    @Override
    public void onImageReceived(Uri uri) {
        getBaseActivity().switchContent(EditMessageFragment.newInstance(uri, null, null, null, null));
    }

    @Override
    public void onImagePickError(Throwable e) {
        // camera and gallery only report a cancelled pick: nothing is posted
    }

    @Override
    public void disableSwipeToRefresh(boolean disable) {
        // Called through SocialAdapterContainer; true turns pull-to-refresh off.
        mSwipeRefreshLayout.setEnabled(!disable);
    }
}
