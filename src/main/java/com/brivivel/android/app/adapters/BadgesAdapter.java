/*
 * Shows a list of badges, one row per badge, with the person's name, company and position, and a
 * rounded photo loaded by Picasso. The base adapter inflates adapter_item_badge, fills a
 * ViewHolder from it, and calls bindView for each row. A missing or blank icon falls back to the
 * no_avatar drawable.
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
import com.brivivel.android.app.model.profile.Attributes;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.transformation.RoundedTransformation;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.Collections;

public class BadgesAdapter extends ImmutableListCustomViewAdapter<Badge, BadgesAdapter.ViewHolder> {

    public BadgesAdapter(Context context) {
        // The adapter starts with no badges, so it shows no rows until the base class is given
        // data.
        super(context, R.layout.adapter_item_badge, Collections.<Badge>emptyList(), ViewHolder.class);
    }

    @Override
    protected void bindView(BadgesAdapter.ViewHolder holder, Badge badge, int pos, View convertView, ViewGroup parent) {
        final Attributes attributes = badge.attrs;

        Utils.setValueOrHide(attributes.name, holder.name);
        Utils.setValueOrHide(attributes.company, holder.company);
        Utils.setValueOrHide(attributes.position, holder.position);

        // A blank or whitespace-only URL is turned into null. Picasso rejects an empty path, but
        // for a null one it makes no request and shows the placeholder.
        String icon = Utils.nullSafe(() -> badge.attrs.icon);
        if (icon == null || icon.trim().length() == 0) {
            icon = null;
        }

        Picasso.with(getContext())
                .load(icon)
                .placeholder(R.drawable.no_avatar)
                .error(R.drawable.no_avatar)
                .fit()
                .transform(new RoundedTransformation(
                        getContext().getResources().getDimensionPixelSize(R.dimen.round_radius),
                        getContext().getResources().getDimensionPixelSize(R.dimen.event_icon_border)))
                .into(holder.photo);
    }

    /**
     * Holds the row's views, filled by the injector from the ids in the annotations.
     */
    public static class ViewHolder {
        @InjectView(R.id.photo_image_view)
        public ImageView photo;
        @InjectView(R.id.name_text_view)
        public TextView name;
        @InjectView(R.id.position_text_view)
        public TextView position;
        @InjectView(R.id.company_text_view)
        public TextView company;
    }
}
