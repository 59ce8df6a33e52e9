/*
 * Centre-crops a bitmap to a square whose side is its shorter side, and recycles the source
 * whenever a new bitmap is made.
 */
package com.brivivel.android.app.transformation;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Crops the bitmap to a centred square.
 */
public class CropSquareTransformation implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // For example, 400x300 gives size 300, x = 50 and y = 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap result = Bitmap.createBitmap(source, x, y, size, size);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "square()";
    }
}
