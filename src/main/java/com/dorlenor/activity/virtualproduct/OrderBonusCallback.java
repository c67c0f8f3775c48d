/*
 * Handles the usable-bonus reply for an order detail. While the order is still in created status,
 * it parses the bonus list and applies the first entry, or null when the list is null or empty.
 * Errors toast the server message; local errors instead toast a network message and show the
 * reload view.
 */
package com.dorlenor.activity.virtualproduct;

import com.dorlenor.gateway.bean.BonusDTO;
import com.dorlenor.gateway.enums.OrderStatus;
import com.dorlenor.tools.view.ToastUtils;
import com.reactive.functions.ResponseCallback;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

class OrderBonusCallback implements ResponseCallback {

    final VirtualProOrderDetailActivity activity;

    OrderBonusCallback(VirtualProOrderDetailActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(ResponseProtocol responseProtocol) {
        if(responseProtocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) { //红包
            // This reads orderDetail, so it relies on the detail having loaded before the bonus
            // reply arrives.
            if(OrderStatus.isCreated(activity.orderDetail.getOrderStatus())) {
                List<BonusDTO> bonusDTOList = activity.gson.fromJson(responseProtocol.getData(), new BonusListType(this).getType());
                // For a list of three bonuses only index 0 is applied, and an empty list clears
                // the bonus with null.
                BonusDTO bonusDTO = null == bonusDTOList || bonusDTOList.isEmpty() ? null : bonusDTOList.get(0);
                activity.applyBonus(bonusDTO);
            }
        } else {
            if(!responseProtocol.isLocalErr()) {
                ToastUtils.show(activity, responseProtocol.getMsg());
            } else {
                ToastUtils.show(activity, "网络异常,请稍后重试!");
                activity.reloadView.show();
            }
        }
    }

    @Override
    public void call(Object data) {
        handleResponse((ResponseProtocol)data);
    }
}
