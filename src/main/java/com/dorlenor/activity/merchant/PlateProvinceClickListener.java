/*
 * Applies a prefix chosen in the province picker: the shared dialog switches back to the
 * plate-entry view, and the chosen string becomes the province text shown there.
 */
package com.dorlenor.activity.merchant;

import android.view.View;

class PlateProvinceClickListener implements View.OnClickListener {
    final PlateProvinceAdapter adapter;
    final String province;

    PlateProvinceClickListener(PlateProvinceAdapter plateProvinceAdapter, String str) {
        this.adapter = plateProvinceAdapter;
        this.province = str;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.activity.dialog != null) {
            this.adapter.activity.dialog.setView(this.adapter.activity.dialogView);
        }
        this.adapter.activity.plateProvinceText.setText(this.province);
    }
}
