package com.dorlenor.tools.view;

import android.content.Context;

public class DensityUtil {

    /** Density-independent pixels to pixels, rounded. */
    public static int dipToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 11 dp at density 1.5 gives 17 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
