/*
 * Shows the result screen after an order cancel succeeds, with a message chosen by the order type
 * taken from the intent extras. The finish button reopens the matching order detail screen,
 * passing the same orderId and orderType, and then closes this screen. onCreate has to build the
 * views before it reads the extras, because both the message and the finish handler use the views
 * and the stored order fields.
 */
package com.dorlenor.activity.refund;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.oncallmaintain.CarMainTainOrderDetailActivity;
import com.dorlenor.activity.product.ProductOrderDetailActivity;
import com.dorlenor.gateway.enums.OrderType;

public class OrderCacelSuccess extends BaseActivity implements OnClickListener {
	private Button finishButton;
	private TextView successTxt;
	
	private String orderType;
	private int orderId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_cacel_success);
		initTitleBar();
		initViews();
		initData();
		if (intentExtras!=null) {
			 orderType = intentExtras.getString("orderType");
			 orderId = intentExtras.getInt("orderId");
			// The text view is made visible even when the type matches neither branch below, and
			// then it keeps its layout text.
			successTxt.setVisibility(View.VISIBLE);
			if (OrderType.isOncallMaintain(orderType)|| OrderType.isOncallRepair(orderType)) {
				showMessage("订单已取消");
			}else if (OrderType.isProduct(orderType)) {
				showMessage("退款将在3个工作日内退回您的支付宝请注意查收");
			}
		}
	}
	
	private void showMessage(String msg){
		successTxt.setVisibility(View.VISIBLE);
		successTxt.setText(msg);
	}


	@Override
	protected void initViews() {
		setTitleBar("取消成功", R.drawable.back_selector);
		successTxt = (TextView) findViewById(R.id.success_txt);
		finishButton = (Button) findViewById(R.id.btn_finished);
	}

	@Override
	protected void initData() {
		finishButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finished:
			Bundle bundle = new Bundle();
			bundle.putInt("orderId", orderId);
			bundle.putString("orderType", orderType);
			if (OrderType.isOncallMaintain(orderType)|| OrderType.isOncallRepair(orderType)) {
				openActivity(this,CarMainTainOrderDetailActivity.class,bundle);
			}else if (OrderType.isProduct(orderType)) {
				// Product detail screens also get the id under "pId", so they receive it under
				// both keys.
				bundle.putInt("pId", orderId);
				openActivity(this, ProductOrderDetailActivity.class,bundle);
			}
			// This runs for every type, so an unmatched type just closes this screen without
			// opening another.
			closeActivity(this);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
