/*
 * Draws an AbstractStory row from the timeline_story layout; its fields are bound by annotation
 * through the base holder's injection. Two tests choose the sentence: the story's class picks
 * like, reply or mention, and whether the target is a post entry picks the post or photo wording.
 * The actor's and target author's names fill it in, and each falls back to an empty string when
 * any link in its chain is null.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.attendee.LikeStory;
import com.brivivel.android.app.model.attendee.ReplyStory;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.utils.Utils;

/**
 * Timeline row of a story in an attendee's activity: the actor and what they did to which post or
 * photo. The row is left unclickable, so a tap reaches the list's item click, which opens the
 * target.
 */
public class StoryViewHolder extends TimelineViewHolder {

    @InjectView(R.id.author_image)
    ImageView mActorImageView;
    @InjectView(R.id.story_text)
    TextView mStoryTextView;
    @InjectView(R.id.time_text_view)
    TextView mTimeView;

    public StoryViewHolder(BaseSocialContentAdapter adapter) {
        super(adapter);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, TimeLineItem item, Position position) {
        View view = super.createView(inflater, parent, item, position);
        // Must follow super.createView, because setOnClickListener there makes the view clickable
        // again.
        view.setClickable(false);
        return view;
    }

    @Override
    protected void bindView(TimeLineItem item, Context context) {
        final AbstractStory story = (AbstractStory) item;
        boolean isPost = story.entry.target instanceof TimeLinePostContentEntry;
        int text;
        if (story instanceof LikeStory) {
            text = isPost ? R.string.story_liked_post : R.string.story_liked_photo;
        } else if (story instanceof ReplyStory) {
            text = isPost ? R.string.story_commented_post : R.string.story_commented_photo;
        } else {
            // Any story that is neither a like nor a reply gets the mention wording.
            text = isPost ? R.string.story_mentioned_post : R.string.story_mentioned_photo;
        }
        mStoryTextView.setText(context.getString(text,
                Utils.nullSafe(() -> story.entry.actor.badge.attrs.name, ""),
                Utils.nullSafe(() -> story.entry.target.author.badge.attrs.name, "")));
        Utils.loadAvatarOrDefault(context, Utils.nullSafe(() -> story.entry.actor.badge.attrs.icon), mActorImageView);
        // A story without createdAt shows an empty time instead of a relative span.
        mTimeView.setText(story.createdAt != null
                ? Utils.getRelativeTimeSpanString(story.createdAt.getTime(), context) : "");
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the list adds the returned row itself.
        return inflater.inflate(R.layout.timeline_story, parent, false);
    }

    @Override
    protected int getTypeIconResource() {
        return R.drawable.ic_notification_comment;
    }
}
