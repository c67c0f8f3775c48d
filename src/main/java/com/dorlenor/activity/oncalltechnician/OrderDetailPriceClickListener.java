/*
 * Submits a price adjustment from a dialog. It validates the reason and amount, signs the amount
 * from the selected adjustment type, then either creates an adjustment for the order or updates
 * the existing one, with the activity as the API callback.
 */
package com.dorlenor.activity.oncalltechnician;

import android.view.View;
import android.widget.EditText;

import com.dorlenor.adapter.ChoiceAdapter;
import com.dorlenor.gateway.api.TechnicianOrderApi;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.StringUtils;

class OrderDetailPriceClickListener implements View.OnClickListener {

    final TechnicianOrderDetailActivity activity;
    final EditText reasonInput;
    final EditText amountInput;
    final ChoiceAdapter adjustTypeAdapter;

    OrderDetailPriceClickListener(TechnicianOrderDetailActivity activity, EditText reasonInput,
            EditText amountInput, ChoiceAdapter adjustTypeAdapter) {
        this.activity = activity;
        this.reasonInput = reasonInput;
        this.amountInput = amountInput;
        this.adjustTypeAdapter = adjustTypeAdapter;
    }

    @Override
    public void onClick(View v) {

        String reason = reasonInput.getText().toString().trim();
        String amount = amountInput.getText().toString().trim();
        // On invalid input, isValidInput has already shown a toast, and the dialog is left open
        // for correction.
        if (!isValidInput(reason, amount))
            return;

        activity.dismissLoadingDialog();

        double moneyDouble = Double.parseDouble(amount);
        // the first adjustment type lowers the price
        int index = adjustTypeAdapter.getSelectedPosition();
        if (index == 0) {
            // Example: amount 30 at position 0 sends -30.0, and any other position sends 30.0;
            // typing -30 at position 0 becomes 30.0.
            moneyDouble = -moneyDouble;
        }

        // With no adjustPriceItem, a new adjustment is added against the order id; otherwise the
        // existing item is rewritten through its own id.
        if (activity.adjustPriceItem == null) {
            TechnicianOrderApi.addAdjustPrice(activity.orderId, moneyDouble, reason,
                    activity);
        } else {
            TechnicianOrderApi.setAdjustPrice(
                    activity.adjustPriceItem.getId(), moneyDouble, reason,
                    activity);
        }

    }

    /**
     * Checks in order and stops at the first failure: reason present, amount present, amount
     * parses as a double. That is why the later parse in onClick cannot throw.
     */
    private boolean isValidInput(String reason, String amount) {
        if (StringUtils.isEmpty(reason)) {
            ToastUtils.show(activity, "请输入改价理由!");
            return false;
        }

        if (StringUtils.isEmpty(amount)) {
            ToastUtils.show(activity, "请输入改价金额!");
            return false;
        }

        try {
            Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            ToastUtils.show(activity, "输入的价格格式错误!");
            return false;
        }

        return true;
    }

}
