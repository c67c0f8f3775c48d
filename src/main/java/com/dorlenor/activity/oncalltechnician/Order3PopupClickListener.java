/*
 * Opens an ActionPopupWindow as a drop-down under the given button, first setting its width from
 * ah.a applied to the activity and 40.0F.
 */
package com.dorlenor.activity.oncalltechnician;

import android.view.View;
import android.widget.Button;

import com.ab.j.ah;
import com.dorlenor.view.ActionPopupWindow;

class Order3PopupClickListener implements View.OnClickListener {

    final TechnicianOrder3DetailActivity activity;
    final ActionPopupWindow popup;
    final Button anchorButton;

    Order3PopupClickListener(TechnicianOrder3DetailActivity activity,
            ActionPopupWindow popup, Button anchorButton) {
        this.activity = activity;
        this.popup = popup;
        this.anchorButton = anchorButton;
    }

    @Override
    public void onClick(View v) {
        // The width is set before showing so the drop-down opens at that size; the int cast
        // truncates the float result.
        popup.setWidth((int) ah.a(activity, 40.0F));
        popup.showAsDropDown(anchorButton);
    }

}
