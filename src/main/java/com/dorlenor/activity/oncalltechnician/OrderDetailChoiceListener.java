package com.dorlenor.activity.oncalltechnician;

import android.widget.Button;

import com.dorlenor.adapter.ChoiceAdapter;

/**
 * Applies a pick from the choice list to both the adapter's selection and the button label.
 */
class OrderDetailChoiceListener implements ChoiceAdapter.ChoiceSelectListener {

    final TechnicianOrderDetailActivity activity;
    final ChoiceAdapter adapter;
    final Button button;

    OrderDetailChoiceListener(TechnicianOrderDetailActivity activity, ChoiceAdapter adapter,
            Button button) {
        this.activity = activity;
        this.adapter = adapter;
        this.button = button;
    }

    @Override
    public void onSelect(int position) {
        // Selection is stored first so a later getSelectedPosition read by the price listener sees
        // this pick.
        adapter.setSelectedPosition(position);
        Object obj = adapter.getItem(position);
        // Label text comes from toString of the item, so items must be non-null.
        button.setText(obj.toString());
    }

}
