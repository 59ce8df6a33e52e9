/*
 * Supplies the exhibitor parts to GuideItemDetailsFragment: the item class to load by id, the
 * exhibitor icon as placeholder picture, and the exhibitor's files as documents. It also builds a
 * description screen from the exhibitor's profile, website, email and phone.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.model.features.items.FileItem;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.utils.FeaturesUtils;

import java.util.List;

/**
 * A exhibitor: picture, name, profile with website, email and phone, and documents.
 */
public class ExhibitorDetailsFragment extends GuideItemDetailsFragment<Exhibitor> {

    public static ExhibitorDetailsFragment newInstance(String title, String exhibitorId) {
        return withArgs(new ExhibitorDetailsFragment(), title, exhibitorId);
    }

    @Override
    protected Class<Exhibitor> getItemClass() {
        return Exhibitor.class;
    }

    @Override
    protected int getPlaceholder() {
        // The icon is looked up by the fixed key "exhibitor", the same key the exhibitors list
        // uses for its rows.
        return FeaturesUtils.getIconResource(getActivity(), "exhibitor");
    }

    @Override
    protected List<FileItem> getFiles(Exhibitor item) {
        return item.files;
    }

    @Override
    protected BaseFragment createDescriptionFragment(Exhibitor item) {
        return ExhibitorDescriptionFragment.newInstance(item.profile, item.website, item.email, item.phone);
    }
}
