package com.vallalor.digitalcard.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Size conversions for layouts built in code.
 */
public class AutoSizeUtils {

    /**
     * dp to px at the screen's density, rounded; e.g. 40dp at density 3 gives 120px.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
