/*
 * Rx step that turns the order-detail reply into the next request. It stores and renders the first
 * order from the parsed list and reports failures by toast. It then chooses what follows: a
 * usable-bonus request when the order is in created status, otherwise an empty observable. Because
 * the branch reads activity.orderDetail, an order loaded earlier is still used when this reply
 * fails.
 */
package com.dorlenor.activity.virtualproduct;

import android.view.View;

import com.dorlenor.gateway.api.BonusApi;
import com.dorlenor.gateway.bean.VoucherOrderDTO;
import com.dorlenor.gateway.enums.OrderStatus;
import com.dorlenor.gateway.enums.PayStatus;
import com.dorlenor.tools.view.ToastUtils;
import com.reactive.ApiObservable;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

import rx.functions.Func1;

class OrderDetailFunction implements Func1<ResponseProtocol, ApiObservable<ResponseProtocol>> {

    final VirtualProOrderDetailActivity activity;

    OrderDetailFunction(VirtualProOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public ApiObservable<ResponseProtocol> call(ResponseProtocol responseObj) {
        activity.loadingView.hideNow();
        if(responseObj.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            List<VoucherOrderDTO> voucherOrderDTOList = activity.gson.fromJson(responseObj.getData(), new VoucherOrderListType(this).getType());
            // A null or empty list leaves orderDetail as it was.
            if(null != voucherOrderDTOList && voucherOrderDTOList.size() > 0) {
                activity.orderDetail = voucherOrderDTOList.get(0);
                if(null != activity.orderDetail) {
                    activity.renderOrder();
                }
            }
        } else {
            if(!responseObj.isLocalErr()) {
                ToastUtils.show(activity, responseObj.getMsg());
            } else {
                activity.reloadView.show();
                ToastUtils.show(activity, "网络异常,请稍后再试!");
            }
        }
        // With no order at all, the chain ends without a bonus request.
        if(null == activity.orderDetail) {
            return ApiObservable.empty();
        }
        // Created orders hide the bonus icon. For paid orders it follows whether bonusSourceInfo
        // is set, and other statuses leave it unchanged.
        if(OrderStatus.isCreated(activity.orderDetail.getOrderStatus())) {  //产品红包信息
            activity.luckyMoneyIcon.setVisibility(View.GONE);
            return BonusApi.getUsableBonuses(activity.orderId);
        } else {
            if(PayStatus.isPaid(activity.orderDetail.getPaymentStatus())) { //红包来源信息
                if(null == activity.bonusSourceInfo) {
                    activity.luckyMoneyIcon.setVisibility(View.GONE);
                } else {
                    activity.luckyMoneyIcon.setVisibility(View.VISIBLE);
                }
            }
            return ApiObservable.empty();
        }
    }
}
