/*
 * Fallback timeline holder for entry types that have no real view. createView returns an empty
 * zero-by-zero view, so such an entry takes no visible space in the list.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimeLineItem;

public class StubViewHolder extends TimelineViewHolder {

    public StubViewHolder(BaseSocialContentAdapter baseSocialContentAdapter) {
        super(baseSocialContentAdapter);
    }

    @Override
    public void bindView(TimeLineItem entry, Context context) {
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        // Builds a plain TextView reading "stub" in code, with no layout inflation.
        TextView textView = new TextView(inflater.getContext());
        textView.setText("stub");
        return textView;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, TimeLineItem entry, Position position) {
        // Ignores the item and position and gives 0x0 layout params, so the row collapses to
        // nothing. This view carries no tag.
        View view = new View(inflater.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        return view;
    }

    @Override
    protected int getTypeIconResource() {
        return R.drawable.ic_timeline_icon_message;
    }
}
