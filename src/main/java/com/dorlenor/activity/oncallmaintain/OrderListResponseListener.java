/*
 * Handles the reservation-list HTTP response for CarConfirmationOrderActivity. On a success code
 * the JSON data is parsed into ReservationDTOs, converted to bookingDates and the time dialog is
 * shown; any other code or an error response shows a failure toast. Both callbacks dismiss
 * loadingDialog and make timeView clickable again.
 */
package com.dorlenor.activity.oncallmaintain;

import com.dorlenor.gateway.bean.ReservationDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.DateTimeBinder;
import com.google.gson.Gson;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

class OrderListResponseListener implements HttpTools.HttpListener {

	OrderListResponseListener(CarConfirmationOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(ResponseProtocol data) {
		activity.loadingDialog.dismiss();
		if(data.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            Gson g = new Gson();
            List<ReservationDTO> reservationInfos = g.fromJson(data.getData(), new ReservationListTypeToken(this).getType());
            // A successful but null or empty list keeps the old bookingDates and opens no dialog,
            // and no toast is shown.
            if (reservationInfos != null && reservationInfos.size() > 0) {
                activity.bookingDates = DateTimeBinder.toBookingDates(reservationInfos);
                activity.showTimeDialog();
            }
        }else {
            ToastUtils.show(activity, "请求失败,请稍后再试");
        }
        activity.timeView.setClickable(true);
	}

	@Override
	public void onErrorResponse(ResponseProtocol errorCode) {
		activity.loadingDialog.dismiss();
        activity.timeView.setClickable(true);
		ToastUtils.show(activity, "请求失败,请稍后再试");
	}

	final CarConfirmationOrderActivity activity;
}
