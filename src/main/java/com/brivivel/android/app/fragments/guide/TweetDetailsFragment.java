/*
 * Shows one tweet, chosen by the id in the arguments. It fetches the recent tweets again from
 * SocialProvider, parses each JSON item with toStatus, and keeps the first whose id matches. The
 * id is kept as a string, and both PagerFragment and the filter build it with String.valueOf of
 * the status id, so the two forms match. Results are drawn on the main thread, and the
 * subscription ends with the view.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.databind.JsonNode;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;
import twitter4j.Status;
import twitter4j.TwitterException;
import twitter4j.TwitterObjectFactory;

/**
 * One tweet of the event's recent tweets ("recent.tweets"), found by id: author, @name, text and
 * time. The action bar shows the twitter feature's name, or "Twitter".
 */
public class TweetDetailsFragment extends BaseAppFragment implements Injectable {

    private static final String PARAM_FEATURE_NAME = "TweetDetailsFragment.PARAM_FEATURE_NAME";
    private static final String PARAM_TWEET_ID = "TweetDetailsFragment.PARAM_TWEET_ID";

    @Inject
    SocialProvider mSocialProvider;

    public static TweetDetailsFragment newInstance(String featureName, String tweetId) {
        Bundle args = new Bundle();
        args.putString(PARAM_FEATURE_NAME, featureName);
        args.putString(PARAM_TWEET_ID, tweetId);
        TweetDetailsFragment fragment = new TweetDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A tweet of the "recent.tweets" answer (Twitter API JSON).
     */
    public static Status toStatus(JsonNode json) {
        try {
            // The node goes back through its JSON text because TwitterObjectFactory reads a
            // string. A parse failure is rethrown as an unchecked IllegalArgumentException, so it
            // can leave an Rx map and reach the subscriber's error handler.
            return TwitterObjectFactory.createStatus(json.toString());
        } catch (TwitterException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_tweet_details;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String tweetId = getArguments().getString(PARAM_TWEET_ID);
        // If no tweet matches, for example one that has left the recent list, first() signals an
        // error and the alert is shown. A malformed item ends the stream the same way. The time is
        // shown relative to now, not as a fixed date.
        unsubscribeOnDestroyView(mSocialProvider.recentTweets()
                .flatMap(response -> Observable.from(Utils.emptyIfNull(response.items)))
                .map(TweetDetailsFragment::toStatus)
                .filter(status -> String.valueOf(status.getId()).equals(tweetId))
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    ((TextView) view.findViewById(R.id.name_text_view)).setText(status.getUser().getName());
                    ((TextView) view.findViewById(R.id.screen_name_text_view)).setText("@" + status.getUser().getScreenName());
                    ((TextView) view.findViewById(R.id.text_text_view)).setText(status.getText());
                    ((TextView) view.findViewById(R.id.time_text_view)).setText(
                            Utils.getRelativeTimeSpanString(status.getCreatedAt().getTime(), getActivity()));
                }, ex -> {
                    Timber.e(ex, "Tweet %s", tweetId);
                    Utils.showAlert(getActivity(), getString(R.string.something_wrong));
                }));
    }

    @Override
    public String getTitle(Context context) {
        String name = getArguments().getString(PARAM_FEATURE_NAME);
        // A null feature name falls back to the localized Twitter string.
        return name != null ? name : context.getString(R.string.twitter);
    }
}
