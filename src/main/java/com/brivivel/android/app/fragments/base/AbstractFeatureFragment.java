/*
 * Base of the list screens for one config feature: create stores the feature's id and name as
 * arguments. onViewCreated watches the application config, looks the feature up by id in each
 * emission, skips emissions that lack it, and turns its items into an item stream. RxUtils.search
 * combines those streams with the search query. Each result is collected into a list and handed to
 * the subclass's adapter on the main thread. Subclasses supply a feature's items and the adapter.
 */
package com.brivivel.android.app.fragments.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * The searchable list screen of one config feature. {@link #create} opens a subclass for the feature;
 * the screen finds the feature by its id in every config emission and lists its items, filtered by the
 * search query.
 */
public abstract class AbstractFeatureFragment<F extends Feature, I> extends SearchableFragment {

    private static final String PARAM_FEATURE_ID = "AbstractFeatureFragment.PARAM_FEATURE_ID";
    private static final String PARAM_FEATURE_NAME = "AbstractFeatureFragment.PARAM_FEATURE_NAME";

    protected ListView mListView;

    public static BaseFragment create(Feature feature, Class<? extends AbstractFeatureFragment> fragmentClass, BaseAppActivity activity) {
        Bundle args = new Bundle();
        args.putString(PARAM_FEATURE_ID, feature.id);
        args.putString(PARAM_FEATURE_NAME, feature.name);
        // Fragment.instantiate builds the given class through its public no-argument constructor
        // and sets the arguments, so the screen can be rebuilt from the id and name alone.
        return (BaseFragment) Fragment.instantiate(activity, fragmentClass.getName(), args);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.list_with_dividers;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ListView) view.findViewById(R.id.list);
        String featureId = getFeatureId();
        Observable<Observable<I>> items = getBaseActivity().getHoustonProvider().getApplicationConfig()
                .map(config -> (F) config.data.getFeatureById(featureId))
                .filter(feature -> feature != null)
                .map(feature -> Observable.from(Utils.emptyIfNull(getItems(feature))));
        // switchMap drops a list still being collected when a newer item stream arrives; the
        // subscription ends with the view.
        unsubscribeOnDestroyView(RxUtils.search(searchObs, items)
                .switchMap(Observable::toList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> mListView.setAdapter(createAdapter(list)),
                        ex -> Timber.e(ex, "Feature items")));
    }

    protected String getFeatureId() {
        return getArguments().getString(PARAM_FEATURE_ID);
    }

    public String getFeatureName() {
        return getArguments().getString(PARAM_FEATURE_NAME);
    }

    @Override
    public String getTitle(Context context) {
        return getFeatureName();
    }

    /**
     * Null is allowed and is treated as no items.
     */
    protected abstract List<I> getItems(F feature);

    /**
     * The adapter of the (filtered) items; its row taps open the item.
     */
    protected abstract ListAdapter createAdapter(List<I> items);
}
