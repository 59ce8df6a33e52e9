/*
 * Receives the results of a Picasso load into one ImageView. Before loading and on failure, the
 * view gets a placeholder look: an override color and 18 dp of padding on every side. When the
 * bitmap arrives, the tint is removed and the padding is reset to the padding of the view's
 * background.
 */
package com.brivivel.android.app.adapters.guide;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class GuideIconTarget implements Target {

    private ImageView imageView;
    private int mPlaceholderPadding;
    private int mPlaceholderColor;

    public GuideIconTarget(ImageView imageView) {
        this.imageView = imageView;
        // Converted to pixels once here, so every placeholder state uses the same inset.
        mPlaceholderPadding = Utils.dipToPixels(imageView.getContext(), 18);
        mPlaceholderColor = imageView.getContext().getResources().getColor(R.color.feature_list_placeholder);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Removes the tint that prepareToPlaceholder may have applied, so the loaded bitmap keeps
        // its own colors.
        imageView.setColorFilter(null);
        Rect r = new Rect();
        // Needs the ImageView to have a background drawable; its padding replaces the wider
        // placeholder padding.
        imageView.getBackground().getPadding(r);
        imageView.setPadding(r.left, r.top, r.right, r.bottom);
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

    private void prepareToPlaceholder() {
        Utils.setImageViewOverrideColor(imageView, mPlaceholderColor);
        imageView.setPadding(
                mPlaceholderPadding,
                mPlaceholderPadding,
                mPlaceholderPadding,
                mPlaceholderPadding);
    }

}
