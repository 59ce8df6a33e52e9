/*
 * Renders a grouped "recent tweets" timeline entry whose items are twitter4j statuses. The adapter
 * builds each tweet row with createItemView, which inflates the row and stores its injected
 * ViewHolder as the view tag. bindRecentView then reads that tag back to show the author avatar
 * and a caption with a bold name above the tweet text. Tapping a row opens the tweet's details,
 * and the "more" action opens the pager for the first Twitter feature found in the app config.
 */
package com.brivivel.android.app.adapters.timeline;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.guide.PagerFragment;
import com.brivivel.android.app.fragments.guide.TweetDetailsFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.page.TwitterFeature;
import com.brivivel.android.app.model.timeline.recent.RecentItem;
import com.brivivel.android.app.utils.Truss;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

import twitter4j.Status;

public class RecentTwitterViewHolder extends BaseRecentItemViewHolder<Status> {
    /**
     * Width in pixels of the indent that the first caption lines get, computed once from 40dp for
     * the adapter's context.
     */
    private final int iconMargin;

    public RecentTwitterViewHolder(BaseSocialContentAdapter baseSocialContentAdapter) {
        super(baseSocialContentAdapter);
        this.iconMargin = Utils.dipToPixels(baseSocialContentAdapter.getContext(), 40);
    }

    @Override
    public String getTitle(RecentItem<Status> recentItem) {
        // Substitutes the number of statuses in this recent item into the format string, so three
        // statuses format with 3.
        return String.format(getContext().getString(R.string.d_new_tweets), recentItem.getItems().size());
    }

    @Override
    public String getBottomButtonText() {
        return getContext().getString(R.string.see_the_full_twitter_stream);
    }

    @Override
    public int getMoreLayoutResource() {
        return R.layout.social2_item_recent_tweets_last_page;
    }

    @Override
    public void handleMoreItemsClick() {
        BaseAppActivity baseAppActivity = getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity();

        // first() takes only the first config emitted, so each click runs the lookup once rather
        // than on every later config update.
        baseAppActivity.getHoustonProvider().getApplicationConfig()
                .first()
                .subscribe((AppStageConfig config) -> {
                    List<TwitterFeature> twitterFeatures = config.data.getFeaturesByClass(TwitterFeature.class);
                    // If the config lists no TwitterFeature, the click does nothing; otherwise
                    // only the first feature is opened.
                    if (twitterFeatures.size() > 0) {
                        baseAppActivity.switchContent(
                                PagerFragment.newInstance(
                                        twitterFeatures.get(0)
                                )
                        );
                    }
                });
    }

    @Override
    public View createItemView(ViewGroup parent, int itemIndex) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_item_twitter, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        // Binds the text and image fields of the new ViewHolder from the inflated row;
        // bindRecentView depends on this holder being the tag.
        ButterKnife.inject(viewHolder, rootView);
        rootView.setTag(viewHolder);
        return rootView;
    }

    @Override
    public void bindRecentView(View convertView, final Status item) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // fit() resizes the avatar to the measured size of the image view, so the load waits until
        // that view has been laid out.
        Picasso.with(convertView.getContext())
                .load(item.getUser().getBiggerProfileImageURL())
                .fit()
                .into(viewHolder.imageView);

        String userName = item.getUser().getName();
        String message = item.getText();

        Truss truss = new Truss()
                .pushSpan(new LeadingMarginSpan.LeadingMarginSpan2() {
                    @Override
                    public int getLeadingMarginLineCount() {
                        // number of lines with margin
                        return 2;
                    }

                    @Override
                    public int getLeadingMargin(boolean first) {
                        if (first) {
                            return iconMargin;
                        } else {
                            return 0;
                        }
                    }

                    @Override
                    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {

                    }

                })
                .pushSpan(new StyleSpan(Typeface.BOLD))
                .append(userName)
                .popSpan()
                .append('\n')
                .append(message);

        CharSequence caption = truss.build();

        viewHolder.text.setText(caption);

        // A new listener is set on every bind, so a recycled row opens the tweet it currently
        // shows, identified by the status id as a string.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity()
                        .switchContent(TweetDetailsFragment.newInstance(null, String.valueOf(item.getId())));

            }
        });

    }

    @Override
    protected int getTypeIconResource() {
        return R.drawable.ic_timeline_icon_twitter;
    }

    /**
     * Fields are filled by ButterKnife.inject from the R.id.text and R.id.image_view views of the
     * row layout.
     */
    public static class ViewHolder {
        @InjectView(R.id.text)
        public TextView text;
        @InjectView(R.id.image_view)
        public ImageView imageView;
    }
}
