package com.wh.authsdk;

import android.content.Context;
import android.content.res.Resources;

/**
 * Converts dp to pixels, from the system's display metrics or from a context's.
 */
public class DensityUtil {

    private static final DensityUtil instance = new DensityUtil();

    private DensityUtil() {
    }

    public static DensityUtil getInstance() {
        return instance;
    }

    public int dp2px(int dp) {
        return toPx(Resources.getSystem(), dp);
    }

    public int dp2px(Context context, int dp) {
        return toPx(context.getResources(), dp);
    }

    private int toPx(Resources resources, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative dp. For
        // example, 25 dp at density 2.75 is 68.75, plus 0.5 gives 69.25, stored as 69.
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }
}
