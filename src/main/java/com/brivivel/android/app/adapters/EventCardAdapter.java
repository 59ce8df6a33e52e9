/*
 * Renders event cards, each a pair whose second part holds the event's name, dates, venue and
 * icon, and whose first part holds the user's attendee record. bindView fills the texts, loads the
 * event icon with a rounded border, and shows a check-in mark only when the attendee has checked
 * in. Since each row resets its badge views before deciding, a recycled row keeps no state from
 * the event it showed before.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.transformation.RoundedTransformation;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EventCardAdapter extends ImmutableListCustomViewAdapter<ReactiveDataFacade.EventCardTuple,
        EventCardAdapter.ViewHolder> {

    /**
     * The list is handed to the base adapter, which gives one row per element.
     */
    public EventCardAdapter(Context context, List<ReactiveDataFacade.EventCardTuple> events) {
        super(context,
                R.layout.adapter_item_event_card,
                events,
                ViewHolder.class
        );
    }

    @Override
    protected void bindView(ViewHolder holder, final ReactiveDataFacade.EventCardTuple event, int pos, View convertView, ViewGroup parent) {

        Utils.setValueOrHide(event.second.name, holder.name);
        // The date line is built from the start and end dates into a single span string before it
        // is set or hidden.
        Utils.setValueOrHide(Utils.getDateSpan(getContext(), event.second.startDate, event.second.endDate), holder.date);
        Utils.setValueOrHide(event.second.venue, holder.location);

        // A remote image is loaded only when the whole icon, origin and cropUrl chain is present
        // and the URL is non-empty. Otherwise the local placeholder goes through the same
        // transform.
        if (event.second.icon != null
                && event.second.icon.origin != null
                && !TextUtils.isEmpty(event.second.icon.origin.cropUrl)) {

            Picasso.with(getContext())
                    .load(event.second.icon.origin.cropUrl)
                    .placeholder(R.drawable.placeholder_event)
                    .fit()
                    .transform(new RoundedTransformation(
                            getContext().getResources().getDimensionPixelSize(R.dimen.round_radius) - getContext().getResources().getDimensionPixelSize(R.dimen.event_icon_border),
                            getContext().getResources().getDimensionPixelSize(R.dimen.event_icon_border)))
                    .into(holder.icon);
        } else {
            // The placeholder also gets the rounded transform, so cards with and without icons
            // have the same shape.
            Picasso.with(getContext())
                    .load(R.drawable.placeholder_event)
                    .fit()
                    .transform(new RoundedTransformation(
                            getContext().getResources().getDimensionPixelSize(R.dimen.round_radius) - getContext().getResources().getDimensionPixelSize(R.dimen.event_icon_border),
                            getContext().getResources().getDimensionPixelSize(R.dimen.event_icon_border)))
                    .into(holder.icon);
        }

        // All three status views are hidden first because the row view may be recycled. Without
        // this a row could keep the check-in mark of the event it showed before.
        holder.checkinedImageView.setVisibility(View.GONE);
        holder.unlockedImageView.setVisibility(View.GONE);
        holder.eventbriteImageView.setVisibility(View.GONE);

        // Only the check-in mark can be shown. The unlocked and eventbrite views stay hidden for
        // every event.
        if (event.first.attendee != null && event.first.attendee.checkedIn) {
            holder.checkinedImageView.setVisibility(View.VISIBLE);
        }
    }

    public static class ViewHolder {
        @InjectView(R.id.adapter_item_event_card_icon)
        public ImageView icon;
        @InjectView(R.id.adapter_item_event_card_name)
        public TextView name;
        @InjectView(R.id.adapter_item_event_card_date)
        public TextView date;
        @InjectView(R.id.adapter_item_event_card_location)
        public TextView location;
        @InjectView(R.id.adapter_item_event_card_checkined_image_view)
        public View checkinedImageView;
        @InjectView(R.id.adapter_item_event_card_unlocked_image_view)
        public View unlockedImageView;
        @InjectView(R.id.adapter_item_event_card_eventbrite_image_view)
        public View eventbriteImageView;
    }
}
