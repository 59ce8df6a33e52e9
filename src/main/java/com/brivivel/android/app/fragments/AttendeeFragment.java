/*
 * Shows the event's attendees as a searchable, name-sorted list with pull-to-refresh and a sign-up
 * prompt. onCreate builds the adapter, requests a fetch and keeps the facade's update stream.
 * onViewCreated turns each update into a filtered, searched, sorted list and switches between
 * three screens: no attendees at all, no search match, or the list. Subscriptions go through
 * unsubscribeOnDestroyView so they end with the view. Injection must happen before onCreate, which
 * reads the injected facade and repository.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.annotations.BriefcaseEventId;
import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.rx.RxUtils;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class AttendeeFragment extends SearchableFragment implements Injectable {

    @Inject
    ReactiveDataFacade mReactiveDataFacade;

    @BriefcaseEventId
    @Inject
    String mBriefcaseEventId;

    @Inject
    HelperRepository mHelperRepository;

    @Inject
    FlowUtils mFlowUtils;

    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @InjectView(R.id.empty_container)
    View mEmptyContainer;

    @InjectView(R.id.list)
    ListView mListView;

    @InjectView(R.id.no_profiles_text_view)
    TextView mNoProfilesTextView;

    @InjectView(R.id.be_the_first_attendee_textview)
    TextView mBeTheFirstAttendeeTextview;

    @InjectView(R.id.sign_up_container)
    LinearLayout mSignUpContainer;

    @InjectView(R.id.divider)
    View mDivider;

    /**
     * Created in onCreate rather than per view, so each rebuilt view reattaches the same instance.
     */
    private AttendeeAdapter mAttendeeAdapter;
    private Observable<List<Attendee>> mAttendeeAllUpdates;

    public static AttendeeFragment newInstance() {
        return new AttendeeFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_attendee_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAttendeeAdapter = new AttendeeAdapter(
                getActivity(),
                mHelperRepository,
                mBriefcaseEventId
        );
        // Requests a fetch before any view exists; the result is ignored here, whereas the refresh
        // handler subscribes to it.
        mReactiveDataFacade.updateAttendeeAll();
        mAttendeeAdapter.setOnItemClickListener(o ->
                getBaseActivity().switchContent(AttendeeActivityFragment.newInstance(o.id)));

        mAttendeeAllUpdates = mReactiveDataFacade.getAttendeeAllUpdates();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView.setAdapter(mAttendeeAdapter);
        // Each emitted list becomes a stream that drops attendees with an empty badge name and
        // banned ones, so they are never shown, never count toward emptiness and are never
        // searched.
        Observable<Observable<Attendee>> attendeeAllUpdates = mAttendeeAllUpdates
                .map(list -> Observable.from(list)
                        .filter(attendee -> !TextUtils.isEmpty(attendee.badge.attrs.name) && !attendee.isBanned()));
        Observable<List<Attendee>> searched = attendeeAllUpdates.publish(sharedAttendeeUpdates ->
                sharedAttendeeUpdates.switchMap(attendeeObs -> {
                    // Observable.from over an in-memory list emits synchronously, so this blocking
                    // check returns at once. It tells an event with no listable attendees apart
                    // from a search that matches nothing.
                    boolean isEmpty = attendeeObs.isEmpty().toBlocking().single();
                    if (isEmpty) {
                        // null means there are no attendees at all, as opposed to an empty search result
                        return Observable.just(null);
                    } else {
                        // switchMap drops the previous search pipeline whenever a new attendee
                        // list arrives. toSortedList emits once the inner stream completes, so a
                        // search with no match yields an empty list. Example: Carol, alice, Bob
                        // become alice, Bob, Carol.
                        return RxUtils.search(searchObs, attendeeAllUpdates)
                                .switchMap(obs -> obs
                                                .toSortedList((lhs, rhs) ->
                                                        lhs.badge.attrs.name.compareToIgnoreCase(rhs.badge.attrs.name))
                                );
                    }
                }));

        unsubscribeOnDestroyView(searched
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(attendees -> {
                    // A null from the branch above shows the no-profiles screen with the sign-up
                    // row and the be-the-first text.
                    if (attendees == null) {
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        mEmptyContainer.setVisibility(View.VISIBLE);
                        mDivider.setVisibility(View.VISIBLE);
                        mSignUpContainer.setVisibility(View.VISIBLE);
                        mNoProfilesTextView.setText(R.string.no_profiles);
                        mBeTheFirstAttendeeTextview.setVisibility(View.VISIBLE);
                    } else if (attendees.isEmpty()) {
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        mEmptyContainer.setVisibility(View.VISIBLE);
                        // INVISIBLE hides the sign-up row and divider but keeps their space during
                        // an empty search.
                        mSignUpContainer.setVisibility(View.INVISIBLE);
                        mDivider.setVisibility(View.INVISIBLE);
                        mNoProfilesTextView.setText(R.string.no_search_result);
                        mBeTheFirstAttendeeTextview.setVisibility(View.GONE);
                    } else {
                        // This branch only changes the list and empty-container visibility; the
                        // sign-up row, divider and texts keep whatever the last empty branch set.
                        mAttendeeAdapter.swap(attendees);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        mEmptyContainer.setVisibility(View.GONE);
                    }
                }));

        // materialize turns an item, error or completion into a notification, and first takes the
        // earliest one. The spinner therefore stops whether the update emits, fails or completes
        // empty.
        mSwipeRefreshLayout.setOnRefreshListener(() ->
                unsubscribeOnDestroyView(mReactiveDataFacade.updateAttendeeAll()
                                .observeOn(AndroidSchedulers.mainThread())
                                .materialize()
                                .first()
                                .subscribe(any ->
                                        mSwipeRefreshLayout.setRefreshing(false))
                ));

        // The arguments are color resource ids that the spinner cycles through.
        mSwipeRefreshLayout.setColorScheme(
                R.color.appearance_light_blue,
                R.color.appearance_green,
                R.color.appearance_yellow,
                R.color.appearance_red
        );
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.people);
    }

    @OnClick(R.id.sign_up_button)
    public void onSignUpClick() {
        // Each fragment the flow emits is shown through switchContent on the main thread. The
        // subscription ends with the view, so a flow still pending when the view is destroyed
        // shows nothing.
        unsubscribeOnDestroyView(mFlowUtils.loginOrCompleteProfileFragment()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fragment ->
                                getBaseActivity().switchContent(fragment, Source.LEFT_MENU, false, true)
                ));
    }

}
