/*
 * Scrolls the address list to the first row of the section letter picked on the side bar.
 */
package com.dorlenor.activity.address;

import com.dorlenor.util.StringUtils;
import com.dorlenor.view.sortlistview.SideBar;

class SelectAddressSideBarListener implements SideBar.OnSectionChangeListener {
    final SelectAddressActivity activity;

    SelectAddressSideBarListener(SelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSectionChanged(String s) {
        if (!StringUtils.isEmpty(s)) {
            try {
                // Only the first character counts, and -1 means no row starts that section. Any
                // exception is caught and ignored, which leaves the list where it was.
                int position = activity.adapter.getPositionForSection(s
                        .charAt(0));
                if (position != -1) {
                    activity.listView.setSelection(position);
                }
            } catch (Exception e) {
            }
        }
    }
}
