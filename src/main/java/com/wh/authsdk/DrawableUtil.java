package com.wh.authsdk;

import android.graphics.drawable.GradientDrawable;

/**
 * TipDialog converts its radii with DensityUtil.dp2px before calling this.
 */
public class DrawableUtil {

    /**
     * A rectangle filled with the color, its corners rounded by the radius in pixels.
     */
    public static GradientDrawable createRoundRect(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
