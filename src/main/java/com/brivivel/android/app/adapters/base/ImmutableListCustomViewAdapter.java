/*
 * Backs an adapter with a list held as given. getCount and getItem read it directly, and swap puts
 * a new list in its place and tells the views to redraw.
 */
package com.brivivel.android.app.adapters.base;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * Shows a list it never changes: swap replaces the whole list (which may be unmodifiable) and
 * redraws.
 */
public abstract class ImmutableListCustomViewAdapter<T, VH> extends AbstractCustomViewAdapter<T, VH> {

    private List<T> mItems;

    public ImmutableListCustomViewAdapter(Context context, int layoutRes, Class<VH> holderClass) {
        // Begins with an empty list, so getCount is 0 until swap is called.
        this(context, layoutRes, Collections.<T>emptyList(), holderClass);
    }

    public ImmutableListCustomViewAdapter(Context context, int layoutRes, List<T> items, Class<VH> holderClass) {
        super(context, layoutRes, holderClass);
        mItems = items;
    }

    public List<T> getItems() {
        return mItems;
    }

    public void swap(List<T> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        // A position outside 0 to getCount()-1 makes the list's get throw.
        return mItems.get(position);
    }
}
