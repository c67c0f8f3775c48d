/*
 * Item click handler for the plate keyboard: inserts the clicked key's text into the plate number
 * field at the end of its current selection, that is, at the cursor.
 */
package com.dorlenor.activity.car;

import android.view.View;
import android.widget.AdapterView;

class KeyboardItemClickListener implements AdapterView.OnItemClickListener {
    final SettingCarNumActivity activity;

    KeyboardItemClickListener(SettingCarNumActivity settingcarnumactivity) {
        activity = settingcarnumactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        activity.numEdit.getText().insert(activity.numEdit.getSelectionEnd(), activity.keyboard.getItemText(i));
    }
}
