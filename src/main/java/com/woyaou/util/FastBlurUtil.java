/*
 * Blurs a bitmap with a box filter of width 2r+1. Its pixels are copied into an int array,
 * averaged along rows into a scratch array, then averaged along columns back into the first array,
 * which is written to the bitmap. Both passes use the same sliding-sum routine. A running
 * per-channel total is updated by one pixel in and one out per step, and pixels past the edges
 * repeat the border pixel.
 */
package com.woyaou.util;

import android.graphics.Bitmap;

/** Two-pass box blur of a bitmap's pixels. */
public class FastBlurUtil {
    public static Bitmap toBlur(Bitmap bitmap, int radius) {
        if (bitmap == null) return null;
        // A mutable input is blurred in place and returned. An immutable one is copied to
        // ARGB_8888 and left untouched.
        Bitmap b = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 is raised to 1, so the window is at least 3 pixels.
        int w = b.getWidth(), h = b.getHeight(), r = Math.max(1, radius);
        int[] pix = new int[w * h], tmp = new int[w * h];
        b.getPixels(pix, 0, w, 0, 0, w, h);
        blur(pix, tmp, w, h, 1, w, r);
        // The column pass swaps roles: each column of h pixels is one line, with step w inside it
        // and step 1 between columns.
        blur(tmp, pix, h, w, w, 1, r);
        b.setPixels(pix, 0, w, 0, 0, w, h);
        return b;
    }

    /** Blurs `lines` lines of `len` pixels, `step` apart within a line, `lineStep` apart between lines. */
    private static void blur(int[] in, int[] out, int len, int lines, int step, int lineStep, int r) {
        int div = 2 * r + 1;
        int[] sum = new int[4];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            sum[0] = sum[1] = sum[2] = sum[3] = 0;
            // Edges repeat the border pixel: with r = 2 at i = 0 the window is in[0], in[0],
            // in[0], in[1], in[2].
            for (int i = -r; i <= r; i++) add(sum, in[base + clamp(i, len) * step], 1);
            for (int i = 0; i < len; i++) {
                int p = 0;
                // Each byte is averaged on its own: c = 0 is blue, 1 green, 2 red and 3 alpha of
                // the ARGB int.
                for (int c = 0; c < 4; c++) p |= (sum[c] / div) << (c * 8);
                out[base + i * step] = p;
                add(sum, in[base + clamp(i + r + 1, len) * step], 1);
                // The window slides by adding the pixel at i+r+1 and removing the one at i-r, so
                // each step costs constant time.
                add(sum, in[base + clamp(i - r, len) * step], -1);
            }
        }
    }

    private static void add(int[] sum, int pixel, int sign) {
        for (int c = 0; c < 4; c++) sum[c] += sign * ((pixel >>> (c * 8)) & 0xff);
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : i >= len ? len - 1 : i;
    }
}
