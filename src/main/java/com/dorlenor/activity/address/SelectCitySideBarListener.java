/*
 * Jumps the city list to the first row of the section letter chosen on the side bar. A position of
 * -1 means no match and leaves the list where it is.
 */
package com.dorlenor.activity.address;

import com.dorlenor.view.sortlistview.SideBar;

class SelectCitySideBarListener implements SideBar.OnSectionChangeListener {
    final SelectCityActivity activity;

    SelectCitySideBarListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSectionChanged(String s) {
        int position = activity.adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            activity.listView.setSelection(position);
        }
    }
}
