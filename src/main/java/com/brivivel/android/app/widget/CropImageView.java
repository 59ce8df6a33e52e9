package com.brivivel.android.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows an image cropped to the centred square it fills, and hands out that square.
 */
public class CropImageView extends ImageView {

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * A new bitmap of the shown image's centred square (the caller may recycle it), or null when
     * no image is shown.
     */
    public Bitmap getCurrentBitmap() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        return square == source ? source.copy(source.getConfig(), false) : square;
    }

    /**
     * Lets go of the shown image.
     */
    public void onDestroy() {
        setImageDrawable(null);
    }
}
