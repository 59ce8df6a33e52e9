/*
 * Tracks posts and photos written on this device from the moment they are sent until the server
 * has them. send builds a ContentEditAction, stores it in mActions under its content id and starts
 * the request. On success the timeline is refreshed and the action dropped; on failure the action
 * stays, marked FAILED, for retry. Readers query getContentEdit or getPendingItems and listen on
 * getChanges, which emits the action at each step.
 */
package com.brivivel.android.app.providers.timeline;

import android.content.Context;
import android.net.Uri;

import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.squareup.okhttp.OkHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import amazon.AmazonS3Tool;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

/**
 * Posts and photos written or edited on this device: sends them, and keeps each one (with its
 * sending status) until the server has it, so the timeline shows the local text meanwhile.
 */
@Singleton
public class LocalTimelineManager {

    private static final int REFRESH_COUNT = 20;

    private final Context mContext;
    private final SocialProvider mSocialProvider;
    private final ReactiveDataFacade mReactiveDataFacade;
    private final KeenHelper mKeenHelper;
    private final OkHttpClient mOkHttpClient;

    /**
     * Keeps insertion order, and putting an existing key again (a retry) keeps its first position;
     * getPendingItems builds on that order.
     */
    private final Map<String, ContentEditAction> mActions = new LinkedHashMap<>();
    /**
     * Emits the changed action; nothing is replayed to late subscribers.
     */
    private final PublishSubject<Object> mChanges = PublishSubject.create();
    /**
     * Counter for the ids of new items; each manager starts at 0, so its first new item is
     * "local:1".
     */
    private int mLocalIds;

    @Inject
    public LocalTimelineManager(Context context,
                                SocialProvider socialProvider,
                                ReactiveDataFacade reactiveDataFacade,
                                KeenHelper keenHelper,
                                OkHttpClient okHttpClient) {
        mContext = context;
        mSocialProvider = socialProvider;
        mReactiveDataFacade = reactiveDataFacade;
        mKeenHelper = keenHelper;
        mOkHttpClient = okHttpClient;
    }

    /**
     * The pending local edit of that content item, or null.
     */
    public ContentEditAction getContentEdit(String contentId) {
        return mActions.get(contentId);
    }

    /**
     * Emits whenever a local post or edit starts, is sent or fails.
     */
    public Observable<Object> getChanges() {
        return mChanges;
    }

    /**
     * New posts and photos not on the server yet, newest first, written by {@code me}.
     */
    public List<AbstractTimeLineContentItem> getPendingItems(Attendee me) {
        // Only new actions become items; edits of existing items are looked up through
        // getContentEdit.
        List<AbstractTimeLineContentItem> items = new ArrayList<>();
        for (ContentEditAction action : mActions.values()) {
            if (!action.isNew()) {
                continue;
            }
            if (action.isPhoto()) {
                TimeLinePhoto photo = new TimeLinePhoto();
                photo.id = action.contentId;
                photo.entry = new TimeLinePhotoContentEntry();
                photo.entry.attrs = new TimeLinePhotoContentEntry.PhotoAttrs();
                photo.entry.attrs.title = action.text;
                photo.entry.attrs.localImageUri = action.imageUri;
                fill(photo.entry, action, me);
                // Inserting at index 0 reverses map order: actions A then B give [B, A], newest
                // first.
                items.add(0, photo);
            } else {
                TimeLinePost post = new TimeLinePost();
                post.id = action.contentId;
                post.entry = new TimeLinePostContentEntry();
                post.entry.attrs = new TimeLinePostContentEntry.PostAttrs();
                post.entry.attrs.text = action.text;
                fill(post.entry, action, me);
                items.add(0, post);
            }
        }
        return items;
    }

    private static void fill(com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry entry,
                             ContentEditAction action, Attendee me) {
        entry.id = action.contentId;
        entry.author = me;
        entry.createdAt = action.createdAt;
        entry.attachments = action.attachments;
    }

    /**
     * Sends a post (imageUri null) or a photo: a new one when contentId is null, else an edit of
     * that item at revision rev.
     */
    public void send(String contentId, String rev, String text, List<Attachment> attachments, Uri imageUri) {
        final ContentEditAction action = new ContentEditAction();
        // A null contentId means a new item with a fresh local id, and rev is kept only for edits.
        // An edit passed with a null rev still counts as new, because isNew checks rev alone.
        action.contentId = contentId != null ? contentId : "local:" + (++mLocalIds);
        action.rev = contentId != null ? rev : null;
        action.text = text;
        action.attachments = attachments;
        action.imageUri = imageUri;
        action.createdAt = new Date();
        send(action);
    }

    /**
     * Sends a failed action again.
     */
    public void retry(ContentEditAction action) {
        // The same object is resent, so it keeps its content id, creation time and place in
        // mActions.
        send(action);
    }

    private void send(ContentEditAction action) {
        // The action is stored and announced before the request starts, so it can show as SENDING
        // at once.
        action.status = SendingStatus.SENDING;
        mActions.put(action.contentId, action);
        mChanges.onNext(action);

        // The chain runs request, report, refresh. last() waits for the refresh's final emission,
        // and a refresh that emits nothing fails there and marks the action FAILED. Results are
        // handled on the main thread.
        request(action)
                .flatMap(ids -> {
                    if (action.isNew()) {
                        if (action.isPhoto()) {
                            // ids[0] is the server id of the created item; only creations are
                            // reported, edits are not.
                            mKeenHelper.reportMadePhoto(ids[0]);
                        } else {
                            mKeenHelper.reportMadePost(ids[0]);
                        }
                    }
                    // The refresh runs before removal, so the server copy is in the timeline
                    // before the local one disappears.
                    return mReactiveDataFacade.updateTimeline(null, null, REFRESH_COUNT);
                })
                .last()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    mActions.remove(action.contentId);
                    mChanges.onNext(action);
                }, err -> {
                    Timber.e(err, "can not send %s", action.contentId);
                    // The failed action stays in mActions, so it is still shown and can be passed
                    // to retry.
                    action.status = SendingStatus.FAILED;
                    mChanges.onNext(action);
                });
    }

    /**
     * Chooses the server call: an edit of a photo or post, a new post, or, for a new photo, read
     * the image, upload the bytes, then create the photo with the returned URL.
     */
    private Observable<String[]> request(ContentEditAction action) {
        if (!action.isNew()) {
            return action.isPhoto()
                    ? mSocialProvider.timelineEditPhoto(action.contentId, action.rev, action.text, action.attachments)
                    : mSocialProvider.timelineEditPost(action.contentId, action.rev, action.text, action.attachments);
        }
        if (!action.isPhoto()) {
            return mSocialProvider.timelineCreatePost(action.text, action.attachments);
        }
        // defer postpones the read until subscription, and subscribeOn moves it to the io
        // scheduler; an IOException becomes an error signal instead of a throw.
        return Observable.defer(() -> {
                    try {
                        return Observable.just(read(action.imageUri));
                    } catch (java.io.IOException e) {
                        return Observable.<byte[]>error(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap(bytes -> AmazonS3Tool.upload(bytes, mOkHttpClient))
                .flatMap(url -> mSocialProvider.timelineCreatePhoto(action.text, url, action.attachments));
    }

    private byte[] read(Uri uri) throws java.io.IOException {
        // "file" URIs are opened by path; every other scheme goes through the content resolver.
        InputStream in = "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath())
                : mContext.getContentResolver().openInputStream(uri);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // With this non-empty buffer, read returns at least 1 until end of stream, where it
            // returns -1.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
