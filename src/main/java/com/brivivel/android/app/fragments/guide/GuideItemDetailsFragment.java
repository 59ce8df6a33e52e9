/*
 * Builds the shared details screen for one guide item. Subclasses choose the item class, the
 * placeholder, the files and the child fragments. This base reads the id and title that withArgs
 * stored, waits for the first config that contains the item, and then fills the view. Child
 * fragments are added only on a fresh start, because after a state restore the child fragment
 * manager already brings them back.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.GuideIconTarget;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.fragments.base.BaseTaggableFeatureItemDetailsFragment;
import com.brivivel.android.app.model.config.ConfigDetails;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.FileItem;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * The details of a speaker, sponsor or exhibitor, found by id in the features of the given class:
 * picture and name, the description fragment, the documents button (hidden without files), and for
 * speakers their sessions. The title is the name of the feature the item was opened from.
 */
public abstract class GuideItemDetailsFragment<T extends Taggable> extends BaseTaggableFeatureItemDetailsFragment {

    protected static final String PARAM_TITLE = "GuideItemDetailsFragment.PARAM_TITLE";
    protected static final String PARAM_ITEM_ID = "GuideItemDetailsFragment.PARAM_ITEM_ID";

    /**
     * Kept in a field so the image target stays referenced while Picasso loads, since Picasso
     * holds its targets only weakly.
     */
    private GuideIconTarget mIconTarget;

    /**
     * Stores both values under this class's keys, so every subclass reads them back through
     * getItemID and getTitle. It must be called before the fragment is added, because setArguments
     * is not allowed after that.
     */
    protected static <F extends BaseFragment> F withArgs(F fragment, String title, String itemId) {
        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_ITEM_ID, itemId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_guide_item_details;
    }

    @Override
    public String getItemID() {
        return getArguments().getString(PARAM_ITEM_ID);
    }

    @Override
    public String getTitle(Context context) {
        return getArguments().getString(PARAM_TITLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each config emission is searched for the item, and configs without it are skipped.
        // first() ends the subscription at the first match, so later config updates do not redraw
        // the screen. If the stream completes with no match, first() signals an error, and that
        // error is only logged. Everything after observeOn runs on the main thread.
        unsubscribeOnDestroyView(getBaseActivity().getHoustonProvider().getApplicationConfig()
                .map(config -> findItem(config.data, getItemClass(), getItemID()))
                .filter(item -> item != null)
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> showItem(view, item, savedInstanceState == null),
                        ex -> Timber.e(ex, "Item details")));
    }

    private void showItem(View view, T item, boolean addChildren) {
        ((TextView) view.findViewById(R.id.name_text_view)).setText(item.getTitle());
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        mIconTarget = new GuideIconTarget(icon);
        // An empty URL would make Picasso throw, so it becomes null, which makes Picasso show the
        // placeholder instead. The same placeholder also covers a failed load.
        Picasso.with(getActivity()).load(Utils.nullIfEmptyString(item.getIconUrl()))
                .placeholder(getPlaceholder()).error(getPlaceholder()).into(mIconTarget);
        List<FileItem> files = getFiles(item);
        Button documents = (Button) view.findViewById(R.id.documents_button);
        // A null or empty file list hides the button. The click listener is set either way, but a
        // hidden button cannot be tapped.
        documents.setVisibility(files == null || files.isEmpty() ? View.GONE : View.VISIBLE);
        documents.setOnClickListener(v -> getBaseActivity().switchContent(DocumentsFragment.newInstance(files)));
        // addChildren is true only when there is no saved state. On a restore, the description and
        // sessions fragments come back with the child fragment manager and are not rebuilt here.
        if (addChildren) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.description_container, createDescriptionFragment(item))
                    .commit();
            BaseFragment sessions = createSessionsFragment(item);
            if (sessions != null) {
                getChildFragmentManager().beginTransaction().replace(R.id.sessions_container, sessions).commit();
            }
        }
    }

    /**
     * The first item with the id among the items of the features of the class.
     */
    @SuppressWarnings("unchecked")
    static <T> T findItem(ConfigDetails data, Class<T> itemClass, String id) {
        // Walks the features in config order and returns the first match, so an item whose id
        // appears again in a later feature is never returned from there. Features without items
        // are skipped, and a null item list counts as empty.
        for (Feature feature : data.getFeaturesByClass(Feature.class)) {
            if (feature instanceof HasItems) {
                for (Object item : Utils.emptyIfNull(((HasItems<Object>) feature).getItems())) {
                    if (itemClass.isInstance(item) && ((Taggable) item).getId().equals(id)) {
                        return (T) item;
                    }
                }
            }
        }
        // A null result lets the filter in onViewCreated wait for a later config.
        return null;
    }

    protected abstract Class<T> getItemClass();

    protected abstract int getPlaceholder();

    protected abstract List<FileItem> getFiles(T item);

    protected abstract BaseFragment createDescriptionFragment(T item);

    /**
     * The lower part of the screen; none by default.
     */
    protected BaseFragment createSessionsFragment(T item) {
        return null;
    }
}
