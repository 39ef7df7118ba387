/*
 * Multiplies by the screen density: 8 dp on a density-3.0 screen gives 24 px.
 */
package com.calmemex.wxsproject.utils;

import android.content.Context;

/**
 * Unit conversion.
 */
public class UnitUtil {

    public static float dp2Px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
