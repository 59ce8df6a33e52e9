/*
 * Blurs a bitmap cheaply. It shrinks the image by DOWN_SAMPLING, runs two rounds of horizontal
 * then vertical box blur over the small pixel array, and scales the result back up to the original
 * size. transform recycles each intermediate bitmap, and the source, once it is not the bitmap
 * being returned.
 */
package com.brivivel.android.app.transformation;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Blurs the bitmap (used for header backgrounds): the image is scaled down and box-blurred twice, horizontally and
 * vertically, then scaled back to its size.
 */
public class BlurTransformation implements Transformation {
    private static final int DOWN_SAMPLING = 4;
    private static final int RADIUS = 6;

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // For example, 1000x600 becomes 250x150. The max(1, ...) keeps an image narrower than 4
        // pixels at one pixel instead of zero.
        int w = Math.max(1, width / DOWN_SAMPLING);
        int h = Math.max(1, height / DOWN_SAMPLING);

        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        // Each round blurs rows from pixels into buffer, then columns from buffer back into
        // pixels, so pixels holds the result after every round.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, w, h, RADIUS, true);
            boxBlur(buffer, pixels, h, w, RADIUS, false);
        }
        Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        Bitmap result = Bitmap.createScaledBitmap(blurred, width, height, true);

        if (small != source) {
            small.recycle();
        }
        if (blurred != result) {
            blurred.recycle();
        }
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    /**
     * One box-blur pass along lines of length {@code len}; rows when {@code rows}, else columns of a {@code count} x
     * {@code len} image stored by rows of length {@code count}.
     */
    private static void boxBlur(int[] in, int[] out, int len, int count, int radius, boolean rows) {
        // The window is 13 pixels for RADIUS 6. Each channel sum is at most 13 x 255, so the int
        // sums cannot overflow.
        int window = radius * 2 + 1;
        int stride = rows ? 1 : count;
        for (int line = 0; line < count; line++) {
            int base = rows ? line * len : line;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                // Positions off the line are clamped, so the edge pixel is counted several times
                // instead of treating the outside as black.
                int p = in[base + clamp(i, len) * stride];
                // The unsigned shift keeps alpha non-negative, where >> would sign-extend the top
                // byte.
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < len; i++) {
                // The average of the current window is written with truncating division. The
                // window then slides one step, dropping the pixel at i - radius and adding the one
                // at i + radius + 1.
                out[base + i * stride] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int pOut = in[base + clamp(i - radius, len) * stride];
                int pIn = in[base + clamp(i + radius + 1, len) * stride];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xFF) - ((pOut >> 16) & 0xFF);
                g += ((pIn >> 8) & 0xFF) - ((pOut >> 8) & 0xFF);
                b += (pIn & 0xFF) - (pOut & 0xFF);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    @Override
    public String key() {
        return "blur(" + DOWN_SAMPLING + ", " + RADIUS + ")";
    }
}
