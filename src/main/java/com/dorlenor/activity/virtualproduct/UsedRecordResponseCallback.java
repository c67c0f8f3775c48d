/*
 * Handles each page of voucher use records for the record list screen. Refreshing is stopped
 * first. A non-empty err field shows a network toast. A success code parses the list into the
 * adapter and updates the empty hint and the load-more state. Any other code toasts the server
 * message.
 */
package com.dorlenor.activity.virtualproduct;

import android.util.Log;
import android.view.View;

import com.dorlenor.gateway.bean.VoucherUseRecordDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.StringUtils;
import com.reactive.functions.ResponseCallback;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

class UsedRecordResponseCallback implements ResponseCallback {

    final CredenceUsedRecordActivity activity;

    UsedRecordResponseCallback(CredenceUsedRecordActivity activity) {
        this.activity = activity;
    }

    public void handleResponse(ResponseProtocol responseProtocol) {
        activity.stopRefresh();
        // The err field is checked before the code, so a local error never reaches parsing.
        if (!StringUtils.isEmpty(responseProtocol.getErr())) {
            activity.stopRefresh();
            ToastUtils.show(activity, "网络异常,请稍后重试");
        } else if(responseProtocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            try {
                List<VoucherUseRecordDTO> voucherUseRecordDTOList = activity.gson.fromJson(responseProtocol.getData(), new UsedRecordListType(this).getType());
                // When hasFooter is set, the adapter is cleared first, so this page replaces the
                // existing rows instead of being appended.
                if(activity.hasFooter)
                    activity.adapter.clear();
                if (null != voucherUseRecordDTOList && voucherUseRecordDTOList.size() > 0) {
                    activity.emptyHintView.setVisibility(View.GONE);
                    activity.adapter.addAll(voucherUseRecordDTOList);
                    // Load-more is enabled or disabled by isPageFull's answer for the returned
                    // count.
                    activity.pullToRefreshView.setPullLoadEnabled(activity.isPageFull(voucherUseRecordDTOList.size())); //判断是否需要加载更多
                } else {
                    // An empty page shows the hint, but when hasFooter is false the earlier rows
                    // stay in the adapter.
                    activity.emptyHintView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // A parse failure is only printed, leaving the list and hint as they were.
                System.out.println(Log.getStackTraceString(e));
            }
        } else {
            ToastUtils.show(activity, responseProtocol.getMsg());
        }
    }

    @Override
    public void call(Object data) {
        handleResponse((ResponseProtocol)data);
    }
}
