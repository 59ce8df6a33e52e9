/*
 * Shows bookmarks in a RecyclerView from one list of mixed objects, where each entry is either a
 * BookmarksEvent or a BookmarksItemGroup. The two setters replace that list and refresh the view.
 * getItemViewType picks the row type from the entry's class, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. Event rows load their icon through Picasso with
 * a rounded transformation. Group rows report clicks to the optional feature listener.
 */
package com.brivivel.android.app.adapters.bookmarks;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.transformation.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

public class BookmarksAdapter extends RecyclerView.Adapter<BookmarksAdapter.BookmarkViewHolder> {
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_EVENT = 1;

    public interface BookmarksFeatureClickListener {
        void onBookmarksFeatureClicked(BookmarksItemGroup items);
    }

    private Context ctx;
    private LayoutInflater inflater;
    private BookmarksFeatureClickListener listener;
    /**
     * Starts empty so getItemCount is 0 before either setter is called; the adapter only reads
     * this list and never adds to it.
     */
    private List<Object> items = Collections.emptyList();

    public BookmarksAdapter(Context context) {
        this.ctx = context;
        inflater = LayoutInflater.from(ctx);
    }

    /**
     * For events A with groups a1, a2 and B with group b1, the result is [A, a1, a2, B, b1] with
     * view types 1, 0, 0, 1, 0; toBlocking().single() waits for that one list, which is empty for
     * an empty input.
     */
    public void setBookmarkEvents(List<BookmarksEvent> bookmarksEvents) {
        // each event is followed by its item groups in one flat list
        this.items = Observable.from(bookmarksEvents)
                .flatMap(bookmarksEvent -> Observable
                        .<Object>concat(Observable.just(bookmarksEvent), Observable.from(bookmarksEvent.items)))
                .toList()
                .toBlocking()
                .single();
        notifyDataSetChanged();
    }

    public void setItemGroups(List<BookmarksItemGroup> bookmarksItemGroups) {
        // Copying into a new list means later changes to the caller's list do not reach the
        // adapter without another call.
        this.items = new ArrayList<Object>(bookmarksItemGroups);
        notifyDataSetChanged();
    }

    public void setBookmarksClickListener(BookmarksFeatureClickListener listener) {
        this.listener = listener;
        // Rebinding all rows makes group rows that are already on screen attach or drop their
        // click handler.
        notifyDataSetChanged();
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        // Any type other than TYPE_GROUP gets the event layout, matching getItemViewType, which
        // maps every non-group entry to TYPE_EVENT.
        return itemType == TYPE_GROUP
                ? new GroupItemViewHolder(inflater.inflate(R.layout.adapter_item_bookmarks_feature, parent, false))
                : new EventItemViewHolder(
                inflater.inflate(R.layout.adapter_item_bookmark_event, parent, false));
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder bookmarkViewHolder, int position) {
        // The holder class was chosen from this same position's entry type, so each cast below
        // matches the entry's real class.
        if (bookmarkViewHolder instanceof EventItemViewHolder) {
            EventItemViewHolder vh = (EventItemViewHolder) bookmarkViewHolder;
            BookmarksEvent bookmarksEvent = (BookmarksEvent) items.get(position);
            vh.mNameTextView.setText(bookmarksEvent.name);
            Picasso.with(ctx)
                    .load(bookmarksEvent.iconUrl)
                    .fit()
                    .transform(new RoundedTransformation(
                            ctx.getResources().getDimensionPixelSize(R.dimen.round_radius),
                            ctx.getResources().getDimensionPixelSize(R.dimen.event_icon_border)))
                    .into(vh.mIconImageView);
        } else if (bookmarkViewHolder instanceof GroupItemViewHolder) {
            GroupItemViewHolder vh = (GroupItemViewHolder) bookmarkViewHolder;
            BookmarksItemGroup itemGroup = (BookmarksItemGroup) items.get(position);

            vh.featureName.setText(itemGroup.featureName);
            vh.bookmarksCount.setText(Integer.toString(itemGroup.count));

            if (this.listener != null) {
                // The lambda reads the listener field when the click happens, so it calls the
                // listener that is current at that time.
                vh.root.setOnClickListener(v -> listener.onBookmarksFeatureClicked(itemGroup));

            } else {
                // Clears any handler left on a recycled view from an earlier bind, so rows do
                // nothing when they are clicked without a listener.
                vh.root.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The test is for groups, so anything that is not a group, such as a BookmarksEvent, is
        // drawn as an event row.
        return items.get(position) instanceof BookmarksItemGroup ? TYPE_GROUP : TYPE_EVENT;
    }

    abstract static class BookmarkViewHolder extends RecyclerView.ViewHolder {
        View root;

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            // Called in the base constructor, so the @InjectView fields of each subclass are
            // filled before its own constructor body runs.
            ButterKnife.inject(this, itemView);
        }
    }

    static class GroupItemViewHolder extends BookmarkViewHolder {

        @InjectView(R.id.bookmarks_count)
        TextView bookmarksCount;

        @InjectView(R.id.feature_name)
        TextView featureName;

        public GroupItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class EventItemViewHolder extends BookmarkViewHolder {

        @InjectView(R.id.icon_image_view)
        ImageView mIconImageView;

        @InjectView(R.id.name)
        TextView mNameTextView;

        public EventItemViewHolder(View itemView) {
            super(itemView);
        }

    }

}
