/*
 * Opens the usage record screen for the voucher captured at bind time, passing it as a Parcelable
 * under 'data'. The card's context is cast to Activity for BaseActivity.openActivity.
 */
package com.dorlenor.view.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.virtualproduct.CredenceUsedRecordActivity;
import com.dorlenor.gateway.bean.VoucherDTO;

class VoucherClickListener implements View.OnClickListener {
    final VirtualItemView itemView;
    final VoucherDTO voucher;

    VoucherClickListener(VirtualItemView itemView, VoucherDTO voucher) {
        this.itemView = itemView;
        this.voucher = voucher;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", voucher);
        // The card is built with its screen as the context.
        BaseActivity.openActivity((Activity) itemView.context, CredenceUsedRecordActivity.class, bundle);
    }
}
