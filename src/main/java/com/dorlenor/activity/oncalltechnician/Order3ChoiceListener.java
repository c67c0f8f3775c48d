/*
 * Selection callback that records the picked position in the ChoiceAdapter and shows the picked
 * item's text on the given button.
 */
package com.dorlenor.activity.oncalltechnician;

import android.widget.Button;

import com.dorlenor.adapter.ChoiceAdapter;

class Order3ChoiceListener implements ChoiceAdapter.ChoiceSelectListener {

    final TechnicianOrder3DetailActivity activity;
    final ChoiceAdapter adapter;
    final Button button;

    Order3ChoiceListener(TechnicianOrder3DetailActivity activity, ChoiceAdapter adapter, Button button) {
        this.activity = activity;
        this.adapter = adapter;
        this.button = button;
    }

    @Override
    public void onSelect(int position) {
        // Stored on the adapter so a later getSelectedPosition call sees this pick.
        adapter.setSelectedPosition(position);
        Object obj = adapter.getItem(position);
        button.setText(obj.toString());
    }

}
