package com.brivivel.android.app.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.model.timeline.attachment.Attachment;

import java.util.List;

public final class MentionsHelper {

    private static final String MENTION = "mention";

    private MentionsHelper() {
    }

    /**
     * The text with each mention (an attachment of type "mention", whose text is the name as written in the
     * message) set in bold and the app colour. Mentions are looked up in order, each after the one before.
     */
    public static CharSequence markMentions(String text, List<Attachment> attachments, BaseAppActivity activity) {
        if (text == null) {
            return null;
        }
        SpannableString result = new SpannableString(text);
        if (attachments == null) {
            return result;
        }
        int color = activity.getAppColor();
        int from = 0;
        for (Attachment attachment : attachments) {
            if (attachment == null || !MENTION.equals(attachment.type) || TextUtils.isEmpty(attachment.text)) {
                continue;
            }
            int start = text.indexOf(attachment.text, from);
            if (start < 0) {
                start = text.indexOf(attachment.text);
            }
            if (start < 0) {
                continue;
            }
            int end = start + attachment.text.length();
            result.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = end;
        }
        return result;
    }
}
