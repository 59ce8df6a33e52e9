/*
 * Shows a timeline card of recent news entries. It supplies the card title with the number of
 * stories, the text and layout of the final "more" page, and one view per entry inflated from
 * timeline_item_news with a small ViewHolder cached in the view's tag. Tapping an entry opens
 * NewsDetailsFragment with its title, link, formatted publish date and time, and content. Tapping
 * for more items reads the app config and opens the first NewsFeature in a PagerFragment.
 */
package com.brivivel.android.app.adapters.timeline;

import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.guide.NewsDetailsFragment;
import com.brivivel.android.app.fragments.guide.PagerFragment;
import com.brivivel.android.app.model.features.guide.page.NewsFeature;
import com.brivivel.android.app.model.timeline.recent.RecentItem;
import com.brivivel.android.app.model.timeline.recent.RecentNewsEntry;

import java.util.List;

public class RecentNewsViewHolder extends BaseRecentItemViewHolder<RecentNewsEntry> {

    public RecentNewsViewHolder(BaseSocialContentAdapter adapter) {
        super(adapter);
    }

    @Override
    public String getTitle(RecentItem<RecentNewsEntry> item) {
        // The count is the size of the item's entry list; for example, 3 entries put 3 in the
        // format's %d.
        return String.format(getContext().getString(R.string.d_new_stories), item.getItems().size());
    }

    @Override
    public String getBottomButtonText() {
        return getContext().getString(R.string.see_the_news_stream);
    }

    @Override
    public int getMoreLayoutResource() {
        return R.layout.social2_item_recent_news_last_page;
    }

    @Override
    public void handleMoreItemsClick() {
        final BaseAppActivity baseActivity = getBaseSocialContentAdapter().getSocialAdapterContainer()
                .getBaseActivity();
        // first() takes only the first config value emitted.
        baseActivity.getHoustonProvider().getApplicationConfig().first()
                .subscribe(conf -> {
                    final List<NewsFeature> features = conf.data.getFeaturesByClass(NewsFeature.class);
                    // When the config has no NewsFeature nothing opens; when it has several, only
                    // the first is used.
                    if (features.size() > 0) {
                        baseActivity.switchContent(PagerFragment.newInstance(features.get(0)));
                    }
                });
    }

    @Override
    public View createItemView(ViewGroup parent, int position) {
        // attachToRoot is false, so parent only supplies the layout params.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_item_news, parent, false);
        ViewHolder holder = new ViewHolder(v);
        // bindRecentView reads the holder back from the tag, so every view it binds must come from
        // this method.
        v.setTag(holder);
        return v;
    }

    @Override
    public void bindRecentView(View v, RecentNewsEntry item) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // contentSnippet holds HTML and is rendered as styled text.
        holder.mText.setText(Html.fromHtml(item.entry.contentSnippet));
        holder.mTitle.setText(item.entry.title);

        // The listener is replaced on each bind, so a reused view opens the entry it was last
        // bound to.
        v.setOnClickListener(clickedView -> {
            final BaseActivity baseActivity = getBaseSocialContentAdapter().
                    getSocialAdapterContainer().getBaseActivity();
            // Date and time use the device's locale and 12/24-hour setting, joined with a space.
            final String time = String.format("%s %s",
                    DateFormat.getDateFormat(baseActivity).format(item.entry.publishedDate),
                    DateFormat.getTimeFormat(baseActivity).format(item.entry.publishedDate));

            // The first argument is passed as null.
            baseActivity.switchContent(NewsDetailsFragment.newInstance(
                    null, item.entry.title, item.entry.link, time, item.entry.content));

        });
    }

    @Override
    protected int getTypeIconResource() {
        return R.drawable.ic_timeline_icon_recent_news;
    }

    /**
     * Caches the two text views so each bind does not search the view tree again.
     */
    static class ViewHolder {
        @InjectView(R.id.content)
        TextView mText;

        @InjectView(R.id.title)
        TextView mTitle;

        ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
