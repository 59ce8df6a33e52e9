/*
 * Shows a horizontally paged strip of recent items followed by one trailing "more" page, inside a
 * timeline row whose subclasses supply the item views, the title and the show-all action.
 * inflateView builds the pager and its RecentPagerAdapter once per row view, and bindView must run
 * afterwards. bindView hands the adapter a RecentItem, wires the page listeners, fills the header
 * and footer texts, then restores the last selected page from the adapter's custom store. The
 * adapter recycles item views through a pool but always inflates the trailing page fresh and keeps
 * it out of the pool.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pools;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.recent.RecentItem;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.PagerContainer;

import butterknife.InjectView;

public abstract class BaseRecentItemViewHolder<T> extends TimelineViewHolder {

    /**
     * The key comes from the runtime subclass name, so every row of one subclass shares a single
     * stored page index; a subclass named Foo stores under "recent-Foo".
     */
    private final String CUSTOM_STORE_KEY = "recent-" + getClass().getSimpleName();

    @SuppressWarnings("unused")
    @Nullable
    @InjectView(R.id.text_title_recent)
    TextView mTitleTextView;

    @SuppressWarnings("unused")
    @Nullable
    @InjectView(R.id.text_show_all)
    TextView mShowAllView;

    @SuppressWarnings("unused")
    @Nullable
    @InjectView(R.id.text_time)
    TextView mTimeTextView;

    @SuppressWarnings("unused")
    @InjectView(R.id.pager_container)
    PagerContainer mPagerContainer;

    @InjectView(R.id.pager)
    ViewPager mViewPager;

    private RecentPagerAdapter mAdapter;

    public BaseRecentItemViewHolder(BaseSocialContentAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindView(TimeLineItem entry, Context context) {

        @SuppressWarnings("unchecked")
        final RecentItem<T> recentItem = (RecentItem<T>) entry;

        // mAdapter exists only after inflateView. The item is set before the restore step below
        // because that check reads the adapter's new page count.
        mAdapter.setRecentItem(recentItem);

        // The listener is replaced on each bind, so a recycled row never keeps a previous bind's
        // listener.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPagerContainer.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // The selected page is written to the shared store so the next bind of this
                // subclass can reopen it.
                mPagerContainer.onPageSelected(position);
                // store currentIndex
                getBaseSocialContentAdapter().getCustomStore().put(CUSTOM_STORE_KEY, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mPagerContainer.onPageScrollStateChanged(state);
                // disable swipe to refresh when not idle
                getBaseSocialContentAdapter().getSocialAdapterContainer().disableSwipeToRefresh(state != ViewPager.SCROLL_STATE_IDLE);
            }
        });

        mTitleTextView.setText(getTitle(recentItem));
        mShowAllView.setText(getBottomButtonText());
        mShowAllView.setOnClickListener(v-> handleMoreItemsClick());
        // The timestamp in milliseconds is shown as a span relative to the current time.
        mTimeTextView.setText(Utils.getRelativeTimeSpanString(recentItem.getTimeStamp().getTime(), context));

        // restore state if any
        int initPosition = 0;
        Object stored = getBaseSocialContentAdapter().getCustomStore().get(CUSTOM_STORE_KEY);
        // A stored index is used only if it is an Integer below the page count. With 3 items the
        // count is 4, so a stored 5 falls back to 0. Index 3 is accepted and lands on the trailing
        // page.
        if(stored != null
                && stored instanceof Integer
                && ((int) stored) < mViewPager.getAdapter().getCount()) {
            initPosition = (int) stored;
        }
        // Passing false jumps straight to the restored page without a scroll animation.
        mViewPager.setCurrentItem(initPosition, false);
    }

    protected Context getContext() {
        return getBaseSocialContentAdapter().getContext();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.adapter_item_recent, parent, false);
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
        viewPager.setPageMargin(10);
        viewPager.setOffscreenPageLimit(2); // 1 always visible, 2 is both next and prev

        // One adapter per inflated view is kept and reused by every later bind of this holder.
        mAdapter = new RecentPagerAdapter();
        viewPager.setAdapter(mAdapter);

        return view;
    }

    /**
     * Called for each item page with either a pooled view or one from createItemView;
     * createItemView runs only when the pool is empty.
     */
    abstract public void bindRecentView(View view, T item);

    abstract public View createItemView(ViewGroup collection, int position);

    /**
     * Layout of the trailing page, inflated again each time that page is instantiated.
     */
    abstract public int getMoreLayoutResource();

    abstract public void handleMoreItemsClick();

    abstract public String getTitle(RecentItem<T> recentItem);

    abstract public String getBottomButtonText();

    /**
     * Pager Adapter for pool view recycling
     */
    protected class RecentPagerAdapter extends PagerAdapter {

        /**
         * Tag on the trailing page; destroyItem compares it by reference to keep that view out of
         * the pool.
         */
        private static final String LAST = "LAST";

        private RecentItem<T> recentItem;

        /**
         * Holds at most 10 released item views for reuse.
         */
        private Pools.Pool<View> pool = new Pools.SimplePool<>(10);

        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public int getItemPosition(Object object) {
            final int index = recentItem.getItems() != null ? recentItem.getItems().indexOf(object) : POSITION_NONE;
            return index == -1 ? POSITION_NONE : index;
        }

        @Override
        public int getCount() {
            // Items plus one trailing page. With 3 items, positions 0 to 2 are items and position
            // 3 is the "more" page. The count is 0 until setRecentItem runs.
            return recentItem != null ? recentItem.getItems().size() + 1 : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view;

            // The last position is always the "more" page, which also triggers
            // handleMoreItemsClick when tapped.
            if(position == getCount() - 1) {
                // last view
                view = LayoutInflater.from(container.getContext()).inflate(getMoreLayoutResource(), container, /*add to parent here*/false);
                view.setOnClickListener(v-> handleMoreItemsClick());
                view.setTag(LAST);
            } else {
                // acquire from pool
                view = pool.acquire();

                if(view == null) {
                    // create
                    view = createItemView(container, position);
                }

                // bind
                T item = recentItem.getItems().get(position);
                bindRecentView(view, item);
            }

            // add
            container.addView(view, 0);

            // The view itself is the page key, which isViewFromObject matches with equals.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            if(view.getTag() != LAST) {
                // release to pool
                pool.release(view);
            }
        }

        /**
         * notifyDataSetChanged makes the ViewPager re-query getItemPosition for its live pages and
         * rebuild those reported as POSITION_NONE.
         */
        public void setRecentItem(@NonNull RecentItem<T> recentItem) {
            this.recentItem = recentItem;
            notifyDataSetChanged();
        }
    }
}
