/*
 * Restyles a tag icon ImageView as Picasso moves it through its load states. The constructor reads
 * two paddings and a tint colour once. onPrepareLoad and onBitmapFailed both go through
 * prepareToPlaceholder, which pads the view widely and tints it. onBitmapLoaded narrows the
 * padding, clears the tint and sets FIT_CENTER, so the real image shows in its own colours.
 */
package com.brivivel.android.app.adapters.note;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.brivivel.android.app.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class TagIconTarget implements Target {

    private ImageView imageView;
    private int mPlaceholderPadding;
    private int mNormalPadding;
    private int mPlaceholderColor;

    public TagIconTarget(ImageView imageView) {
        this.imageView = imageView;
        mPlaceholderPadding = imageView.getContext().getResources().getDimensionPixelSize(R.dimen.small_margin);
        mNormalPadding = imageView.getContext().getResources().getDimensionPixelSize(R.dimen.extra_extra_small_margin);
        mPlaceholderColor = imageView.getContext().getResources().getColor(R.color.feature_list_placeholder);
        // Picasso keeps a target only weakly, so the view holds this one while it loads.
        imageView.setTag(this);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Undoes the padding and tint that prepareToPlaceholder set, since otherwise they stay on
        // the view after the bitmap arrives.
        imageView.setPadding(mNormalPadding, mNormalPadding, mNormalPadding, mNormalPadding);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setColorFilter(null);
        imageView.setImageBitmap(bitmap);

    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        prepareToPlaceholder();
        imageView.setImageDrawable(errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        prepareToPlaceholder();
        imageView.setImageDrawable(placeHolderDrawable);
    }

    /**
     * SRC_IN keeps the drawable's alpha shape but paints all of it in the placeholder colour,
     * giving a flat silhouette.
     */
    private void prepareToPlaceholder() {
        imageView.setPadding(mPlaceholderPadding, mPlaceholderPadding, mPlaceholderPadding, mPlaceholderPadding);
        imageView.setColorFilter(mPlaceholderColor, PorterDuff.Mode.SRC_IN);
    }
}
