package com.woyaou.util;

import android.content.res.Resources;

import com.woyaou.base.TXAPP;

/** Screen sizes from the app's display metrics. */
public class Dimens {
    private static Resources res() {
        return TXAPP.getInstance().getResources();
    }

    public static int screenWidth() {
        return res().getDisplayMetrics().widthPixels;
    }

    public static float dp2px(float dp) {
        return dp * res().getDisplayMetrics().density;
    }

    /** Status bar height in dp; 25 when the platform has none. */
    public static int getStatusHeight() {
        int id = res().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? Math.round(res().getDimensionPixelSize(id) / res().getDisplayMetrics().density) : 25;
    }
}
