/*
 * Builds a page navigator around a non-swipeable pager. The previous and next buttons step one
 * page, and the title opens a dropdown popup that lists every page title for direct jumps. The
 * pager's page-change callback drives updateNavigation, which refreshes the button icons, the
 * title text and the dropdown selection, then forwards each callback to an optional outside
 * listener. adapterUpdated must be called after the pager's adapter is set or changed, because
 * only it builds the dropdown adapter and picks the single-page or multi-page layout. mDismissTime
 * is shared between the popup's dismiss handler and the title click, so the tap that dismisses the
 * popup does not reopen it.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.NavigatorDropdownAdapter;

import java.util.ArrayList;
import java.util.List;

public class PagerNavigator extends LinearLayout implements View.OnClickListener {
    private NonSwipeableViewPager mPager;
    private TextView mTitleTextView;
    private ListPopupWindow mPopupWindow;
    private ImageButton mPrevButton;
    private ImageButton mNextButton;
    private View mTitleContainer;
    private ImageView mTriangleImageView;
    private NavigatorDropdownAdapter mNavigatorDropdownAdapter;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Wall-clock time of the last popup dismissal. It stays zero until the first dismissal, so the
     * first title click passes the 200 ms check.
     */
    private long mDismissTime = 0;
    private View mMultipleItemsContainer;
    private TextView mOneItemContainer;

    public PagerNavigator(Context context) {
        super(context);
    }

    public PagerNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerNavigator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

     @Override
     protected void onFinishInflate() {
         super.onFinishInflate();
         init();
     }

    private void init() {
        // The layout is inflated with a null root and then inserted at index 0 with an explicit
        // match-parent width, so the navigation bar sits before any other children.
        View navigationLayout = LayoutInflater.from(getContext()).inflate(R.layout.pager_navigator, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(navigationLayout, 0, layoutParams);
        mPager = (NonSwipeableViewPager) findViewById(R.id.pager);
        // Each callback goes to mListener when one is set. onPageSelected refreshes the navigation
        // first, so the outside listener sees the updated controls.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mListener != null) {
                    mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateNavigation();
                if (mListener != null)
                    mListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null)
                    mListener.onPageScrollStateChanged(state);
            }
        });

        mTitleTextView = (TextView) findViewById(R.id.title_text_view);
        mPrevButton = (ImageButton) findViewById(R.id.prev_button);
        mNextButton = (ImageButton) findViewById(R.id.next_button);
        mTitleContainer = findViewById(R.id.title_container);
        mTriangleImageView = (ImageView) findViewById(R.id.triangle_image_view);
        mMultipleItemsContainer = findViewById(R.id.multiple_items_container);
        mOneItemContainer = (TextView) findViewById(R.id.one_item_title_text_view);


        mPrevButton.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
        mTitleContainer.setOnClickListener(this);
        buildPopup();
    }

    private void buildPopup() {
        ListPopupWindow listPopupWindow = new ListPopupWindow(getContext());
        listPopupWindow.setAnchorView(mTitleContainer);
        listPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.border));
        // The arrow is set to an absolute 180 degrees here and to 360 when shown, so it flips half
        // a turn each time the popup opens or closes.
        listPopupWindow.setOnDismissListener(() -> {
            mDismissTime = System.currentTimeMillis();
            mTriangleImageView.animate().rotation(180);
        });
        // Dropdown positions equal page indices because adapterUpdated builds the item list in
        // page order starting from 0.
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            mPopupWindow.dismiss();
            mPager.setCurrentItem(position, true);
        });

        mPopupWindow = listPopupWindow;
    }

    private void showDropdownMenu() {
        mPopupWindow.show();
        mTriangleImageView.animate().rotation(360);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.prev_button:  //nav
                mPager.setCurrentItem(mPager.getCurrentItem()-1, true);
                break;
            case R.id.title_container:  //title bar
                // ignore the click that just dismissed the popup
                if (System.currentTimeMillis() - mDismissTime > 200)
                    showDropdownMenu();
                break;
                case R.id.next_button:  //nav
                mPager.setCurrentItem(mPager.getCurrentItem()+1, true);
                    break;
            // Any other view id means this listener was attached to a view it does not handle, and
            // the click throws.
            default:
                throw new RuntimeException("Impossible ID! AAA...");
        }
    }

    private void updateNavigation() {
        // Both icons are reset to enabled first, so an icon disabled on an earlier page does not
        // stick. With a single page both checks match and both icons end up disabled. The pager
        // must already have an adapter, because getAdapter() is dereferenced directly.
        mPrevButton.setImageResource(R.drawable.ic_nav_prev);
        mNextButton.setImageResource(R.drawable.ic_nav_next);
        if(mPager.getCurrentItem() == 0)
            mPrevButton.setImageResource(R.drawable.ic_nav_prev_disabled);
        if (mPager.getCurrentItem() == mPager.getAdapter().getCount()-1)
            mNextButton.setImageResource(R.drawable.ic_nav_next_disabled);
        mTitleTextView.setText(mPager.getAdapter().getPageTitle(mPager.getCurrentItem()));
        if (mNavigatorDropdownAdapter != null) {
            mNavigatorDropdownAdapter.setSelectedIndex(mPager.getCurrentItem());
        }
    }

    /**
     * Does nothing for an empty adapter. With one page it hides the navigation controls and shows
     * only the title. With two or more it shows the controls, replaces the dropdown adapter with a
     * fresh title list and refreshes the buttons. Each title is converted with toString, so a null
     * page title fails here.
     */
    public void adapterUpdated() {
        PagerAdapter adapter = mPager.getAdapter();
        if (adapter.getCount() != 0) {
            mTitleTextView.setText(adapter.getPageTitle(0));
            List<String> items = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                items.add(adapter.getPageTitle(i).toString());
            }

            if (adapter.getCount() != 1) {
                mMultipleItemsContainer.setVisibility(VISIBLE);
                mOneItemContainer.setVisibility(GONE);
                mNavigatorDropdownAdapter = new NavigatorDropdownAdapter(getContext(), items);
                mPopupWindow.setAdapter(mNavigatorDropdownAdapter);
                updateNavigation();
            } else {
                mMultipleItemsContainer.setVisibility(GONE);
                mOneItemContainer.setVisibility(VISIBLE);
                mOneItemContainer.setText(adapter.getPageTitle(0));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing here keeps the popup from staying on screen after the navigator has left the
        // window.
        mPopupWindow.dismiss();
    }

    /**
     * Only one outside listener is kept: a later call replaces the earlier one, and null turns
     * forwarding off.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }
}
