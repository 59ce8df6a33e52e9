/*
 * Renders a timeline group of photos as a pager of images, with one caption and the shared content
 * parts of ContentViewHolder following whichever photo is selected. bindView gives the group's
 * photo list to PhotosPagerAdapter and restores the page last selected for this group id. It then
 * calls switchPhoto, which also runs on every page change. switchPhoto sets mCurrentPhoto, renders
 * its caption (preferring a local pending edit unless that edit failed), rebinds the base content
 * for that photo and saves the index. mCurrentPhoto then drives getCurrentItemId and
 * buildEditFragment. Tapping the row or an image opens photo details only when a network is
 * available.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.util.Pools;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.providers.timeline.ContentEditAction;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.providers.timeline.SendingStatus;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.PagerContainer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import butterknife.InjectView;

public class PhotosViewHolder extends ContentViewHolder {

    @SuppressWarnings("unused")
    @Nullable
    @InjectView(R.id.pager)
    ViewPager mViewPager;

    @SuppressWarnings("unused")
    @InjectView(R.id.pager_container)
    PagerContainer mPagerContainer;

    @SuppressWarnings("unused")
    @Nullable
    @InjectView(R.id.text_view_title)
    TextView mMessageTextView;

    private TimeLinePhoto mCurrentPhoto;
    private TimeLineDisplayGroup mDisplayGroup;
    private PhotosPagerAdapter mAdapter;
    private LocalTimelineManager mLocalTimelineManager;

    public PhotosViewHolder(BaseSocialContentAdapter adapter) {
        super(adapter);
        // Used to look up a pending local edit by photo id, both for the caption and for the edit
        // screen.
        this.mLocalTimelineManager = adapter.mLocalTimelineManager;
    }

    @Override
    public void bindView(TimeLineItem entry, Context context) {

        // The entry must be a TimeLineDisplayGroup; its photo list becomes the pager content.
        mDisplayGroup = (TimeLineDisplayGroup) entry;
        final List<TimeLinePhoto> content = mDisplayGroup.entry;
        // Content is set before the restore step so its count check sees the new list.
        mAdapter.setContent(content);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPagerContainer.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mPagerContainer.onPageSelected(position);
                // The listener captures this bind's list, so positions index the photos currently
                // shown.
                final TimeLinePhoto photoEntry = content.get(position);
                switchPhoto(position, photoEntry);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mPagerContainer.onPageScrollStateChanged(state);
                // disable swipe to refresh when not idle
                getBaseSocialContentAdapter().getSocialAdapterContainer().disableSwipeToRefresh(state != ViewPager.SCROLL_STATE_IDLE);
            }
        });

        mViewPager.setOffscreenPageLimit(2); // 1 always visible, 2 is both next and prev
        mViewPager.setPageMargin(10);
        // Turning off child clipping lets neighbouring pages draw outside the pager's bounds.
        mViewPager.setClipChildren(false);

        // restore view pager state
        int initPosition = 0;
        // State is keyed by group id, so each photo group remembers its own selected page
        // independently.
        Object stored = getBaseSocialContentAdapter().getCustomStore().get(mDisplayGroup.id);
        if(stored != null
                && stored instanceof Integer
                && ((int) stored) < mViewPager.getAdapter().getCount()) {
            initPosition = (int) stored;
        }

        mViewPager.setCurrentItem(initPosition);
        // ViewPager fires onPageSelected only when the page actually changes, so restoring to the
        // page already shown would not reach switchPhoto. This call also sets the caption that the
        // visibility check below reads.
        switchPhoto(initPosition, content.get(initPosition));

        // The caption is hidden only for a single photo without a shown text (the title or its
        // pending edit). With several photos it stays visible even when empty.
        if (mViewPager.getAdapter().getCount() == 1
                && TextUtils.isEmpty(mMessageTextView.getText())) {
            mMessageTextView.setVisibility(View.GONE);
        } else {
            mMessageTextView.setVisibility(View.VISIBLE);
        }
    }

    private void switchPhoto(int position, TimeLinePhoto photoEntry) {

        // getCurrentItemId and buildEditFragment read this field, so it is null until the first
        // bind.
        mCurrentPhoto = photoEntry;

        String textStr = photoEntry.entry.attrs.title;
        List<Attachment> attachments = photoEntry.entry.attachments;
        ContentEditAction contentEditAction = mLocalTimelineManager.getContentEdit(photoEntry.id);
        // An edit whose sending failed is ignored here, so the caption falls back to the entry's
        // own title and attachments. Pending or sent edits replace both.
        if(contentEditAction != null && contentEditAction.status != SendingStatus.FAILED) {
            // substitute with edited data
            textStr = contentEditAction.text;
            attachments = contentEditAction.attachments;
        }

        // mark attachments
        final CharSequence cs = MentionsHelper.markMentions(
                textStr,
                attachments,
                getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity());

        mMessageTextView.setText(cs);
        // The base content is bound to the selected photo rather than to the group, and is
        // re-bound on each page change. Afterwards the index is stored under the group id.
        super.bindView(photoEntry, getBaseSocialContentAdapter().getContext());
        // save state
        getBaseSocialContentAdapter().getCustomStore().put(mDisplayGroup.id, position);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup parent) {
        // The base row layout is inflated first, and the photos layout is attached inside its
        // content frame.
        View view = super.inflateView(inflater, parent);
        final ViewGroup contentLayout = (ViewGroup) view.findViewById(R.id.content_frame);
        inflater.inflate(R.layout.timeline_photos, contentLayout, true);
        final ViewPager viewPager = (ViewPager) contentLayout.findViewById(R.id.pager);
        mAdapter = new PhotosPagerAdapter();
        viewPager.setAdapter(mAdapter);
        return view;
    }

    @Override
    protected String getCurrentItemId() {
        return mCurrentPhoto.id;
    }

    @Override
    protected EditMessageFragment buildEditFragment() {
        // Unlike switchPhoto, any pending edit is used here, even a failed one, and its rev
        // replaces the entry's. The image URI prefers the remote URL and falls back to the local
        // image URI.
        String rev = mCurrentPhoto.entry.rev;
        String text = mCurrentPhoto.entry.attrs.title;
        List<Attachment> attachments = mCurrentPhoto.entry.attachments;
        final ContentEditAction contentEditAction = mLocalTimelineManager.getContentEdit(mCurrentPhoto.id);
        if (contentEditAction != null) {
            rev = contentEditAction.rev;
            text = contentEditAction.text;
            attachments = contentEditAction.attachments;
        }
        return EditMessageFragment.newInstance(
                mCurrentPhoto.entry.attrs.url != null ? Uri.parse(mCurrentPhoto.entry.attrs.url) : mCurrentPhoto.entry.attrs.localImageUri,
                mCurrentPhoto.id,
                rev,
                text,
                attachments);
    }

    @Override
    protected int getTypeIconResource() {
        return R.drawable.ic_timeline_icon_photo;
    }

    @Override
    public void onClick(View v) {

        // Without a network only an alert is shown and no navigation happens.
        if (!Utils.isNetworkAvailable(v.getContext())) {

            Utils.showAlert(v.getContext(),
                    v.getContext().getString(R.string.alert),
                    v.getContext().getString(R.string.no_internet_connection));

        } else {

            // Details open at the pager's current page within this group.
            getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity().switchContent(
                    PhotoDetailsFragment.newInstance(mDisplayGroup, mViewPager.getCurrentItem()));
        }
    }

    class PhotosPagerAdapter extends PagerAdapter {

        private List<TimeLinePhoto> content;
        /**
         * Keeps up to 10 released page layouts for reuse.
         */
        private Pools.Pool<RelativeLayout> pool;

        private PhotosPagerAdapter() {
            pool = new Pools.SimplePool<>(10);
        }

        @Override
        public int getItemPosition(Object object) {
            final int index = content != null ? content.indexOf(object) : POSITION_NONE;
            return index == -1 ? POSITION_NONE : index;
        }

        @Override
        public Object instantiateItem(final ViewGroup collection, final int position) {

            // A pooled layout is reused when available. A new one is inflated with no parent
            // because it is added to the pager manually below.
            RelativeLayout layout = pool.acquire();

            if(layout == null) {
                layout = (RelativeLayout) LayoutInflater
                        .from(collection.getContext())
                        .inflate(R.layout.timeline_photo_item, null);
            }

            final View progressBar = layout.findViewById(R.id.progress);
            final ImageView imageView = (ImageView) layout.findViewById(R.id.image_view);
            final View hiddenView = layout.findViewById(R.id.hidden_layout);

            final TimeLinePhoto photoEntry = content.get(position);

            // The spinner stays visible until Picasso reports success or error. On error, an error
            // drawable replaces the image.
            progressBar.setVisibility(View.VISIBLE);

            final Uri imageUri;
            if (photoEntry.entry.attrs.url != null) {
                imageUri = Uri.parse(photoEntry.entry.attrs.url);
            } else {
                imageUri = photoEntry.entry.attrs.localImageUri;
            }

            // fit() defers the load until the image view has a measured size, then center-crops to
            // it.
            Picasso.with(collection.getContext())
                    .load(imageUri)
                    .noFade()
                    .fit()
                    .centerCrop()
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            imageView.setImageResource(R.drawable.timeline_photo_error);
                            progressBar.setVisibility(View.GONE);
                        }
                    });

            // The hidden overlay shows only when the entry's hidden status is true, with false as
            // the fallback.
            boolean hidden = Utils.nullSafe(() -> photoEntry.entry.hidden.status, false);

            hiddenView.setVisibility(hidden ? View.VISIBLE : View.GONE);

            collection.addView(layout, 0);

            // The click opens details at the position this page was instantiated for.
            imageView.setOnClickListener(v -> {
                if (!Utils.isNetworkAvailable(v.getContext())) {
                    Utils.showAlert(v.getContext(),
                            v.getContext().getString(R.string.alert),
                            v.getContext().getString(R.string.no_internet_connection));
                } else {
                    getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity()
                            .switchContent(
                                    PhotoDetailsFragment.newInstance(mDisplayGroup, position));
                }
            });

            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
            // Every destroyed page goes back to the pool; unlike the recent strip, there is no
            // special page to exclude.
            pool.release((RelativeLayout) view);
        }

        @Override
        public int getCount() {
            // The count is 0 until setContent supplies a list.
            return content == null ? 0 : content.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * Replacing the list makes the pager re-query item positions and rebuild its pages.
         */
        public void setContent(List<TimeLinePhoto> content) {
            this.content = content;
            notifyDataSetChanged();
        }
    }
}
