/*
 * Converts a push JSON string into a PushMessage, and that message into an Intent for the screen
 * it points to. buildIntent treats the action as a link. An "http:" link opens WapDetailActivity.
 * A "module:" link names a module by its URI host and may carry id, orderType, orderStatus and
 * paymentStatus query parameters that choose the order, coupon, message or question screen. Every
 * intent it builds has push=true and, when present, the id.
 */
package com.dorlenor.task.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dorlenor.activity.answer.AnswerDetailActivity;
import com.dorlenor.activity.component.WapDetailActivity;
import com.dorlenor.activity.coupon.CouponListActivity;
import com.dorlenor.activity.oncallmaintain.CarMainTainOrderDetailActivity;
import com.dorlenor.activity.oncallmaintain.CarManTainPayActivity;
import com.dorlenor.activity.oncallwash.WashOrderDeatilActivity;
import com.dorlenor.activity.user.MessageListActivity;
import com.dorlenor.gateway.enums.ActivityTarget;
import com.dorlenor.gateway.enums.OrderStatus;
import com.dorlenor.gateway.enums.OrderType;
import com.dorlenor.gateway.enums.PayStatus;
import com.dorlenor.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageParser {

	public static PushMessage parseMessage(String jsonData) throws JSONException {

		JSONObject jsonObj = new JSONObject(jsonData);

		PushMessage message = new PushMessage();

		if (!jsonObj.isNull("aps")) {
			JSONObject objectAps = jsonObj.getJSONObject("aps");

			// When "aps" exists, its "alert" must be a JSON object; otherwise getJSONObject throws
			// and the whole parse fails.
			JSONObject objectAlert = objectAps.getJSONObject("alert");
	
			message.setAlert(objectAps.optString("alert"));
			message.setTitle(objectAlert.optString("title"));
			message.setBody(objectAlert.optString("body"));
			message.setBadge(objectAps.optInt("badge"));
			message.setSound(objectAps.optString("sound"));
		}
		
		// action is read even without "aps"; a missing action becomes "", which matches neither
		// prefix, so buildIntent returns null.
		message.setAction(jsonObj.optString("action"));

		return message;
	}

	public static Intent buildIntent(Context context, PushMessage message) {
		Intent intent = null;
		String method = null;
		String id = null;
		Class<?> destClass = null;
		String appUrl = message.getAction();
		Uri uri = Uri.parse(appUrl);
		if (appUrl.startsWith("http:")) {
			// http links keep the whole URL as method so the first branch below recognizes them.
			method = appUrl;
		} else if (appUrl.startsWith("module:")) {
			// 这里是模块的路径定义
			method = uri.getHost();
			id = uri.getQueryParameter("id");
		}
		// 得到method和其它数据后会进行页面跳转
		if (method != null) {
			intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("push", true);// 来自推送的消息
			if (method.startsWith("http:")) {
				bundle.putString("title", message.getTitle());
				bundle.putString("linkUrl", appUrl);
				destClass = WapDetailActivity.class;
			} else if (ActivityTarget.isMyOrder(method)) {
				if (uri != null) {
					try {
						// Integer.valueOf throws for a null or non-numeric id, and then orderId is
						// left out of the bundle.
						bundle.putInt("orderId", Integer.valueOf(id));
					} catch (Exception e) {
						// id不是数字时不传orderId
					}
					String orderType = uri.getQueryParameter("orderType");
					String orderStatus = uri.getQueryParameter("orderStatus");
					String paymentStatus = uri.getQueryParameter("paymentStatus");
					if (!StringUtils.isEmpty(orderType)) {
						// Wash orders open WashOrderDeatilActivity. Maintain and repair orders
						// open CarMainTainOrderDetailActivity. They switch to
						// CarManTainPayActivity only when orderStatus is serviced and
						// paymentStatus is present and unpaid. Any other order type leaves
						// destClass null.
						if (OrderType.ONCALLWASH.getCode().equals(orderType)) {
							destClass = WashOrderDeatilActivity.class;
						} else if (OrderType.isOncallMaintain(orderType) || OrderType.isOncallRepair(orderType)) {
							bundle.putString("orderType", orderType);
							// 这里是保养订单的状态判断
							destClass = CarMainTainOrderDetailActivity.class;
							if (OrderStatus.isServiced(orderStatus) && !StringUtils.isEmpty(paymentStatus) && PayStatus.isUnpaid(paymentStatus)) {
								// 这里是服务完成但是订单没有付款的情况
								destClass = CarManTainPayActivity.class;
							}
						}
					}
				}
			} else if (ActivityTarget.isMyBonus(method)) {//如果是我的红包，则默认为不操作
				
			} else if (ActivityTarget.isMyCoupon(method)) {
				destClass = CouponListActivity.class;
			} else if (ActivityTarget.isQaActivity(method)) {
				bundle.putString("title", message.getTitle());
				bundle.putString("linkUrl", appUrl);
				destClass = WapDetailActivity.class;
			} else if (ActivityTarget.isMyMsg(method)) {
				destClass = MessageListActivity.class;
			} else if (ActivityTarget.isQaQuestion(method)) {
				destClass = AnswerDetailActivity.class;
				bundle.putString("questionId", id);
			}

			// id is stored under "id" for every module branch, including the question branch that
			// also stores it as "questionId".
			if (id != null) {
				bundle.putString("id", id);
			}
			intent.putExtras(bundle);
		}
		// For the bonus branch or an unrecognized module, the intent keeps its extras but is
		// returned without a target class.
		if (destClass != null) {
			intent.setClass(context, destClass);
		}
		// null only when the action started with neither "http:" nor "module:".
		return intent;
	}
}
