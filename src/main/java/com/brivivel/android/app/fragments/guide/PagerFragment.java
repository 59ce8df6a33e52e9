/*
 * Shows a feature's items as swipeable pages. newInstance records the feature id and name, whether
 * it is a twitter feature, and whether it is a map. getPages turns the matching source into a list
 * of title and fragment-factory pairs. showPages then hands that list to a
 * FragmentStatePagerAdapter on the main thread. Page fragments are built only when the pager asks
 * for them, and the PagerNavigator is told to refresh once the adapter is set.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.util.Pair;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.WebViewFeatureFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.page.TwitterFeature;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.model.timeline.recent.RecentNewsEntry;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.PagerNavigator;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import timber.log.Timber;
import twitter4j.Status;

/**
 * The pages of a feature under a PagerNavigator (previous, next, title dropdown; one page shows a
 * plain title): the recent news stories of a news feature, the recent tweets of a twitter feature,
 * or the places of an exhibit map (each page the place's map picture).
 */
public class PagerFragment extends BaseAppFragment implements Injectable {

    private static final String PARAM_FEATURE_ID = "PagerFragment.PARAM_FEATURE_ID";
    private static final String PARAM_FEATURE_NAME = "PagerFragment.PARAM_FEATURE_NAME";
    /**
     * Derived from the feature's type at creation, while the map flag comes from the caller. The
     * map flag is checked first in getPages, so it wins if both are set.
     */
    private static final String PARAM_IS_TWITTER = "PagerFragment.PARAM_IS_TWITTER";
    private static final String PARAM_IS_MAP = "PagerFragment.PARAM_IS_MAP";

    @Inject
    SocialProvider mSocialProvider;

    public static PagerFragment newInstance(Feature feature) {
        // The non-map form; a TwitterFeature passed here still gets tweet pages.
        return newInstance(feature, false);
    }

    /**
     * @param isMap true for an exhibit map: its places are the pages
     */
    public static PagerFragment newInstance(Feature feature, boolean isMap) {
        Bundle args = new Bundle();
        args.putString(PARAM_FEATURE_ID, feature.id);
        args.putString(PARAM_FEATURE_NAME, feature.name);
        args.putBoolean(PARAM_IS_TWITTER, feature instanceof TwitterFeature);
        args.putBoolean(PARAM_IS_MAP, isMap);
        PagerFragment fragment = new PagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_pager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unsubscribeOnDestroyView(getPages()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pages -> showPages(view, pages), ex -> {
                    Timber.e(ex, "Pages of %s", getArguments().getString(PARAM_FEATURE_ID));
                    Utils.showAlert(getActivity(), getString(R.string.something_wrong));
                }));
    }

    /**
     * Each page: its title and how to build its fragment.
     */
    private Observable<List<Pair<String, Func0<Fragment>>>> getPages() {
        // Read once here so the tweet and news page factories can capture it as the details title.
        String name = getArguments().getString(PARAM_FEATURE_NAME);
        if (getArguments().getBoolean(PARAM_IS_MAP)) {
            String featureId = getArguments().getString(PARAM_FEATURE_ID);
            // Waits for the first config that holds the feature id. If that feature is not a
            // MapFeature, the cast throws and onViewCreated shows the alert. A map with no places
            // gives an empty list. A place without an image passes a null URL to its web view
            // page.
            return getBaseActivity().getHoustonProvider().getApplicationConfig()
                    .map(config -> (MapFeature) config.data.getFeatureById(featureId))
                    .filter(feature -> feature != null)
                    .first()
                    .flatMap(feature -> Observable.from(Utils.emptyIfNull(feature.places)))
                    .map((Place place) -> Pair.<String, Func0<Fragment>>create(place.name, () ->
                            WebViewFeatureFragment.newInstance(place.name, place.image == null ? null : place.image.getURL())))
                    .toList();
        } else if (getArguments().getBoolean(PARAM_IS_TWITTER)) {
            // Each tweet JSON is parsed by toStatus, and a parse failure ends the whole list with
            // an error. A page is titled with the author's display name and keeps only the tweet
            // id, so TweetDetailsFragment fetches the tweets again to show it.
            return mSocialProvider.recentTweets()
                    .flatMap(response -> Observable.from(Utils.emptyIfNull(response.items)))
                    .map(TweetDetailsFragment::toStatus)
                    .map((Status status) -> Pair.<String, Func0<Fragment>>create(status.getUser().getName(), () ->
                            TweetDetailsFragment.newInstance(name, String.valueOf(status.getId()))))
                    .toList();
        } else {
            // Dates are formatted inside the factory, later, when the pager builds the page, so
            // this context is captured now. The application context outlives the activity. A
            // story's time is the locale's date and time joined by one space, and a null date
            // gives a null time, which the details screen passes on as is.
            Context context = getActivity().getApplicationContext();
            return mSocialProvider.recentNews()
                    .flatMap(response -> Observable.from(Utils.emptyIfNull(response.items)))
                    .map((RecentNewsEntry news) -> Pair.<String, Func0<Fragment>>create(news.entry.title, () ->
                            NewsDetailsFragment.newInstance(name, news.entry.title, news.entry.link,
                                    news.entry.publishedDate == null ? null : String.format("%s %s",
                                            DateFormat.getDateFormat(context).format(news.entry.publishedDate),
                                            DateFormat.getTimeFormat(context).format(news.entry.publishedDate)),
                                    news.entry.content)))
                    .toList();
        }
    }

    private void showPages(View view, List<Pair<String, Func0<Fragment>>> pages) {
        // An empty list shows the empty text but still installs an adapter with zero pages.
        view.findViewById(R.id.empty_text_view).setVisibility(pages.isEmpty() ? View.VISIBLE : View.GONE);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        // FragmentStatePagerAdapter may destroy distant pages and call getItem again for the same
        // position. Each page therefore keeps a factory rather than a built fragment. The child
        // fragment manager ties the pages to this fragment.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position).second.call();
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // String.valueOf turns a null title into the text "null" rather than returning
                // null.
                return String.valueOf(pages.get(position).first);
            }
        });
        ((PagerNavigator) view.findViewById(R.id.pager_navigator)).adapterUpdated();
    }

    @Override
    public String getTitle(Context context) {
        // May be null when the feature has no name. Unlike the news and tweet details screens,
        // there is no fallback here.
        return getArguments().getString(PARAM_FEATURE_NAME);
    }
}
