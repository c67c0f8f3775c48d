/*
 * On click, clears the address search history. It blanks the stored entry keyed by the activity's
 * className, empties the result adapter and removes the list's footer view.
 */
package com.dorlenor.activity.oncallmaintain;

import android.view.View;

import com.dorlenor.application.UIApplication;

class AddressSearchClearListener implements View.OnClickListener {
    final AddressSearchActivity activity;

    AddressSearchClearListener(AddressSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UIApplication.getInstance().getStorage().put(activity.className, "");
        activity.poiAdapter.clear();
        activity.poiListView.removeFooterView(activity.footerView);
    }
}
