package com.dorlenor.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dorlenor.R;

/**
 * Dialogs shown through AbFrame's dialog helper (com.ab.j.m), so every one of them closes with
 * com.ab.j.m.a(activity), as the callers' own listeners do.
 */
public class DialogUtils {

    /**
     * A confirm dialog (layout confirm_oper_dialog). Empty title hides the title; empty button
     * texts keep the layout's own. A button tap closes the dialog and then runs its listener, so a
     * listener may open the next dialog. A null listener just closes.
     */
    public static void showConfirmDialog(Activity activity, String title, String message,
                                         String okText, String cancelText,
                                         View.OnClickListener okListener,
                                         View.OnClickListener cancelListener) {
        View view = activity.getLayoutInflater().inflate(R.layout.confirm_oper_dialog, null);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        // GONE removes the title from the layout instead of leaving a blank gap.
        if (StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) view.findViewById(R.id.content)).setText(message);
        Button okButton = (Button) view.findViewById(R.id.comfrim);
        Button cancelButton = (Button) view.findViewById(R.id.cancle);
        if (!StringUtils.isEmpty(okText)) {
            okButton.setText(okText);
        }
        if (!StringUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        // Both buttons go through CloseThenClick, so the com.ab.j.m.a(activity) call comes before
        // the caller's listener.
        okButton.setOnClickListener(new CloseThenClick(activity, okListener));
        cancelButton.setOnClickListener(new CloseThenClick(activity, cancelListener));
        show(view);
    }

    /**
     * Asks before calling: the hint is the title, the number the message. Confirming opens the
     * dialer with the number.
     */
    public static void showCallDialog(final Activity activity, final String phone, String hint) {
        // The empty texts keep the layout's own button labels, and the null cancel listener leaves
        // cancel with nothing more to run.
        showConfirmDialog(activity, hint, phone, "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills the dialer with the number; the user still places the
                // call.
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        }, null);
    }

    /**
     * The province grid (layout choice_plate_num_dialog). The adapter's rows handle the choice
     * and close the dialog; the close button only closes it.
     */
    public static void showListDialog(Activity activity, BaseAdapter adapter) {
        View view = activity.getLayoutInflater().inflate(R.layout.choice_plate_num_dialog, null);
        // With a null listener, only the com.ab.j.m.a(activity) call runs.
        view.findViewById(R.id.close).setOnClickListener(new CloseThenClick(activity, null));
        ((GridView) view.findViewById(R.id.numGridView)).setAdapter(adapter);
        show(view);
    }

    /**
     * The share channels (layout share_dialog: share_weixin, share_friend, share_sms). The
     * listener gets the tapped channel's view and closes the dialog itself.
     */
    public static void showShareChannelDialog(Activity activity, View.OnClickListener listener) {
        View view = activity.getLayoutInflater().inflate(R.layout.share_dialog, null);
        // One listener serves all three channels and tells them apart by view id.
        view.findViewById(R.id.share_weixin).setOnClickListener(listener);
        view.findViewById(R.id.share_friend).setOnClickListener(listener);
        view.findViewById(R.id.share_sms).setOnClickListener(listener);
        show(view);
    }

    private static void show(View view) {
        // Every dialog here uses the same enter and exit animations.
        com.ab.j.m.a(view, R.anim.fragment_top_enter, R.anim.fragment_top_exit,
                R.anim.fragment_pop_top_enter, R.anim.fragment_pop_top_exit);
    }

    /**
     * Wraps a button listener so that com.ab.j.m.a(activity) runs first. A null listener is
     * allowed.
     */
    private static class CloseThenClick implements View.OnClickListener {
        private final Activity activity;
        private final View.OnClickListener listener;

        CloseThenClick(Activity activity, View.OnClickListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            com.ab.j.m.a(activity);
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }
}
