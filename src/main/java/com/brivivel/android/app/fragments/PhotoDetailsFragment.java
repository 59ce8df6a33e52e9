/*
 * Shows a swipeable set of photos, each page an ImageView tagged with its photo id, and reuses the
 * thread view of PostDetailsFragment for the photo currently selected. The selected index
 * mPosition comes from the arguments or the saved state, drives getCurrentId, and on each swipe
 * triggers load(). When a thread arrives, showThread finds the page with the photo's tag and loads
 * its picture with Picasso. Pages whose thread has not been shown stay blank.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.squareup.picasso.Picasso;

import rx.Observable;

/**
 * A gallery of photos, opened at one of them: swiping shows the next photo with its caption, who
 * likes it and its replies.
 */
public class PhotoDetailsFragment extends PostDetailsFragment {

    private static final String PARAM_PHOTO_IDS = "PhotoDetailsFragment.PARAM_PHOTO_IDS";
    private static final String PARAM_POSITION = "PhotoDetailsFragment.PARAM_POSITION";

    private String[] mPhotoIds;
    private int mPosition;

    public static PhotoDetailsFragment newInstance(TimeLineDisplayGroup group, int position) {
        // Copies the ids of the group's entries in order, so position indexes the same entry in
        // both the group and the array.
        String[] ids = new String[group.entry.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = group.entry.get(i).id;
        }
        return newInstance(ids, position);
    }

    public static PhotoDetailsFragment newInstance(String[] photoIds, int position) {
        PhotoDetailsFragment fragment = new PhotoDetailsFragment();
        Bundle args = new Bundle();
        args.putStringArray(PARAM_PHOTO_IDS, photoIds);
        args.putInt(PARAM_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.photo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhotoIds = getArguments().getStringArray(PARAM_PHOTO_IDS);
        // A saved index wins over the argument, so a recreated fragment reopens the photo last
        // viewed rather than the one first opened.
        mPosition = savedInstanceState != null
                ? savedInstanceState.getInt(PARAM_POSITION)
                : getArguments().getInt(PARAM_POSITION);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PARAM_POSITION, mPosition);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The pager field is optional in the base class; only this subclass makes it visible and
        // gives it pages.
        mViewPager.setVisibility(View.VISIBLE);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPhotoIds.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // The tag is how showThread finds this page again from a photo id.
                imageView.setTag(mPhotoIds[position]);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set before the listener is attached, so restoring the index starts no load; the first
        // load comes from super.onViewCreated below, which runs last so that mPosition and the
        // pager are ready.
        mViewPager.setCurrentItem(mPosition, false);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // load() reads mPosition through getCurrentId, so it must be updated first; an
                // answer that arrives for a photo already swiped away is dropped by load().
                mPosition = position;
                load();
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected String getCurrentId() {
        return mPhotoIds[mPosition];
    }

    @Override
    protected Observable<TimelineDetails> fetchThread(String id) {
        return mSocialProvider.fetchTimelinePhotoThread(id);
    }

    @Override
    protected void showThread(TimelineDetails details) {
        super.showThread(details);
        TimeLinePhoto photo = (TimeLinePhoto) details.item;
        // Null when that page is not instantiated at the moment; the picture is then left
        // unloaded.
        View page = mViewPager.findViewWithTag(photo.id);
        if (page != null && photo.entry.attrs.url != null) {
            Picasso.with(getActivity()).load(photo.entry.attrs.url).fit().centerInside().into((ImageView) page);
        }
    }
}
