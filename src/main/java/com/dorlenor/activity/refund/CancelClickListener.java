/*
 * Forwards clicks on the cancel confirmation button to the owning OrderCancelDescribeActivity,
 * whose submitCancel checks the reason and sends the request.
 */
package com.dorlenor.activity.refund;

import android.view.View;

/**
 * 提交取消点击事件
 *
 */
class CancelClickListener implements android.view.View.OnClickListener {

	final OrderCancelDescribeActivity activity;

	CancelClickListener(OrderCancelDescribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		/*
		 * 提交取消到服务器
		 */
		activity.submitCancel();
	}

}
