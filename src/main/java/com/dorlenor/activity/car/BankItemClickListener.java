/*
 * Handles a tap on a brand row: hides the soft keyboard, copies the tapped brand's id and name
 * into the activity's shared selectedCar, and opens SelectCarTypeActivity with that car under
 * "data" and the incoming "cls" extra passed through unchanged.
 */
package com.dorlenor.activity.car;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.util.KeyboardUtils;
import com.dorlenor.view.sortlistview.SortModel;

/**
 * 列表单个条目点击监听器
 */

class BankItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCarBankActivity activity;

    BankItemClickListener(SelectCarBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        KeyboardUtils.hideKeyboard(activity);
        // The row is read from the adapter's own item list by position, so the position must match
        // that list's current order.
        SortModel sortModel = (SortModel) activity.brandAdapter.getItems().get(position);

        activity.selectedCar.setBrandId(sortModel.getBrandId());
        activity.selectedCar.setBrandName(sortModel.getName());

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", activity.selectedCar);
        bundle.putSerializable("cls", activity.getIntent().getSerializableExtra("cls"));
        BaseActivity.openActivity(activity, SelectCarTypeActivity.class, bundle);
    }
}
