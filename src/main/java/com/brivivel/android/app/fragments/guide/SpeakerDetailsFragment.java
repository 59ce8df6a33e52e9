/*
 * Specializes the guide item details for speakers. The base class finds the Speaker by id in the
 * config, then calls these hooks for the placeholder, the speaker's files, a description fragment
 * and a sessions fragment.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.fragments.schedule.SessionsInSpeakerFragment;
import com.brivivel.android.app.model.features.items.FileItem;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.utils.FeaturesUtils;

import java.util.List;

/**
 * A speaker: picture, name, bio with email and phone, documents and sessions.
 */
public class SpeakerDetailsFragment extends GuideItemDetailsFragment<Speaker> {

    public static SpeakerDetailsFragment newInstance(String title, String speakerId) {
        return withArgs(new SpeakerDetailsFragment(), title, speakerId);
    }

    @Override
    protected Class<Speaker> getItemClass() {
        return Speaker.class;
    }

    @Override
    protected int getPlaceholder() {
        // The base uses this one drawable both while the picture loads and when loading fails.
        return FeaturesUtils.getDefaultSpeakersPlaceholder();
    }

    @Override
    protected List<FileItem> getFiles(Speaker item) {
        return item.files;
    }

    @Override
    protected BaseFragment createDescriptionFragment(Speaker item) {
        return SpeakerDescriptionFragment.newInstance(item.description, item.email, item.phone);
    }

    @Override
    protected BaseFragment createSessionsFragment(Speaker item) {
        // Unlike the base default, a speaker always gets a sessions section, keyed by the speaker
        // id.
        return SessionsInSpeakerFragment.newInstance(item.id);
    }
}
