/*
 * Fills PanicSuccessActivity with the coupon just grabbed. On a success code with non-empty data,
 * it reads the data both as a JSONObject and, through s.a, as a ConponItem. It writes the title,
 * price, code, validity, direction and first store name into whichever views exist. A null item, a
 * non-success code or a transport error closes the activity after a toast.
 */
package com.dorlenor.activity.coupon;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ab.j.s;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.gateway.bean.ConponItem;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.tools.TextFormatter;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.StringUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢劵返回数据
 */
class PanicDetailSuccessListener implements HttpTools.HttpListener {
    final PanicSuccessActivity activity;

    PanicDetailSuccessListener(PanicSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            try {
                if (!TextUtils.isEmpty(response.getData())) {
                    // The raw JSON is kept beside the bean because the store name is read straight
                    // from its stores array below.
                    JSONObject data = new JSONObject(response.getData());
                    ConponItem item = (ConponItem) s.a(response.getData(), ConponItem.class);
                    if (item != null) {
                        if (activity.titleText != null && !TextUtils.isEmpty(item.getTitle())) {
                            activity.titleText.setText(item.getTitle());
                        }
                        if (activity.priceText != null) {
                            // The sale price goes through String.valueOf and then
                            // TextFormatter.toPlainDecimal.
                            activity.priceText.setText(TextFormatter.toPlainDecimal(String.valueOf(item.getSalePrice())));
                        }
                        if (activity.orderNumText != null && !TextUtils.isEmpty(item.getCode())) {
                            activity.orderNumText.setText(TextFormatter.formatCardNumber(String.valueOf(item.getCode())));
                        }
                        // Written only when both timestamps are positive, each formatted with
                        // PanicSuccessActivity.dateFormat, with a line break after the label.
                        if (activity.orderValidText != null && item.getValidAt() > 0 && item.getInvalidAt() > 0) {
                            activity.orderValidText.setText(String.format(Locale.getDefault(), "有效期 \n%s-%s", DateUtil.formatMillis(PanicSuccessActivity.dateFormat, item.getValidAt()), DateUtil.formatMillis(PanicSuccessActivity.dateFormat, item.getInvalidAt())));
                        }
                        // Without a direction the mark view is hidden with GONE.
                        if (activity.orderMarkText != null && !StringUtils.isEmpty(item.getDirection())) {
                            activity.orderMarkText.setText(item.getDirection());
                        } else {
                            activity.orderMarkText.setVisibility(View.GONE);
                        }
                        // Only the first store's name is shown; a missing name shows as empty
                        // text.
                        if (!data.isNull("stores") && data.getJSONArray("stores").length() >= 1) {
                            JSONObject object = data.getJSONArray("stores").getJSONObject(0);
                            String shopName = "";
                            if (!object.isNull("name")) {
                                shopName = object.getString("name");
                            }
                            if (activity.shopNameText != null) {
                                activity.shopNameText.setText(shopName);
                            }
                        }
                    } else {
                        // A null item means the data could not be used: the raw data is logged and
                        // the screen closes.
                        ToastUtils.show(activity, "数据格式不正确.");
                        Log.e(PanicSuccessActivity.class.getName(), String.format(Locale.getDefault(), "error Data Msg -->>> %s", response.getData()));
                        BaseActivity.closeActivity(activity);
                    }
                } else {
                    // Empty data only shows a toast; the screen stays open.
                    ToastUtils.show(activity, "服务端返回数据为空.");
                }
            } catch (JSONException ex) {
                // A JSON error is only logged; the activity stays open with whatever views were
                // already set.
                Log.e(PanicSuccessActivity.class.getName(), String.format(Locale.getDefault(), "JsonException ex ->>>> %s", Log.getStackTraceString(ex)));
            }
        } else {
            Toast.makeText(activity, String.format(Locale.getDefault(), "获取抢劵信息失败,%s", response.getMsg()), Toast.LENGTH_SHORT).show();
            BaseActivity.closeActivity(activity);
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        Toast.makeText(activity, "网络异常,请稍后重试", Toast.LENGTH_SHORT).show();
        BaseActivity.closeActivity(activity);
    }
}
