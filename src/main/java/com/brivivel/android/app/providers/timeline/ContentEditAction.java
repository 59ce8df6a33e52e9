package com.brivivel.android.app.providers.timeline;

import android.net.Uri;

import com.brivivel.android.app.model.timeline.attachment.Attachment;

import java.util.Date;
import java.util.List;

/**
 * A post or photo written or edited on this device and not yet (or not successfully) sent: what is
 * shown in its place until the server has it.
 */
public class ContentEditAction {
    /**
     * the edited content item; a local id while a new item is being created
     */
    public String contentId;
    /**
     * the revision the edit is based on; null for a new item
     */
    public String rev;
    public String text;
    public List<Attachment> attachments;
    /**
     * the picture of a photo; null for a post
     */
    public Uri imageUri;
    public Date createdAt;
    public SendingStatus status;

    public boolean isNew() {
        return rev == null;
    }

    public boolean isPhoto() {
        return imageUri != null;
    }
}
