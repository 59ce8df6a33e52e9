package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.data.Bookmarkable;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.GeneralBookmarkController;
import com.squareup.picasso.Picasso;

import java.util.List;

import butterknife.InjectView;

/**
 * Rows of guide items (speakers, sponsors, exhibitors, places): picture (or placeholder) and name;
 * a long press follows or unfollows the item (GeneralBookmarkController, keyed by the given id).
 */
public abstract class GuideItemsAdapter<T extends Taggable & Bookmarkable> extends ImmutableListCustomViewAdapter<T, GuideItemsAdapter.ViewHolder> {

    private final HelperRepository mHelperRepository;
    private final String mEventId;
    private final int mPlaceholderRes;
    private boolean mDontSetBackground = false;

    public GuideItemsAdapter(Context context, List<T> items, HelperRepository helperRepository, String eventId, int placeholderRes) {
        super(context, R.layout.adapter_item_guide, items, ViewHolder.class);
        mHelperRepository = helperRepository;
        mEventId = eventId;
        mPlaceholderRes = placeholderRes;
    }

    /**
     * Keeps the row background of the layout instead of the bordered list rows.
     */
    public void setDontSetBackground(boolean dontSetBackground) {
        mDontSetBackground = dontSetBackground;
    }

    @Override
    protected void bindView(ViewHolder holder, T item, int position, View view, ViewGroup parent) {
        if (!mDontSetBackground) {
            Utils.setupBackgroundResource(view, position == 0 ? R.drawable.border : R.drawable.border_without_top);
        }
        holder.name.setText(item.getTitle());
        bindIcon(holder.icon, item);
        new GeneralBookmarkController(mHelperRepository.briefcaseHelper, mEventId, item, view);
    }

    protected void bindIcon(ImageView icon, T item) {
        GuideIconTarget target = new GuideIconTarget(icon);
        // Picasso holds targets weakly: the view keeps it until the load ends.
        icon.setTag(target);
        Picasso.with(getContext()).load(Utils.nullIfEmptyString(item.getIconUrl()))
                .placeholder(mPlaceholderRes).error(mPlaceholderRes).into(target);
    }

    public static class ViewHolder {
        @InjectView(R.id.icon)
        ImageView icon;
        @InjectView(R.id.name_text_view)
        TextView name;
    }
}
