/*
 * Global-layout listener that hides the activity's nextLayout while the watched view is much
 * shorter than its window root, which is read as the soft keyboard being open, and shows it
 * otherwise.
 */
package com.dorlenor.activity.oncalltechnician.selectmain;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ModifyMaintenanceOrderActivity activity;
    final View rootView;

    KeyboardVisibilityListener(ModifyMaintenanceOrderActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
        Log.i("DEG","布局高度"+rootView.getHeight());
        Log.i("DEG","高度差"+heightDiff);
        // For example, a root of 1920 and a view of 1100 leave a gap of 820, which is over 300
        // pixels, so nextLayout is hidden.
        if (heightDiff > 300) {
            activity.nextLayout.setVisibility(View.GONE);
        } else {
            activity.nextLayout.setVisibility(View.VISIBLE);
        }
    }
}
