package com.brivivel.android.app.adapters.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

/**
 * A list adapter whose rows are inflated from one layout and carry a view holder of class VH,
 * bound with ButterKnife and kept as the row's tag. Subclasses supply the items and bindView.
 */
public abstract class AbstractCustomViewAdapter<T, VH> extends BaseAdapter {

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    private final Context mContext;
    protected final LayoutInflater mLayoutInflater;
    private final int mLayoutRes;
    private final Class<VH> mHolderClass;
    private OnItemClickListener<T> mOnItemClickListener;

    public AbstractCustomViewAdapter(Context context, int layoutRes, Class<VH> holderClass) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mLayoutRes = layoutRes;
        mHolderClass = holderClass;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public abstract T getItem(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        VH holder;
        if (row == null) {
            row = mLayoutInflater.inflate(mLayoutRes, parent, false);
            holder = newHolder();
            ButterKnife.inject(holder, row);
            row.setTag(holder);
        } else {
            holder = (VH) row.getTag();
        }

        final T item = getItem(position);
        bindView(holder, item, position, row, parent);

        // Without a listener the row leaves clicks to the list (ListView.OnItemClickListener).
        final OnItemClickListener<T> listener = mOnItemClickListener;
        if (listener != null) {
            row.setOnClickListener(v -> listener.onItemClick(item));
        }
        return row;
    }

    private VH newHolder() {
        try {
            java.lang.reflect.Constructor<VH> constructor = mHolderClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create view holder " + mHolderClass.getName(), e);
        }
    }

    protected abstract void bindView(VH holder, T item, int position, View convertView, ViewGroup parent);

    /**
     * The listener gets the item of the tapped row; rows bound before this call get it on their
     * next bind, so set it before the adapter is shown.
     */
    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }
}
