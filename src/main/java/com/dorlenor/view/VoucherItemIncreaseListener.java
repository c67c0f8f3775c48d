/*
 * Raises a voucher item's count by one, capped at getLeftTimes, then refreshes through
 * updateSelected without changing whether the item is selected.
 */
package com.dorlenor.view;

import android.view.View;

import com.dorlenor.gateway.bean.TechnicianVoucherItemDTO;

class VoucherItemIncreaseListener implements View.OnClickListener {
    final VoucherItemView voucherItemView;
    final TechnicianVoucherItemDTO voucherItemDTO;

    VoucherItemIncreaseListener(VoucherItemView voucherItemView, TechnicianVoucherItemDTO voucherItemDTO) {
        this.voucherItemView = voucherItemView;
        this.voucherItemDTO = voucherItemDTO;
    }
    @Override
    public void onClick(View v) {
        int num = voucherItemDTO.getNum() + 1;
        // Example: num 3 with 3 left gives 4, which is clamped to 3; num 1 with 3 left becomes 2.
        if (num > voucherItemDTO.getLeftTimes()) {
            num = voucherItemDTO.getLeftTimes();
        }

        voucherItemDTO.setNum(num);
        voucherItemView.updateSelected(voucherItemDTO, voucherItemDTO.isSelected());

    }
}
