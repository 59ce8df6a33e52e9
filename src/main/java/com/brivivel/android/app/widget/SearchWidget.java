/*
 * Configures the search action view of a menu. It finds the action_search item, routes query and
 * close events to one optional listener, and styles the search field with an icon hint and white
 * text. Instances come only from from, which does all the work in the constructor, so the menu
 * must already hold an action_search item with a SearchView action view. Closing is reported both
 * by the close listener and by item collapse, so a listener may get onSearchClosed twice for one
 * close.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import com.brivivel.android.app.R;

public class SearchWidget {
    private OnSearchQueryChangedListener mOnSearchQueryChangedListener;
    private MenuItem mMenuItem;

    private SearchWidget(Context context, Menu menu) {
        mMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(mMenuItem);
        // Each text change is passed on as the new query. Submit only logs, and returns true to
        // mark the event as handled.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                Log.d("Search", "onQueryTextSubmit: " + s);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                Log.d("Search", "onQueryTextChange: " + s);
                if (mOnSearchQueryChangedListener != null) {
                    mOnSearchQueryChangedListener.onSearchQueryChanged(s);
                }
                return true;
            }
        });

        // Returning true overrides SearchView's default of clearing and iconifying itself, so only
        // the listener is notified.
        searchView.setOnCloseListener(() -> {
            if (mOnSearchQueryChangedListener != null) {
                mOnSearchQueryChangedListener.onSearchClosed();
            }
            return true;
        });

        // Both handlers return true, which allows the item to expand and collapse; only a collapse
        // notifies the listener.
        MenuItemCompat.setOnActionExpandListener(mMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                if (mOnSearchQueryChangedListener != null) {
                    mOnSearchQueryChangedListener.onSearchClosed();
                }
                return true;
            }
        });

        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        // The three leading spaces leave room for the icon: the span over index 1 to 2 replaces
        // the middle space, leaving one space on each side of the icon.
        SpannableStringBuilder ssb = new SpannableStringBuilder("   " + context.getString(R.string.search));

        // search icon drawn inside the hint, sized relative to the text
        Drawable searchIcon = context.getResources().getDrawable(R.drawable.ic_action_search);
        // The icon edge is 1.25 times the text size, truncated; for example, a 32 px text size
        // gives a 40 px square icon.
        int textSize = (int) (searchAutoComplete.getTextSize() * 1.25);
        searchIcon.setBounds(0, 0, textSize, textSize);
        ssb.setSpan(new ImageSpan(searchIcon), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchAutoComplete.setHint(ssb);

        searchAutoComplete.setHintTextColor(Color.WHITE);
        searchAutoComplete.setTextColor(Color.WHITE);
        // Stops the keyboard from switching to a full-screen extracted editor, for example in
        // landscape.
        searchAutoComplete.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        searchView.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.textfield_searchview);
        ((ImageView) searchView.findViewById(R.id.search_close_btn)).setImageResource(R.drawable.ic_action_remove);
        searchView.setQuery("", true);
        // The view's state is not restored from its parent's saved state, so a recreated screen
        // starts with an empty search field.
        searchView.setSaveFromParentEnabled(false);
    }

    public static SearchWidget from(Context context, Menu menu) {
        return new SearchWidget(context, menu);
    }

    public void setOnSearchQueryChangedListener(OnSearchQueryChangedListener onSearchQueryChangedListener) {
        mOnSearchQueryChangedListener = onSearchQueryChangedListener;
    }

    /**
     * Shows or hides the search item in the menu.
     */
    public void setVisible(boolean visible) {
        mMenuItem.setVisible(visible);
    }

    public interface OnSearchQueryChangedListener {
        void onSearchClosed();

        void onSearchQueryChanged(String query);
    }
}
