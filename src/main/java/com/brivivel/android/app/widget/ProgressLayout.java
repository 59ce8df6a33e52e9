/*
 * Switches a FrameLayout between its own content children, a centred progress spinner and a
 * centred error text, showing exactly one of the three kinds at a time. The spinner and text are
 * built in code, and every other child counts as content.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps content views and shows either them, a progress spinner or an error text in their place.
 * Starts with the content shown.
 */
public class ProgressLayout extends FrameLayout {

    public enum State {PROGRESS, CONTENT, ERROR}

    private ProgressBar mProgressBar;
    private TextView mErrorTextView;

    public ProgressLayout(Context context) {
        super(context);
        init();
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Created in the constructor, before XML children are inflated into the layout, so the
        // spinner and text draw beneath the content; they are only visible while the content is
        // GONE.
        mProgressBar = new ProgressBar(getContext());
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mErrorTextView = new TextView(getContext());
        mErrorTextView.setGravity(Gravity.CENTER);
        mErrorTextView.setVisibility(GONE);
        addView(mErrorTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void switchState(State state) {
        switchState(state, null);
    }

    public void switchState(State state, String errorText) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The two built-in views are told apart by identity. A content view's own visibility
            // is overwritten on every switch, and a view added after a call keeps its own
            // visibility until the next switch.
            if (child != mProgressBar && child != mErrorTextView) {
                child.setVisibility(state == State.CONTENT ? VISIBLE : GONE);
            }
        }
        mProgressBar.setVisibility(state == State.PROGRESS ? VISIBLE : GONE);
        // The text is replaced on every call, so a switch without text (the one-argument form
        // passes null) clears an earlier message.
        mErrorTextView.setText(errorText);
        mErrorTextView.setVisibility(state == State.ERROR ? VISIBLE : GONE);
    }
}
