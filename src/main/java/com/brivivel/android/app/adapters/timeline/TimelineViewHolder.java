package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimeLineItem;

/**
 * One row of a timeline list: the row-type icon on the timeline's left line, and the row's own
 * body. The holder is kept as the tag of its view, so a recycled view is bound again to a new item.
 */
public abstract class TimelineViewHolder implements View.OnClickListener {

    /**
     * Where a row stands in its list; it decides which part of the left line it draws.
     */
    public enum Position {
        SINGLE, TOP, CENTER, BOTTOM
    }

    @Optional
    @InjectView(R.id.timeline_type_icon)
    ImageView mTypeIconView;

    @Optional
    @InjectView(R.id.timeline_left_line)
    View mLeftLineView;

    @Optional
    @InjectView(R.id.timeline_line_top)
    View mLineTopView;

    @Optional
    @InjectView(R.id.timeline_line_bottom)
    View mLineBottomView;

    private final BaseSocialContentAdapter mAdapter;
    private boolean mShowLeftLine = true;

    protected TimelineViewHolder(BaseSocialContentAdapter adapter) {
        mAdapter = adapter;
    }

    public BaseSocialContentAdapter getBaseSocialContentAdapter() {
        return mAdapter;
    }

    public void setShowLeftLine(boolean show) {
        mShowLeftLine = show;
    }

    /**
     * Inflates the row, binds its views, keeps this holder as the view's tag and binds the item.
     */
    public View createView(LayoutInflater inflater, ViewGroup parent, TimeLineItem item, Position position) {
        View view = inflateView(inflater, parent);
        ButterKnife.inject(this, view);
        view.setTag(this);
        view.setOnClickListener(this);
        bindView(item, inflater.getContext(), position);
        return view;
    }

    public void bindView(TimeLineItem item, Context context, Position position) {
        if (mLeftLineView != null) {
            mLeftLineView.setVisibility(mShowLeftLine ? View.VISIBLE : View.GONE);
        }
        if (mLineTopView != null) {
            mLineTopView.setVisibility(position == Position.TOP || position == Position.SINGLE
                    ? View.INVISIBLE : View.VISIBLE);
        }
        if (mLineBottomView != null) {
            mLineBottomView.setVisibility(position == Position.BOTTOM || position == Position.SINGLE
                    ? View.INVISIBLE : View.VISIBLE);
        }
        if (mTypeIconView != null) {
            mTypeIconView.setImageResource(getTypeIconResource());
        }
        bindView(item, context);
    }

    protected abstract void bindView(TimeLineItem item, Context context);

    protected abstract View inflateView(LayoutInflater inflater, ViewGroup parent);

    protected abstract int getTypeIconResource();

    @Override
    public void onClick(View v) {
    }
}
