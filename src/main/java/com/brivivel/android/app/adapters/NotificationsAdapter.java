/*
 * Builds the rows of a notification list with sticky headers, grouping notifications by their
 * event. The list comes in through swap, which records each event in order of first appearance and
 * drops notifications already cleared for that event. It then hands the rest to the base adapter.
 * bindView fills a row for a like, comment, mention or announcement. getHeaderView shows the
 * event's card together with a two-step clear control. Confirming the clear writes through
 * BriefcaseHelper and calls swap again, so the list is filtered once more against the stored clear
 * records.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.attendee.LikeStory;
import com.brivivel.android.app.model.attendee.ReplyStory;
import com.brivivel.android.app.model.briefcase.NotificationClearBriefcase;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.model.notifications.Announcement;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.transformation.RoundedTransformation;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import timber.log.Timber;

public class NotificationsAdapter extends ImmutableListCustomViewAdapter<Notification,
        NotificationsAdapter.NotificationViewHolder>
        implements StickyListHeadersAdapter {

    /**
     * Colour for the action text of story rows; the actor's name is drawn in white over it.
     */
    private final int secondaryColor;
    private final RoundedTransformation mRoundedTransformation;
    private final BriefcaseHelper mBriefcaseHelper;
    /**
     * Event cards keyed by event id, set by swap; getHeaderView reads it, so swap has to run
     * before any header is requested.
     */
    private Map<String, EventCard> mEventCardMap;
    /**
     * Event ids in order of first appearance, used as header ids; it keeps events whose
     * notifications were all filtered out.
     */
    private List<String> events = new ArrayList<>();

    public NotificationsAdapter(Context context, BriefcaseHelper briefcaseHelper) {
        super(context, R.layout.adapter_item_notification, NotificationViewHolder.class);

        // Converts 8dp to pixels for the rounded corners, e.g. 16px at density 2.0.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getContext().getResources().getDisplayMetrics());
        mRoundedTransformation = new RoundedTransformation((int) radius, 0);
        mBriefcaseHelper = briefcaseHelper;
        secondaryColor = context.getResources().getColor(R.color.default_text_sub_title_color);
    }

    /**
     * Replaces the card map and the item list, keeping only notifications newer than the last
     * cleared version of their event.
     */
    public void swap(
            List<Notification> newItems,
            Map<String, EventCard> cardsMap) {
        mEventCardMap = cardsMap;

        Set<String> eventSet = new HashSet<>();
        events = new ArrayList<>();
        List<Notification> filteredNotifications = new ArrayList<>();
        final Map<String, String> clearedBfs = new HashMap<>();

        // collect the last cleared notification version per event
        mBriefcaseHelper.forEach(NotificationClearBriefcase.class, briefcase ->
                clearedBfs.put(briefcase.id.substring("nc:clear".length() + 1),
                        briefcase.attrs.version));

        // The event is recorded before filtering, so header ids for the remaining events stay the
        // same whether or not earlier rows were removed.
        for (Notification notification : newItems) {
            if (!eventSet.contains(notification.getEvent())) {
                eventSet.add(notification.getEvent());
                events.add(notification.getEvent());
            }
            String lastForEvent = clearedBfs.get(notification.getEvent());
            if (lastForEvent != null) {
                // A plain lexicographic string comparison: with a cleared version "0005", ids
                // "0003" and "0005" are skipped and "0007" is kept.
                if (lastForEvent.compareTo(notification.getId()) >= 0) {
                    continue;
                }
            }
            filteredNotifications.add(notification);
        }

        super.swap(filteredNotifications);
    }

    @Override
    protected void bindView(NotificationViewHolder holder, Notification item, int position, View convertView, ViewGroup parent) {
        Context context = getContext();

        // Stories carry an actor badge; any story that is neither a like nor a reply takes the
        // mention branch.
        if (item instanceof AbstractStory) {
            AbstractStory story = (AbstractStory) item;
            Badge badge = story.entry.actor.badge;

            int smallIcon;
            int bg;
            String text;
            boolean isPostTarget = story.entry.target instanceof TimeLinePostContentEntry;

            if (story instanceof LikeStory) {
                smallIcon = R.drawable.ic_notification_like;
                bg = R.drawable.notification_like_circle;
                text = context.getString(isPostTarget ? R.string.s_liked_your_post : R.string.s_liked_your_photo);
            } else if (story instanceof ReplyStory) {
                smallIcon = R.drawable.ic_notification_comment;
                bg = R.drawable.notification_circle;
                text = context.getString(isPostTarget ? R.string.s_commented_your_post : R.string.s_commented_your_photo);
            } else { // mention
                text = context.getString(isPostTarget ? R.string.s_mentioned_you_in_post : R.string.s_mentioned_you_in_photo);
                smallIcon = R.drawable.ic_mention;
                bg = R.drawable.notification_circle;
            }

            // The string template holds "%s" for the actor. The whole template is first coloured
            // secondary, then "%s" is swapped for the white name, so "%s liked your post" shows
            // the name in white and the rest in the sub-title colour.
            SpannableStringBuilder textString = new SpannableStringBuilder(text);
            textString.setSpan(new ForegroundColorSpan(secondaryColor), 0, textString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder nameString = new SpannableStringBuilder(badge.attrs.name);
            nameString.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, nameString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            CharSequence result = TextUtils.replace(textString, new String[]{"%s"}, new CharSequence[]{nameString});

            holder.text.setText(result);

            // If building the avatar request throws, the rounded placeholder is loaded into the
            // same view instead.
            try {
                Picasso.with(context)
                        .load(badge.attrs.icon)
                        .placeholder(R.drawable.placeholder_avatar_transparent)
                        .error(R.drawable.placeholder_avatar_transparent)
                        .fit()
                        .transform(mRoundedTransformation).into(holder.mainIcon);
            } catch (Exception e) {
                Picasso.with(context)
                        .load(R.drawable.placeholder_avatar_transparent)
                        .fit()
                        .transform(mRoundedTransformation).into(holder.mainIcon);

            }
            holder.smallIcon.setImageResource(smallIcon);
            holder.smallIcon.setBackgroundResource(bg);
            // Set visible on every bind because a recycled row may have had it hidden by an
            // announcement.
            holder.smallIcon.setVisibility(View.VISIBLE);
        } else if (item instanceof Announcement) {
            Announcement announcement = (Announcement) item;
            holder.text.setText(announcement.entry.text);
            holder.smallIcon.setVisibility(View.GONE);
            // A recycled story row may still be loading its avatar into this view.
            Picasso.with(context).cancelRequest(holder.mainIcon);
            holder.mainIcon.setImageResource(R.drawable.ic_alert);
        }

        // Both row kinds show a relative time from the notification's timestamp.
        holder.time.setText(Utils.getRelativeTimeSpanString(
                item.getTimeStamp().getTime(), getContext()));
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder holder;
        // Recycled headers reuse the holder stored in the tag; new ones are inflated and injected
        // once.
        if (convertView != null) {
            holder = (HeaderViewHolder) convertView.getTag();
        } else {
            convertView = mLayoutInflater.inflate(R.layout.event_notification_header,
                    parent, false);
            holder = new HeaderViewHolder();
            convertView.setTag(holder);

            ButterKnife.inject(holder, convertView);
        }

        final Notification notification = getItem(position);
        EventCard cardTmp = mEventCardMap.get(notification.getEvent());
        // With no card for the event, a placeholder card titled with the notifications string is
        // used and the icon is hidden.
        if (cardTmp == null) {
            cardTmp = new EventCard();
            // Wait, but wtf.... we load notification without event card?
            cardTmp.name = getContext().getString(R.string.notifications);
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
        }
        final EventCard finalEventCard = cardTmp;

        Picasso.with(getContext())
                .load(Utils.nullSafe(() -> finalEventCard.icon.origin.cropUrl))
                .fit()
                .transform(mRoundedTransformation)
                .into(holder.icon);
        holder.name.setText(cardTmp.name);
        Timber.d("getHeaderView");
        // The visibilities and both listeners are set on every call, because a recycled header may
        // still show the confirmation or hold listeners for another event.
        holder.clearButton.setVisibility(View.VISIBLE);
        holder.clearConfirmationButton.setVisibility(View.GONE);

        // The first tap crossfades to the confirmation view; after 2300 ms it crossfades back,
        // whether or not the confirmation was tapped.
        holder.clearButton.setOnClickListener((View v) -> {
                    Timber.d("setOnClickListener");
                    Utils.crossfade(holder.clearConfirmationButton, holder.clearButton);
                    holder.clearButton.getHandler().postDelayed(
                            () -> {
                                Timber.d("postDelayed()");
                                Utils.crossfade(holder.clearButton, holder.clearConfirmationButton);
                            }
                            , 2300);
                }
        );
        holder.clearConfirmationButton.setOnClickListener(v -> {
            // Takes the first item in the current list order that has this header's event, and
            // records that notification as the cleared point.
            String event = notification.getEvent();
            Notification lastNotification = null;
            for (Notification item : getItems()) {
                if (TextUtils.equals(event, item.getEvent())) {
                    lastNotification = item;
                    break;
                }
            }
            if (lastNotification != null) {
                mBriefcaseHelper.clearNotification(lastNotification);
                // Re-running swap on the current items filters them against the briefcase again,
                // so rows at or below the new clear version drop out.
                swap(getItems(), mEventCardMap);
            } else {
                Timber.e("Something wrong, we can not find notification for event %s", event);
            }
        });

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return events.indexOf(getItem(position).getEvent());
    }

    /**
     * Row views injected by id; the base adapter creates it from the class passed in the
     * constructor.
     */
    public static class NotificationViewHolder {
        @InjectView(R.id.main_icon) ImageView mainIcon;
        @InjectView(R.id.small_icon) ImageView smallIcon;
        @InjectView(R.id.notification_text) TextView text;
        @InjectView(R.id.notification_time) TextView time;
    }

    /**
     * Header views filled by the generated injector and kept in the header view's tag.
     */
    public static class HeaderViewHolder {
        @InjectView(R.id.icon) ImageView icon;
        @InjectView(R.id.event_name) TextView name;
        @InjectView(R.id.clear) View clearButton;
        @InjectView(R.id.clear_confirmation) View clearConfirmationButton;
    }
}
