/*
 * Lists events in a menu, each row with the event name, a rounded icon and a checkout button. A
 * click on the button passes that row's event to the CheckoutListener supplied at construction.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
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

public class MenuEventAdapter extends ImmutableListCustomViewAdapter<ReactiveDataFacade.EventCardTuple, MenuEventAdapter.EventViewHolder> {

    /**
     * Receives checkout clicks. It is taken at construction and never replaced.
     */
    private final CheckoutListener mCheckoutListener;

    public interface CheckoutListener {
        void checkout(ReactiveDataFacade.EventCardTuple event);
    }

    public MenuEventAdapter(Context context, CheckoutListener checkoutListener) {
        super(context, R.layout.adapter_item_menu_event, EventViewHolder.class);
        mCheckoutListener = checkoutListener;
    }

    @Override
    protected void bindView(EventViewHolder holder, ReactiveDataFacade.EventCardTuple event, int pos, View convertView, ViewGroup parent) {

        holder.name.setText(event.second.name);

        // When the lookup yields null, Picasso makes no request and the placeholder stays.
        String icon = Utils.nullSafe(() -> event.second.icon.origin.cropUrl);
        Picasso.with(getContext())
                .load(icon)
                .placeholder(R.drawable.placeholder_event)
                .error(R.drawable.placeholder_event)
                .fit()
                .transform(new RoundedTransformation(
                        getContext().getResources().getDimensionPixelSize(R.dimen.small_margin),
                        getContext().getResources().getDimensionPixelSize(R.dimen.event_icon_border)))
                .into(holder.icon);

        // The listener is set again on every bind and captures the current event, so a recycled
        // row reports the item it now shows and not an earlier one.
        holder.checkoutView.setOnClickListener(v -> mCheckoutListener.checkout(event));
        // A fixed opaque grey tint, applied to the checkout icon on every bind.
        int color = 0xFF6C6C6C;
        Utils.setImageViewOverrideColor(holder.checkoutView, color);
    }

    public static class EventViewHolder {
        @InjectView(R.id.menu_event_name_textview)
        public TextView name;

        @InjectView(R.id.menu_event_icon_image)
        public ImageView icon;

        /**
         * Package-private, unlike the other two fields.
         */
        @InjectView(R.id.menu_event_checkout_button)
        ImageView checkoutView;
    }
}
