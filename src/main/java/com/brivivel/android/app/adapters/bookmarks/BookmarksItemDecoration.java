/*
 * Draws a rounded bordered box behind each run of adjacent RecyclerView children that the
 * subclass's isInBox accepts, and a divider line between the children inside the box. Both
 * drawables are loaded once in the constructor and reused on every draw. onDraw only paints behind
 * the rows and reserves no extra space.
 */
package com.brivivel.android.app.adapters.bookmarks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivivel.android.app.R;

public abstract class BookmarksItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mBoxDrawable;
    private Drawable mDividerDrawable;

    public BookmarksItemDecoration(Context context) {
        mBoxDrawable = context.getResources().getDrawable(R.drawable.bg_rounded_border);
        mDividerDrawable = context.getResources().getDrawable(R.drawable.default_divider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        // Boxes and dividers span the list's width inside its horizontal padding.
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();

        // Index of the first child in the open run, or -1 when no run is open.
        int start = -1;

        // one extra iteration past the last child closes a box that is still open
        for (int i = 0; i <= childCount; i++) {

            boolean isInBox = false;

            if (i < childCount) {

                final View child = parent.getChildAt(i);
                final RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(child);
                final int position = parent.getChildPosition(child);

                isInBox = i < childCount && isInBox(position, viewHolder);
            }

            // Example with five children whose isInBox results are F, T, T, F, T: at i=1 a run
            // opens, at i=3 it closes over children 1 and 2, at i=4 another opens, and at i=5, the
            // extra pass, it closes over child 4.
            if (isInBox && start == -1) start = i;
            if (!isInBox && start != -1) {

                View topView = parent.getChildAt(start);
                int top = topView.getTop();
                int topPosition = parent.getChildPosition(topView);

                // When the adapter position above the run is also boxed but has scrolled off, the
                // top is raised by one row height, so the box runs past the screen edge and its
                // rounded top is not drawn at the cut.
                if (topPosition > 0) {
                    // findViewHolderForPosition gives null when that position has no attached
                    // view, so isInBox must accept a null holder.
                    if (isInBox(topPosition - 1, parent.findViewHolderForPosition(topPosition - 1))) {
                        top -= topView.getHeight();
                    }
                }

                View bottomView = parent.getChildAt(i - 1);
                int bottom = bottomView.getBottom();
                int bottomPosition = parent.getChildPosition(bottomView);

                // Does the same at the bottom, as long as the run does not end at the adapter's
                // last item.
                if (bottomPosition < (parent.getAdapter().getItemCount() - 1)) {
                    if (isInBox(bottomPosition + 1, parent.findViewHolderForPosition(bottomPosition + 1))) {
                        bottom += bottomView.getHeight();
                    }
                }

                mBoxDrawable.setBounds(left, top, right, bottom);
                mBoxDrawable.draw(c);

                // Stops before the run's last child, so dividers fall only between rows; a one-row
                // run gets none.
                for (int j = start; j < i - 1; j++) {
                    final int dividerTop = parent.getChildAt(j).getBottom();
                    final int dividerBottom = dividerTop + mDividerDrawable.getIntrinsicHeight();
                    mDividerDrawable.setBounds(left, dividerTop, right, dividerBottom);
                    mDividerDrawable.draw(c);
                }

                // Closes the run so the next boxed child can open a new one.
                start = -1;
            }
        }
    }

    /**
     * Decides for each adapter position whether that row belongs inside a box; the subclass
     * supplies the rule.
     */
    public abstract boolean isInBox(int position, RecyclerView.ViewHolder viewHolder);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }
}
