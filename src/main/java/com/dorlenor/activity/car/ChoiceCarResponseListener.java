/*
 * Handles the user's car-list response for ChoiceCarActivity, and every outcome stops the refresh
 * indicator first. A success code parses the cars with s.a, clears the adapter when hasFooter is
 * set, marks the car matching selectedCar, and appends the list. A failure code or error shows a
 * toast and the reload view.
 */
package com.dorlenor.activity.car;

import com.ab.j.s;
import com.dorlenor.gateway.bean.MemberCarDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

/**
 * 获取用户车辆信息的监听器
 */

class ChoiceCarResponseListener implements HttpTools.HttpListener {
    final ChoiceCarActivity activity;

    ChoiceCarResponseListener(ChoiceCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol request) {
        activity.stopRefresh();
        String data = request.getData();

        if (request.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            List<MemberCarDTO> cars = s.a(data, new ChoiceCarListTypeToken(this));

            // Without hasFooter the new cars are appended after those already shown.
            if (activity.hasFooter)
                activity.carAdapter.clear();

            if (null != cars && cars.size() > 0) {
                // 判断当前已经选中的车辆信息是否在返回的结果中
                for (MemberCarDTO car : cars) {
                    // Cars are matched by id and the loop stops at the first match, so at most one
                    // car gets marked.
                    if (null != activity.selectedCar && activity.selectedCar.getId() == car.getId()) {
                        car.setIsSelected(true);
                        break;
                    }
                }

                activity.carAdapter.addAll(cars);
            }

        } else {
            ToastUtils.show(activity, "获取车辆信息失败!");
            activity.reloadView.show();
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol request) {
        activity.stopRefresh();
        ToastUtils.show(activity, "获取车辆信息失败!");
        activity.reloadView.show();
    }
}
