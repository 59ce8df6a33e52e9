/*
 * Adds a search action to the options menu and publishes what the user types as Rx streams for
 * subclasses. searchObs carries the current query, with null meaning no active search.
 * mSearchClosedObservable emits each time the search is closed. Subclasses can hide the icon by
 * overriding isSearchVisible.
 */
package com.brivivel.android.app.fragments.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.SearchWidget;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public abstract class SearchableFragment extends BaseAppFragment {

    /**
     * Seeded with null, so a new subscriber at once gets the latest query, or "no query".
     */
    private final BehaviorSubject<String> mQuerySubject = BehaviorSubject.create((String) null);

    /**
     * Queries a slow subscriber cannot take yet are dropped rather than buffered.
     */
    public final Observable<String> searchObs = mQuerySubject.asObservable().onBackpressureDrop();

    private final PublishSubject<Void> mSearchClosedSubject = PublishSubject.create();

    public final Observable<Void> mSearchClosedObservable = mSearchClosedSubject.asObservable().onBackpressureDrop();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any search item already in the menu so rebuilding the menu never shows two.
        if(menu.findItem(R.id.action_search) != null) menu.removeItem(R.id.action_search);
        inflater.inflate(R.menu.search, menu);
        SearchWidget searchWidget = SearchWidget.from(getActivity(), menu);
        searchWidget.setVisible(isSearchVisible());
        // A freshly built widget is empty, so the query is reset to match it.
        mQuerySubject.onNext(null);
        searchWidget.setOnSearchQueryChangedListener(new SearchWidget.OnSearchQueryChangedListener() {
            @Override public void onSearchQueryChanged(String searchQuery) {
                // Empty text becomes null, and other text is lowercased, e.g. "Keynote" becomes
                // "keynote", so subscribers can match case-insensitively.
                mQuerySubject.onNext(TextUtils.isEmpty(searchQuery) ? null : searchQuery.toLowerCase());
            }

            @Override public void onSearchClosed() {
                // The closed signal goes out before the query reset to null.
                mSearchClosedSubject.onNext(null);
                mQuerySubject.onNext(null);
            }
        });
    }

    /**
     * @return flag indicating whether search icon should be visible.
     */
    protected boolean isSearchVisible() {
        return true;
    }

}
