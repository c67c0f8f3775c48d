// Stand-in for AbFrame's dialog helper (AbDialogUtil): a(view, anims...) shows a view as a dialog (a plain
// android.app.Dialog, full width at the bottom, the view playing the enter animation); a(context) closes the
// dialogs shown from that context's activity.
package com.ab.j;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

public final class m {
    private static final List<Dialog> SHOWN = new ArrayList<Dialog>();

    private m() {
    }

    public static void a(View view, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        Context context = view.getContext();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                SHOWN.remove(dialog);
            }
        });
        SHOWN.add(dialog);
        dialog.show();
        if (enterAnim != 0) {
            try {
                view.startAnimation(AnimationUtils.loadAnimation(context, enterAnim));
            } catch (Resources.NotFoundException ignored) {
                // Without the animation the dialog just appears.
            }
        }
    }

    public static void a(Context context) {
        Activity owner = activityOf(context);
        for (Dialog dialog : new ArrayList<Dialog>(SHOWN)) {
            if (owner == null || activityOf(dialog.getContext()) == owner) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                SHOWN.remove(dialog);
            }
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
