/*
 * Stand-in for the CommonsWare CWAC merge library (com.commonsware.cwac.merge), which is not served
 * on Maven Central here. A small working replacement written from the project's callers
 * (EventsListFragment, LeftMenuFragment, AddTagFragment, StableMergeAdapter): a ListAdapter that
 * shows its pieces (adapters and single views) one after another.
 */
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Concatenates adapters and views into one list. Positions run through the active pieces in the
 * order they were added; a view piece takes one row. View types of each adapter are shifted so
 * they do not collide; view pieces are never recycled. Changes of an added adapter are passed on
 * to this adapter's observers.
 */
public class MergeAdapter extends BaseAdapter {

    private final List<Piece> mPieces = new ArrayList<>();
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public MergeAdapter() {
    }

    /**
     * Appends an adapter; its rows follow every piece added before.
     */
    public void addAdapter(ListAdapter adapter) {
        mPieces.add(new Piece(adapter, null, true));
        adapter.registerDataSetObserver(mObserver);
        notifyDataSetChanged();
    }

    /**
     * Appends a single view as one row; {@code enabled} decides whether the row can be clicked or
     * selected.
     */
    public void addView(View view, boolean enabled) {
        mPieces.add(new Piece(null, view, enabled));
        notifyDataSetChanged();
    }

    /**
     * Shows or hides an added view: an inactive view takes no row.
     */
    public void setActive(View view, boolean isActive) {
        for (Piece piece : mPieces) {
            if (piece.adapter == null && piece.view == view) {
                piece.active = isActive;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Piece piece : mPieces) {
            if (piece.active) {
                count += piece.count();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Slot slot = find(position);
        return slot.piece.adapter != null ? slot.piece.adapter.getItem(slot.position) : slot.piece.view;
    }

    @Override
    public long getItemId(int position) {
        Slot slot = find(position);
        return slot.piece.adapter != null ? slot.piece.adapter.getItemId(slot.position) : position;
    }

    /**
     * Ids of different pieces may collide, so ids are not stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Slot slot = find(position);
        return slot.piece.adapter != null
                ? slot.piece.adapter.getView(slot.position, convertView, parent)
                : slot.piece.view;
    }

    /**
     * The sum of the view type counts of all added adapters (at least 1). The list reads this
     * once, when the adapter is set, so adapters should be added before.
     */
    @Override
    public int getViewTypeCount() {
        int total = 0;
        for (Piece piece : mPieces) {
            if (piece.adapter != null) {
                total += piece.adapter.getViewTypeCount();
            }
        }
        return Math.max(total, 1);
    }

    @Override
    public int getItemViewType(int position) {
        int offset = 0;
        int remaining = position;
        for (Piece piece : mPieces) {
            int count = piece.active ? piece.count() : 0;
            if (remaining < count) {
                if (piece.adapter == null) {
                    return AdapterView.ITEM_VIEW_TYPE_IGNORE;
                }
                int type = piece.adapter.getItemViewType(remaining);
                return type < 0 ? type : offset + type;
            }
            remaining -= count;
            if (piece.adapter != null) {
                offset += piece.adapter.getViewTypeCount();
            }
        }
        throw new IndexOutOfBoundsException("position " + position + ", count " + getCount());
    }

    @Override
    public boolean areAllItemsEnabled() {
        for (Piece piece : mPieces) {
            if (!piece.active) {
                continue;
            }
            if (piece.adapter != null ? !piece.adapter.areAllItemsEnabled() : !piece.enabled) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        Slot slot = find(position);
        return slot.piece.adapter != null ? slot.piece.adapter.isEnabled(slot.position) : slot.piece.enabled;
    }

    private Slot find(int position) {
        int remaining = position;
        if (remaining >= 0) {
            for (Piece piece : mPieces) {
                int count = piece.active ? piece.count() : 0;
                if (remaining < count) {
                    return new Slot(piece, remaining);
                }
                remaining -= count;
            }
        }
        throw new IndexOutOfBoundsException("position " + position + ", count " + getCount());
    }

    private static final class Piece {
        final ListAdapter adapter;
        final View view;
        final boolean enabled;
        boolean active = true;

        Piece(ListAdapter adapter, View view, boolean enabled) {
            this.adapter = adapter;
            this.view = view;
            this.enabled = enabled;
        }

        int count() {
            return adapter != null ? adapter.getCount() : 1;
        }
    }

    private static final class Slot {
        final Piece piece;
        final int position;

        Slot(Piece piece, int position) {
            this.piece = piece;
            this.position = position;
        }
    }
}
