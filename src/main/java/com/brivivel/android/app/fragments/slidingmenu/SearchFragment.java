/*
 * Searches the bookmarkable items of all features in the current config whenever the config or the
 * search text changes, and lists the titles that match. The combine function refills mFound and
 * mFeatureNames in step with the titles. A tapped row's position therefore indexes both lists to
 * open that item's details. Both fields are shared between the combine function and the click
 * listener.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Finds the items of every feature of the app or event by the search text; a tap opens the item.
 */
public class SearchFragment extends SearchableFragment {

    /**
     * Matched items and their feature names, kept at equal length and in the same order as the
     * listed titles.
     */
    private final List<Object> mFound = new ArrayList<>();
    private final List<String> mFeatureNames = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ListView list = (ListView) view.findViewById(R.id.list);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, v, position, id) -> {
            // The row position indexes both lists; if no details screen exists for the item, the
            // tap does nothing.
            BaseAppFragment details = Utils.getItemDetailsFragment(mFeatureNames.get(position), mFound.get(position));
            if (details != null) {
                getBaseActivity().switchContent(details, Source.FRAGMENT, false, true);
            }
        });
        // searchObs comes from SearchableFragment, and both sources must emit before any search
        // runs.
        unsubscribeOnDestroyView(Observable.combineLatest(
                getBaseActivity().getHoustonProvider().getApplicationConfig(), searchObs,
                (config, query) -> {
                    // Cleared on every run, even for an empty query, so earlier results never mix
                    // with new ones.
                    mFound.clear();
                    mFeatureNames.clear();
                    List<String> titles = new ArrayList<>();
                    // An empty query or a config with null features gives an empty list.
                    if (!TextUtils.isEmpty(query) && config.data.features != null) {
                        for (Feature feature : config.data.features) {
                            if (feature instanceof BookmarkableFeature) {
                                for (Object item : Utils.emptyIfNull(((BookmarkableFeature<?>) feature).getBookmarkableItems())) {
                                    // Only Taggable items are kept, since their title is what the
                                    // row shows.
                                    if (item instanceof Taggable && Utils.match(query, item)) {
                                        mFound.add(item);
                                        mFeatureNames.add(feature.name);
                                        titles.add(((Taggable) item).getTitle());
                                    }
                                }
                            }
                        }
                    }
                    return titles;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(titles -> {
                    // The adapter's rows are replaced wholesale with the new titles.
                    adapter.clear();
                    adapter.addAll(titles);
                }));
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.search);
    }
}
