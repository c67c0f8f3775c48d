/*
 * Opens an action popup as a drop-down below a given button on each click. Before showing, it sets
 * the popup's width from what ah.a returns for the activity and 40.0F, so the width is applied
 * again on every click.
 */
package com.dorlenor.activity.oncalltechnician;

import android.view.View;
import android.widget.Button;

import com.ab.j.ah;
import com.dorlenor.view.ActionPopupWindow;

class PopupOpenListener implements View.OnClickListener {

    final TechnicianOrderDetailActivity activity;
    final ActionPopupWindow              popup;
    final Button                         anchor;

    PopupOpenListener(TechnicianOrderDetailActivity activity, ActionPopupWindow popup, Button anchor) {
        this.activity = activity;
        this.popup = popup;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View v) {
        popup.setWidth((int) ah.a(activity, 40.0F));
        popup.showAsDropDown(anchor);
    }

}
