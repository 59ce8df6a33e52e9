/*
 * Shows a note's tags in a RecyclerView, followed by one extra item that asks to add a tag.
 * onBindViewHolder sends each real position to the static bind method. bind styles the shared item
 * layout by tag kind (event, free text, or a tagged object such as a session, place, attendee or
 * other item) and starts Picasso icon loads. Clicks and long clicks on a tag's container come back
 * to the adapter, which reads the NoteTag stored as the container's tag and passes it to the
 * OnTagClickListener. The add item calls onAddTagClick instead.
 */
package com.brivivel.android.app.adapters.note;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.briefcase.notes.EventTag;
import com.brivivel.android.app.model.briefcase.notes.NoteTag;
import com.brivivel.android.app.model.briefcase.notes.ObjectTag;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.briefcase.notes.TextTag;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.transformation.CropSquareTransformation;
import com.brivivel.android.app.transformation.RoundedTransformation;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.FeaturesUtils;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TagsAdapter
        extends RecyclerView.Adapter<TagsAdapter.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    /**
     * A private copy of the constructor's list, so later changes to the caller's list do not show
     * here.
     */
    private List<NoteTag> mTags;
    private OnTagClickListener mOnTagClickListener;

    public TagsAdapter(List<NoteTag> tags) {
        this.mTags = new ArrayList<>(tags);
    }

    @Override
    public TagsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_tag, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TagsAdapter.ViewHolder holder, int position) {
        // Set on every bind because views are recycled, and both the tag and add-item branches
        // rely on it.
        int s = holder.tagView.getResources().getDimensionPixelSize(R.dimen.small_margin);
        holder.tagView.setPadding(s, s, s, s);
        // With n tags the adapter reports n + 1 items, so positions 0 to n - 1 are tags and
        // position n is the add item. For example, 3 tags give positions 0–2 for tags and 3 for
        // add, and with no tags position 0 is the add item.
        if (mTags.isEmpty() == false && position != mTags.size()) {
            NoteTag tag = mTags.get(position);
            bind(holder.tagView, holder.sessionTrackColor, holder.container, holder.icon, tag);
            // onClick and onLongClick read the NoteTag back from this container view. The icon's
            // own view tag is taken by TagIconTarget, so the two do not collide.
            holder.container.setTag(mTags.get(position));
            holder.container.setPadding(0, 0, 0, 0);
            // The adapter itself is the single listener for every tag item and tells items apart
            // only by the container's tag.
            holder.container.setOnClickListener(this);
            holder.container.setOnLongClickListener(this);
            return;
        }
        // The last item is the "add tag" button
        holder.sessionTrackColor.setVisibility(View.GONE);
        // This branch sets the same properties that bind resets (strip and icon visibility,
        // background, compound drawable, single line), so a view recycled between a tag and the
        // add item keeps no leftover look.
        holder.tagView.setText(R.string.tag);
        holder.container.setBackgroundResource(R.drawable.bg_add_new_tag);
        holder.tagView.setTextColor(0xFF73AE06);
        holder.tagView.setCompoundDrawablePadding(holder.tagView.getResources().getDimensionPixelSize(R.dimen.small_margin));
        holder.tagView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_first_tag, 0, 0, 0);
        holder.tagView.setSingleLine(true);
        holder.icon.setVisibility(View.GONE);
        // Cleared because the add item has no NoteTag to report, and a recycled tag view would
        // otherwise keep the adapter's long-click listener.
        holder.container.setOnLongClickListener(null);
        holder.container.setOnClickListener(view -> {
            if (mOnTagClickListener != null) {
                mOnTagClickListener.onAddTagClick();
            }
        });
    }

    /**
     * Styles one tag item, and can be called from outside the adapter with any views of the same
     * shape. It first undoes state a recycled view might keep: it hides the track-colour strip,
     * resets icon padding and tint, and sets the icon width back to 32 dp, which the sponsor and
     * exhibitor case widens. A tag whose type matches no case gets only these resets and keeps the
     * earlier bind's text, background and icon visibility.
     */
    public static void bind(TextView tagView, View sessionTrackColor, View rootContainer,
                                        ImageView icon, NoteTag tag) {
        sessionTrackColor.setVisibility(View.GONE);
        int smallMargin = icon.getResources().getDimensionPixelSize(R.dimen.extra_extra_small_margin);
        icon.setPadding(smallMargin, smallMargin, smallMargin, smallMargin);
        // A placeholder's tint from an earlier bind would paint this tag's image as a silhouette.
        icon.setColorFilter(null);
        icon.getLayoutParams().width = Utils.dipToPixels(icon.getContext(), 32);
        switch (tag.getType()) {
            case EventTag.TYPE: {
                rootContainer.setBackgroundResource(R.drawable.bg_tag);
                tagView.setTextColor(tagView.getResources().getColor(R.color.default_text_title_color));
                tagView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tagView.setSingleLine(true);
                EventTag eventTag = (EventTag) tag;
                // An empty or null icon URL hides the icon instead of loading. Otherwise the image
                // is fitted inside the view, cropped square and rounded by RoundedTransformation
                // using extra_small_margin.
                if (TextUtils.isEmpty(eventTag.icon)) {
                    icon.setVisibility(View.GONE);
                } else {
                    icon.setVisibility(View.VISIBLE);
                    Picasso.with(icon.getContext())
                            .load(eventTag.icon)
                            .fit()
                            .centerInside()
                            .transform(new CropSquareTransformation())
                            .transform(new RoundedTransformation(icon.getResources()
                                    .getDimensionPixelSize(R.dimen.extra_small_margin), 0))
                            .into(icon);
                }
                tagView.setText(eventTag.name);
                break;
            }
            case TextTag.TYPE: {
                TextTag textTag = (TextTag) tag;
                tagView.setText(textTag.text);
                // Free-text tags wrap over several lines, unlike the event, object and add items,
                // which stay single-line.
                tagView.setSingleLine(false);
                rootContainer.setBackgroundResource(R.drawable.bg_tag_text);
                tagView.setTextColor(tagView.getResources().getColor(R.color.default_text_title_color));
                tagView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                icon.setVisibility(View.GONE);
                break;
            }
            case ObjectTag.TYPE: {
                rootContainer.setBackgroundResource(R.drawable.bg_tag);
                tagView.setTextColor(tagView.getResources().getColor(R.color.default_text_title_color));
                tagView.setSingleLine(true);
                tagView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                ObjectTag objectTag = (ObjectTag) tag;
                // The runtime class of the tagged object picks the branch, and every branch ends
                // with the title set from getTitle below.
                Taggable taggable = objectTag.object;
                if (taggable instanceof Session) {
                    icon.setVisibility(View.GONE);
                    Session session = (Session) taggable;
                    int color = 0;
                    // Any parse failure leaves color at 0, and no strip is shown.
                    try {
                        color = Color.parseColor(session.trackColor);
                    } catch (Exception e) {
                    }
                    // A colour that parses to 0, such as "#00000000", is treated the same as a
                    // failure, and the strip stays hidden.
                    if (color != 0) {
                        sessionTrackColor.setVisibility(View.VISIBLE);
                        ((GradientDrawable) sessionTrackColor.getBackground()).setColor(color);
                    }
                } else if (taggable instanceof Place) {
                    icon.setVisibility(View.VISIBLE);
                    // Places load a local pin drawable chosen from the group name, with the larger
                    // extra_small_margin padding, straight into the view rather than through
                    // TagIconTarget.
                    String groupName = taggable.getIconPlaceholder();
                    int groupIconId = DataUtils.getPinDrawableFromGroupName(groupName);
                    int mapIconPadding = icon.getResources().getDimensionPixelSize(R.dimen.extra_small_margin);
                    icon.setPadding(mapIconPadding, mapIconPadding, mapIconPadding, mapIconPadding);
                    Picasso.with(icon.getContext())
                            .load(groupIconId)
                            .into(icon);
                } else if (taggable instanceof Attendee) {
                    // Attendees load their icon URL with a placeholder: a feature icon looked up
                    // by the placeholder name. TagIconTarget then switches padding and tint as the
                    // load reports placeholder, bitmap or failure.
                    icon.setVisibility(View.VISIBLE);
                    String iconGroupName = taggable.getIconPlaceholder();
                    int defaultDrawableResId = FeaturesUtils.getIconResource(
                            rootContainer.getContext(), iconGroupName);
                    // TagIconTarget replaces this padding with its own once Picasso reports a load
                    // state to it.
                    icon.setPadding(smallMargin, smallMargin, smallMargin, smallMargin);
                    Picasso.with(icon.getContext())
                            .load(Utils.nullIfEmptyString(taggable.getIconUrl()))
                            .placeholder(defaultDrawableResId)
                            .transform(new RoundedTransformation(icon.getResources()
                                    .getDimensionPixelSize(R.dimen.extra_small_margin), 0))
                            .into(new TagIconTarget(icon));
                } else {
                    // Sponsors and exhibitors get a 48 dp wide icon, while other objects keep the
                    // 32 dp set at the top of bind.
                    if (taggable instanceof Sponsor || taggable instanceof Exhibitor) {
                        icon.getLayoutParams().width = Utils.dipToPixels(icon.getContext(), 48);
                    }
                    icon.setVisibility(View.VISIBLE);
                    String iconGroupName = taggable.getIconPlaceholder();
                    int defaultDrawableResId = FeaturesUtils.getIconResource(
                            rootContainer.getContext(), iconGroupName);
                    icon.setPadding(smallMargin, smallMargin, smallMargin, smallMargin);
                    Picasso.with(icon.getContext())
                            .load(Utils.nullIfEmptyString(taggable.getIconUrl()))
                            .placeholder(defaultDrawableResId)
                            .transform(new RoundedTransformation(icon.getResources()
                                    .getDimensionPixelSize(R.dimen.extra_small_margin), 0))
                            .into(new TagIconTarget(icon));
                }
                tagView.setText(taggable.getTitle());
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
       // One more than the tag count, for the trailing add item, so an empty list still shows that
       // item.
       return mTags.size() + 1;
    }

    @Override
    public void onClick(View v) {
        if (mOnTagClickListener != null) {
            // The cast relies on the NoteTag that onBindViewHolder stored as the container's tag.
            mOnTagClickListener.onTagClick((NoteTag) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onTagLongClick((NoteTag) v.getTag());
        }
        // Returning true consumes the long press, so onClick does not also fire for it.
        return true;
    }

    /**
     * Null is allowed: every click path checks for it and then does nothing.
     */
    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    /**
     * Returns the adapter's own list, so edits to it change what is shown once the adapter is
     * notified.
     */
    public List<NoteTag> getTags() {
        return mTags;
    }

    /**
     * Fields are package-visible so the view injector can assign them, and the constructor fills
     * them from the item view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tagView;
        View container;
        ImageView icon;
        View sessionTrackColor;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * onAddTagClick comes from the trailing add item, while the other two pass the NoteTag stored
     * on the clicked container.
     */
    public interface OnTagClickListener {
        void onAddTagClick();

        void onTagClick(NoteTag tag);

        void onTagLongClick(NoteTag tag);
    }
}
