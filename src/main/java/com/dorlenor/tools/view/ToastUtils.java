package com.dorlenor.tools.view;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /** Shows a short toast; empty text shows nothing. */
    public static void show(Context context, String text) {
        // A null text is skipped as well.
        if (text != null && text.length() > 0) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
