package com.brivivel.android.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds a ViewPager whose neighbouring pages show beside the current one (children are not
 * clipped). The pager's owner forwards its page events here so the container redraws while the
 * pages move.
 */
public class PagerContainer extends FrameLayout {

    private boolean mNeedsRedraw = false;

    public PagerContainer(Context context) {
        super(context);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClipChildren(false);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNeedsRedraw) {
            invalidate();
        }
    }

    public void onPageSelected(int position) {
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {
        mNeedsRedraw = state != ViewPager.SCROLL_STATE_IDLE;
    }
}
