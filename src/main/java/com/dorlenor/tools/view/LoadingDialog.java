package com.dorlenor.tools.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog without title that shows a spinner with a message, or the view it is given.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // A window feature must be requested before setContentView, which Android enforces with an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp, truncated. At density 1.5 this gives 24 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
    }

    public LoadingDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    /** Shows view in place of the spinner and message. */
    public LoadingDialog setView(View view) {
        // This replaces the whole content, so a later setMessage changes a view that is no longer
        // shown.
        setContentView(view);
        return this;
    }
}
