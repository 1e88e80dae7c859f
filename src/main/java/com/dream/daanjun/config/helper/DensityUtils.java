package com.dream.daanjun.config.helper;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels and dp to pixel conversion.
 */
public class DensityUtils {

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** Rounded to the nearest pixel: 48 dp at density 2.75 gives 132. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
