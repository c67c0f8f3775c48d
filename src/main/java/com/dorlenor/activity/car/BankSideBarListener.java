/*
 * Scrolls the brand list to the position the adapter gives for a letter chosen on the side bar.
 */
package com.dorlenor.activity.car;

import com.dorlenor.view.sortlistview.SideBar;

/**
 * 滑动字母时的监听处理
 */

class BankSideBarListener implements SideBar.OnSectionChangeListener {
    final SelectCarBankActivity activity;

    BankSideBarListener(SelectCarBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSectionChanged(String letter) {
        int position = activity.brandAdapter.getPositionForSection(letter.charAt(0));

        // Only the letter's first character is looked up, and a result of -1 leaves the list where
        // it is.
        if (position != -1) {
            activity.listView.setSelection(position);
        }
    }
}
