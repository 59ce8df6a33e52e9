/*
 * Decodes image bytes in two passes. The first pass reads only the size, a power-of-two sample
 * size is chosen from it, and the second pass decodes at that reduced size.
 */
package com.brivivel.android.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * Decodes the image bytes, subsampled by the largest power of two that keeps both sides at least the requested size.
     */
    public static Bitmap decodeSampledBitmapFromResource(byte[] data, int length, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight.
        BitmapFactory.decodeByteArray(data, 0, length, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, length, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // For example, 4000x3000 with 500x500 requested has halves of 2000x1500. These pass at
            // 1 and 2 but fail at 4 (375 < 500), so the sample size is 4 and the decode is
            // 1000x750.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
