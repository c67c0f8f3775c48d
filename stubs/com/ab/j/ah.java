// Stand-in for AbFrame's view helper (AbViewUtil): dip to pixels, and the height a view measures to.
package com.ab.j;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

public final class ah {
    private ah() {
    }

    // dip -> px for the context's screen.
    public static float a(Context context, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    // The height the view asks for when nothing limits it.
    public static int c(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return view.getMeasuredHeight();
    }
}
