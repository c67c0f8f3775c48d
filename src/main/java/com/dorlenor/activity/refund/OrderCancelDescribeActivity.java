/*
 * Lets the user pick or type a reason for cancelling an order and submits it to the service that
 * matches the order type. The confirm button goes through CancelClickListener to submitCancel,
 * which reads the checked radio button and calls requestCancel. ReasonCheckListener shows the
 * free-text area only for the "other" option. The reply arrives in handleResponse, which on
 * success opens OrderCacelSuccess with the same order id and type and closes this screen.
 */
package com.dorlenor.activity.refund;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.gateway.api.MyProductApi;
import com.dorlenor.gateway.api.OncallMaintainApi;
import com.dorlenor.gateway.enums.OrderType;
import com.dorlenor.tools.manager.ActivityManager2;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.StringUtils;
import com.reactive.ApiObservable;
import com.norvivia.protocol.ResponseProtocol;

public class OrderCancelDescribeActivity extends BaseActivity {
	private RadioGroup reasonGroup;
	private RadioButton radioFirst, radioSecond, radioThird;
	/**
	 * This field and otherOperationLayout are package-visible because ReasonCheckListener reads
	 * them directly.
	 */
	RadioButton radioOther;
	private EditText reasonInput;
	private Button confirmButton;
	private final String submitTip = "正在提交中,请稍后...";

	private String orderType;
	private int orderId;
	// 其他原因操作布局
	LinearLayout otherOperationLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_cancel_describe_activity);
		initTitleBar();
		initViews();
		initData();
		if (intentExtras != null) {
			orderType = intentExtras.getString("orderType");
			orderId = intentExtras.getInt("orderId");
		}
		// This runs after the extras are read because the labels depend on orderType; for any
		// other type the buttons keep their layout text.
		fillReasonLabels();
	}

	/**
	 * 根据订单类型填充原因标签
	 */
	private void fillReasonLabels() {
		if (OrderType.isOncallMaintain(orderType) || OrderType.isOncallRepair(orderType)) {
			radioFirst.setText("计划有变");
			radioSecond.setText("重复下单");
			radioThird.setText("需到店服务");
		} else if (OrderType.isProduct(orderType)) {
			radioFirst.setText("多买了");
			radioSecond.setText("不想买了");
			radioThird.setText("商品质量问题");
		}
	}

	@Override
	protected void initViews() {
		setTitleBar("取消原因", R.drawable.back_selector);
		reasonGroup = (RadioGroup) findViewById(R.id.radio_group_order);
		radioFirst = (RadioButton) findViewById(R.id.radio1);
		radioSecond = (RadioButton) findViewById(R.id.radio2);
		radioThird = (RadioButton) findViewById(R.id.radio3);
		radioOther = (RadioButton) findViewById(R.id.radio4);
		reasonInput = (EditText) findViewById(R.id.input_cacel_reason);
		otherOperationLayout = (LinearLayout) findViewById(R.id.other_operation_layout);
		confirmButton = (Button) findViewById(R.id.btn_confirm_cacel);
		// The button is checked before initData registers ReasonCheckListener, so this default
		// selection does not trigger it, and the group has a checked button for submitCancel.
		radioFirst.setChecked(true);
	}

	@Override
	protected void initData() {
		confirmButton.setOnClickListener(new CancelClickListener(this));
		reasonGroup.setOnCheckedChangeListener(new ReasonCheckListener(this));
	}

	/**
	 * 处理提交取消事件
	 */
	public void submitCancel() {
		RadioButton rb = null;
		int id = reasonGroup.getCheckedRadioButtonId();
		rb = (RadioButton) findViewById(id);
		// 当点击radio4(其他)的时候
		if (id == radioOther.getId()) {
			if (StringUtils.isBlank(reasonInput.getText())) {
				ToastUtils.show(this, "请填写取消原因!");
			}else{
				requestCancel(orderId , orderType , String.valueOf(reasonInput.getText()));
			}
			return;
		}
		// For a preset option the button's current label, as set by fillReasonLabels, is sent as
		// the reason.
		requestCancel(orderId, orderType , String.valueOf(rb.getText()));
	}
	
	public void requestCancel(Integer orderId,String orderType,String message){
		// The reply of either request dismisses the loading dialog in handleResponse.
		showLoadingDialog(submitTip);
		if (OrderType.isOncallMaintain(orderType) || OrderType.isOncallRepair(orderType)) {
			OncallMaintainApi.cancelOncallOrder(orderId, StringUtils.nullToEmpty(message)).toObservable(this).subscribe();
		} else if (OrderType.isProduct(orderType)) {
			MyProductApi.cancelProductOrder(orderId, StringUtils.nullToEmpty(message)).toObservable(this).subscribe();
		}
		
	}

	@Override
	public ApiObservable<ResponseProtocol> handleResponse(ResponseProtocol response) {
		dismissLoadingDialog();
		// Only a success code leaves this screen; on any other code the dialog is dismissed and
		// the user stays here, and the base handler below still runs.
		if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
			Bundle bundle = new Bundle();
			bundle.putInt("orderId", orderId);
			bundle.putString("orderType", orderType);
			openActivity(this,OrderCacelSuccess.class,bundle);
			closeActivity(this);
			if (OrderType.isOncallMaintain(orderType) || OrderType.isOncallRepair(orderType)) {
				// The on-call order detail screen is finished by its class name through
				// ActivityManager2, while product orders leave theirs open.
				ActivityManager2.getInstance().finishActivity("com.dorlenor.activity.oncallmaintain.CarMainTainOrderDetailActivity");
			} else if (OrderType.isProduct(orderType)) {
			}
		}
		return super.handleResponse(response);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
