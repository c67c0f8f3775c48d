/*
 * Lets a tap on the item row toggle its checkbox, then passes the checkbox's new state and the DTO
 * to updateSelected so the view's selection matches.
 */
package com.dorlenor.view;

import android.view.View;

import com.dorlenor.gateway.bean.TechnicianVoucherItemDTO;

class VoucherItemCheckClickListener implements View.OnClickListener {
    final VoucherItemView voucherItemView;
    final TechnicianVoucherItemDTO voucherItemDTO;

    VoucherItemCheckClickListener(VoucherItemView voucherItemView, TechnicianVoucherItemDTO voucherItemDTO) {
        this.voucherItemView = voucherItemView;
        this.voucherItemDTO = voucherItemDTO;
    }
    @Override
    public void onClick(View v) {
        voucherItemView.checkBox.setChecked(!voucherItemView.checkBox.isChecked());
        // The state is read again after setChecked, so updateSelected receives the toggled value.
        voucherItemView.updateSelected(voucherItemDTO, voucherItemView.checkBox.isChecked());

    }
}
