/*
 * Shows the member's cars in a pull-to-refresh list. loadData fetches them through
 * MyCarApi.listCars with a ChoiceCarResponseListener. A receiver for ACTION_CHOICE_CAR is
 * registered in onCreate and removed in onDestroy. A tapped car goes to
 * CarSelectInfoView.openCarEditor, and a successful result with request code 1 is passed on as
 * this screen's own result. The title's right button opens CarInfoActivity to add a car.
 */
package com.dorlenor.activity.car;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.gateway.api.MyCarApi;
import com.dorlenor.gateway.bean.MemberCarDTO;
import com.dorlenor.view.widget.CarSelectInfoView;

/******************************************

 * 选择一个车

 ***********************************************/
public class ChoiceCarActivity extends BaseActivity {

	/**
	 * Adapter over the member's cars; onItemClick reads the tapped car from it by position.
	 */
	BaseListAdapter<MemberCarDTO> carAdapter;
	/* 选择的车标志 */
	MemberCarDTO selectedCar;

    public static final String ACTION_CHOICE_CAR  ="CHOICECAR";

    private BroadcastReceiver carReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// intentExtras comes from the base class; a car passed as "data" is kept as selectedCar.
		if (intentExtras != null) {
			selectedCar = (MemberCarDTO) intentExtras.getSerializable("data");
		}

		setContentView(R.layout.pull_list_activity);

		initViews();
		initData();

		// This receiver listens for the ACTION_CHOICE_CAR broadcast for as long as the screen
		// exists; onDestroy unregisters it before calling super.
		carReceiver = new CarChoiceReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_CHOICE_CAR);
        registerReceiver(carReceiver, filter);

		/* 使用显示车的适配器 */
		carAdapter = new ChoiceCarAdapter(this,this, R.layout.car_choice_item_layout);
		setListAdapter(carAdapter);

		// The adapter is set before the first refresh. Only pull-down refresh is left enabled,
		// since loadData fetches the whole list in one call.
		startRefresh();
		pullToRefreshView.setPullLoadEnabled(false);
	}

	@Override
	protected void initViews() {
		initTitleBar();
		setTitleBar("选择车辆", R.drawable.back_selector, 0, "添加车辆");

		initReloadViews();
		initPullToRefresh();
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onTitleRightClick() {
		Bundle bundle = new Bundle();
		// isChoice set to true tells CarInfoActivity that it was opened from this list.
		bundle.putBoolean("isChoice", true);
		openActivity(this, CarInfoActivity.class, bundle);
	}

	@Override
	protected void onDestroy() {
		if (null != carReceiver) {
			unregisterReceiver(carReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
		// A complete car is this list's result at once; an incomplete one is completed first.
		MemberCarDTO car = carAdapter.getItem(position);
		if (null != car) {
			CarSelectInfoView.openCarEditor(this, car, true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The completed car goes back as this list's result, as a complete car does.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			setResult(RESULT_OK, data);
			closeActivity(this);
		}
	}

	@Override
	public void loadData() {
		MyCarApi.listCars(new ChoiceCarResponseListener(this));
	}

}
