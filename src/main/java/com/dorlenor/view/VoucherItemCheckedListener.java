/*
 * Forwards each checkbox change for one voucher item to updateSelected with the new checked state,
 * keeping the view's selection in step with direct checkbox taps.
 */
package com.dorlenor.view;

import android.widget.CompoundButton;

import com.dorlenor.gateway.bean.TechnicianVoucherItemDTO;

class VoucherItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final VoucherItemView voucherItemView;
    final TechnicianVoucherItemDTO voucherItemDTO;

    VoucherItemCheckedListener(VoucherItemView voucherItemView, TechnicianVoucherItemDTO voucherItemDTO) {
        this.voucherItemView = voucherItemView;
        this.voucherItemDTO = voucherItemDTO;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean b) {
        voucherItemView.updateSelected(voucherItemDTO, b);
    }
}
