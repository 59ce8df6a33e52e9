/*
 * Shrinks bitmaps whose longer side exceeds MAX_SIZE and passes smaller ones through untouched.
 */
package com.brivivel.android.app.transformation;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Scales the bitmap down, keeping its aspect ratio, so that its longer side is at most MAX_SIZE pixels.
 */
public class ScaleTransformation implements Transformation {
    private static final int MAX_SIZE = 1024;

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int longer = Math.max(width, height);
        if (longer <= MAX_SIZE) {
            // The source is returned as it is and not recycled, because it is still the output.
            return source;
        }
        // For example, 2048x1536 gets a scale of 0.5 and becomes 1024x768. The max(1, ...) keeps a
        // side that rounds to zero at one pixel, as in 4000x1.
        float scale = (float) MAX_SIZE / longer;
        Bitmap result = Bitmap.createScaledBitmap(source,
                Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "scale(" + MAX_SIZE + ")";
    }
}
