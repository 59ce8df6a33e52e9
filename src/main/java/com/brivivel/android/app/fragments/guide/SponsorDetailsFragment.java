/*
 * Specializes the guide item details for sponsors. These hooks give the base the Sponsor class to
 * search for, the sponsor icon as placeholder, the sponsor's files, and a description fragment
 * built from the profile, website, email and phone.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.model.features.items.FileItem;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.utils.FeaturesUtils;

import java.util.List;

/**
 * A sponsor: picture, name, profile with website, email and phone, and documents.
 */
public class SponsorDetailsFragment extends GuideItemDetailsFragment<Sponsor> {

    public static SponsorDetailsFragment newInstance(String title, String sponsorId) {
        return withArgs(new SponsorDetailsFragment(), title, sponsorId);
    }

    @Override
    protected Class<Sponsor> getItemClass() {
        return Sponsor.class;
    }

    @Override
    protected int getPlaceholder() {
        return FeaturesUtils.getIconResource(getActivity(), "sponsor");
    }

    @Override
    protected List<FileItem> getFiles(Sponsor item) {
        return item.files;
    }

    /**
     * createSessionsFragment keeps its null default, so a sponsor screen has no sessions section.
     */
    @Override
    protected BaseFragment createDescriptionFragment(Sponsor item) {
        return SponsorDescriptionFragment.newInstance(item.profile, item.website, item.email, item.phone);
    }
}
