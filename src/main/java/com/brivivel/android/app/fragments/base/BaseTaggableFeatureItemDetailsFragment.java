/*
 * Adds a "more" action to an item's details screen that opens a small popup with one notes entry,
 * which either lists the item's notes or starts a new note for it. Each time the fragment resumes,
 * a background check asks whether the item from getItemID already has notes. The answer is stored
 * in mHasNotes and the menu is rebuilt. The popup's label and its click target are both read from
 * that flag, so subclasses only supply the item ID.
 */
package com.brivivel.android.app.fragments.base;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.note.NewNoteFragment;
import com.brivivel.android.app.fragments.note.NotesFragment;
import com.brivivel.android.app.utils.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseTaggableFeatureItemDetailsFragment extends BaseAppFragment {

    private PopupWindow mPopupWindow;
    /**
     * Starts false, so until the first check finishes the popup offers "add note".
     */
    private boolean mHasNotes = false;

    public abstract String getItemID();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lookup runs on the computation scheduler and delivers on the main thread. It repeats
        // on every resume, so notes added on another screen show up on return.
        unsubscribeOnPause(Utils.hasNotes(getBaseActivity().getBriefcaseHelper(), getItemID())
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(hasNotes -> {
                mHasNotes = hasNotes;
                // Invalidating the menu makes onPrepareOptionsMenu run again with the new flag.
                getActivity().supportInvalidateOptionsMenu();
            }));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.taggable_feature_item, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        final MenuItem moreItem = menu.findItem(R.id.more);

        // The more item uses a custom action view, so clicks are wired on that view, not through
        // onOptionsItemSelected.
        View view = MenuItemCompat.getActionView(moreItem);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        Utils.setImageViewOverrideColor(imageView, getResources().getColor(android.R.color.white));
        view.setOnClickListener(v ->
            showPopup(v));
    }

    protected void showPopup(View anchor) {
        final View view = LayoutInflater.from(anchor.getContext()).inflate(R.layout.menu_notes, null, false);
        // No polls in this menu.
        view.findViewById(R.id.polls_menu).setVisibility(View.GONE);

        final View notesMenu = view.findViewById(R.id.notes_menu);
        final TextView notesText = ((TextView) notesMenu.findViewById(R.id.notes_text));
        notesText.setText(mHasNotes ? R.string.notes : R.string.add_note);

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable with outside-touchable and focusable set lets a touch outside the
        // popup, or back, close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // The negative y offset of 30 dp pulls the popup up so it overlaps the anchor.
        mPopupWindow.showAsDropDown(anchor, 0, -Utils.dipToPixels(getActivity(), 30));
        // Clears the field once the popup closes.
        mPopupWindow.setOnDismissListener(() -> mPopupWindow = null);

        // The flag is read at click time, so a check that finishes while the popup is open still
        // picks the right screen.
        notesMenu.setOnClickListener(v -> {
            mPopupWindow.dismiss();
            if (mHasNotes) {
                getBaseActivity().switchContent(NotesFragment.newInstance(getItemID()));
            } else {
                getBaseActivity().switchContent(NewNoteFragment.newInstanceFromFeatureItem(getItemID()));
            }
        });
    }

}
