/*
 * Lowers a voucher item's count by one with a floor of 1, then refreshes through updateSelected
 * using the DTO's unchanged selected flag.
 */
package com.dorlenor.view;

import android.view.View;

import com.dorlenor.gateway.bean.TechnicianVoucherItemDTO;

class VoucherItemDecreaseListener implements View.OnClickListener {
    final VoucherItemView voucherItemView;
    final TechnicianVoucherItemDTO voucherItemDTO;

    VoucherItemDecreaseListener(VoucherItemView voucherItemView, TechnicianVoucherItemDTO voucherItemDTO) {
        this.voucherItemView = voucherItemView;
        this.voucherItemDTO = voucherItemDTO;
    }
    @Override
    public void onClick(View v) {

        int num = voucherItemDTO.getNum() - 1;
        // Example: num 1 gives 0, which is clamped back to 1; num 3 becomes 2.
        if (num < 1) {
            num = 1;
        }

        voucherItemDTO.setNum(num);
        voucherItemView.updateSelected(voucherItemDTO, voucherItemDTO.isSelected());

    }
}
