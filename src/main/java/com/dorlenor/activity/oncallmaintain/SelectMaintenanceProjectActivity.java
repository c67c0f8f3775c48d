/*
 * Builds a maintenance order. The screen shows the member's default car, the chosen service items
 * grouped with their parts, the service type radio buttons and a running total. On start it
 * requests the default car and, when an "init" action is passed, a starting item list;
 * onSuccessResponse tells the two replies apart by URL. Items are added through
 * SelectProjectTypeActivity, parts are swapped through the car part screen and the car is changed
 * through ChoiceCarActivity, each returning to onActivityResult by request code. Each change to
 * the items or a part recomputes the total, and the confirm button hands everything to
 * ConfirmOrderClickListener.
 */
package com.dorlenor.activity.oncallmaintain;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.car.ChoiceCarActivity;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.ServiceItemAdapter;
import com.dorlenor.gateway.api.MyCarApi;
import com.dorlenor.gateway.api.OncallMaintainApi;
import com.dorlenor.gateway.bean.MemberCarDTO;
import com.dorlenor.gateway.bean.ServiceItemDTO;
import com.dorlenor.gateway.bean.ServicePartDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.StringUtils;
import com.dorlenor.view.widget.CarSelectInfoView;
import com.norvivia.protocol.ResponseProtocol;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择项目界面;
 *
 */
public class SelectMaintenanceProjectActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Taken from extras. "oncall" hides the store option; "toStore" hides the car gateway option
	 * and checks the store option.
	 */
	private String serviceType;

	/**
	 * When non-empty, it is passed to OncallMaintainApi.init to fetch a starting item list.
	 */
	private String initAction;

	private LinearLayout addLayout;

	private Button addButton;

	RelativeLayout emptyHint;

	private ExpandableListView expandableListView;

	CarSelectInfoView carSelectInfoView;

	RadioGroup serviceTypeGroup;

	RadioButton carGatewayRadio;

	RadioButton storeRadio;

	TextView countPriceView;

	private TextView confirmOrderView;

	ServiceItemAdapter projectAdapter;

	/**
	 * Request codes: 1 for ChoiceCarActivity, 3 for project type selection and 4 for part
	 * replacement; onActivityResult branches on these.
	 */
	private final int REQUEST_PROJECT_TYPE = 3;

	private final String defaultServiceType = "移动车间门户";
	public final static int REQUEST_CAR_PART = 4;

	/**
	 * ServiceTypeCheckListener keeps this equal to the checked radio's label; it starts as the
	 * default label string.
	 */
	String selectedServiceType = defaultServiceType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_maintenance_project_activity);
		// Extras are read before initViews because initViews hides radio buttons based on
		// serviceType.
		if (intentExtras != null) {
			initAction = intentExtras.getString("init");
			serviceType = intentExtras.getString("serviceType");
		}
		initTitleBar();
		initReloadViews();
		initViews();
		initData();
		loadData();
	}

	@Override
	public void loadData() {
		super.loadData();
		loadingView.show();
		// Up to two requests are in flight; loadingView is hidden by whichever reply arrives
		// first.
		MyCarApi.getDefaultCar(this);
		if (!StringUtils.isEmpty(initAction)) {
			OncallMaintainApi.init(initAction, this);
		}

	}

	@Override
	public void onSuccessResponse(ResponseProtocol responseProtocol) {
		super.onSuccessResponse(responseProtocol);
		loadingView.hideNow();
		if (responseProtocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
			String url = responseProtocol.getUrl();
			// Replies are routed by URL substring: the default car path, or
			// OncallMaintainApi.INIT_PATH.
			if (url.contains("/api/member/getDefaultCar")) {
				MemberCarDTO memberCarDTO = gson.fromJson(responseProtocol.getData(), MemberCarDTO.class);
				carSelectInfoView.setMemberCarDTO(memberCarDTO);
			} else if (url.contains(OncallMaintainApi.INIT_PATH)) {
				List<ServiceItemDTO> serviceItems = gson.fromJson(responseProtocol.getData(),
						new ServiceItemTypeToken(this).getType());
				showProjects(serviceItems);
			}
		} else {
			ToastUtils.show(this, responseProtocol.getMsg());
		}
	}

	public void showProjects(List<ServiceItemDTO> serviceItems) {
		projectAdapter.clear();
		// The empty hint shows only when no items arrived and the adapter holds no groups after
		// the clear.
		if ((null == serviceItems || serviceItems.isEmpty()) && projectAdapter.getGroupCount() <= 0) {
			emptyHint.setVisibility(View.VISIBLE);
		} else {
			emptyHint.setVisibility(View.GONE);
			projectAdapter.addItems(serviceItems);

			int groupCount = projectAdapter.getGroupCount();
			// Every group is expanded, and MaintenanceGroupClickListener keeps them from
			// collapsing.
			for (int i = 0; i < groupCount; i++) {
				expandableListView.expandGroup(i);
			}
			updateTotalPrice();
		}
	}

	/**
	 * Recomputes the total from scratch by summing, for each item, the price of every part plus
	 * the item's time fee. Example: parts priced 120.5 and 30 with a time fee of 50 give 200.5,
	 * shown as "200.50".
	 */
	public void updateTotalPrice() {
		double price = 0.0;
		List<ServiceItemDTO> selectedItems = projectAdapter.getItems();
		if (null != selectedItems && selectedItems.size() > 0) {
			for (ServiceItemDTO serviceItemDTO : selectedItems) {
				ServicePartDTO[] parts = serviceItemDTO.getServiceParts();
				// getServiceParts must not return null, since its length is read directly.
				for (int i = 0; i < parts.length; i++) {
					price += parts[i].getPrice();
				}
				price += serviceItemDTO.getTimeFeePrice();
			}
		}

		try {
			// The pattern gives at least one integer digit and exactly two decimals, so a zero
			// total shows as "0.00".
			DecimalFormat df = new DecimalFormat("######0.00");
			countPriceView.setText(df.format(price));
		} catch (Exception e) {
			System.out.print(Log.getStackTraceString(e));
		}
	}

	@Override
	public void onErrorResponse(ResponseProtocol responseProtocol) {
		super.onErrorResponse(responseProtocol);
		loadingView.hideNow();
		reloadView.hide();
		ToastUtils.show(this, "网络异常,请稍后重试!");
	}

	@Override
	protected void initViews() {
		setTitleBar("选择项目", R.drawable.back_selector, 0, "换车");
		carSelectInfoView = (CarSelectInfoView) findViewById(R.id.select_car_layout);
		addLayout = (LinearLayout) findViewById(R.id.add_layout);

		emptyHint = (RelativeLayout) findViewById(R.id.empty_project_hint);
		addButton = (Button) findViewById(R.id.btn_add_product);

		expandableListView = (ExpandableListView) findViewById(R.id.expandable_listView);
		// No car is shown until the getDefaultCar reply arrives.
		carSelectInfoView.setMemberCarDTO(null);
		serviceTypeGroup = (RadioGroup) findViewById(R.id.service_type_radiogroup);
		carGatewayRadio = (RadioButton) findViewById(R.id.radio_mv_cargateway);
		storeRadio = (RadioButton) findViewById(R.id.store_radiobtn);

		projectAdapter = new ServiceItemAdapter(this);
		expandableListView.setAdapter(projectAdapter);
		expandableListView.setGroupIndicator(null);
		// The car gateway option is checked by default; the serviceType check below may switch to
		// the store option.
		serviceTypeGroup.check(carGatewayRadio.getId());
		confirmOrderView = (TextView) findViewById(R.id.btn_order_confirm);
		countPriceView = (TextView) findViewById(R.id.count_price);

		if ("oncall".equals(serviceType)) {
			storeRadio.setVisibility(View.GONE);
		} else if ("toStore".equals(serviceType)) {
			carGatewayRadio.setVisibility(View.GONE);
			serviceTypeGroup.check(storeRadio.getId());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != data) {
			// Code 1 is the car chosen in ChoiceCarActivity, passed as a Serializable under
			// "data".
			if (1 == requestCode) {
				MemberCarDTO selectData = 1 == requestCode ? (MemberCarDTO) data.getSerializableExtra("data")
						: null;
				carSelectInfoView.setMemberCarDTO(selectData);
			} else if (REQUEST_PROJECT_TYPE == requestCode && null != data.getExtras()) {
				// The returned list replaces the current items entirely, because showProjects
				// clears the adapter first.
				ArrayList<ServiceItemDTO> serviceItems = data.getExtras().getParcelableArrayList("data");
				if (null != serviceItems) {
					showProjects(serviceItems);
				}
			} else if (REQUEST_CAR_PART == requestCode) {
				Bundle extras=data.getExtras();
				if(null!=extras){
					ServicePartDTO part=extras.getParcelable("data");
					if(null!=part){
						int groupPosition=extras.getInt("groupPosition", -1);
						int childPosition=extras.getInt("childPosition", -1);
						// The part goes into its row only when both positions came back; the total
						// is recomputed whenever a part was returned.
						if(-1!=groupPosition&&-1!=childPosition){
							projectAdapter.setServicePart(groupPosition, childPosition, part);
						}
						updateTotalPrice();
					}
					
				}
			}

		}
	}

	@Override
	protected void initData() {
		/**
		 * 添加车辆项目
		 */
		addLayout.setOnClickListener(this);
		addButton.setOnClickListener(this);
		projectAdapter.setListener(new ProjectChangeListener(this));
		/**
		 * 下拉列表点击
		 */
		expandableListView.setOnChildClickListener(new MaintenanceChildClickListener(this));
		expandableListView.setOnGroupClickListener(new MaintenanceGroupClickListener(this));
		/**
		 * 服务方式
		 */
		serviceTypeGroup.setOnCheckedChangeListener(new ServiceTypeCheckListener(this));
		confirmOrderView.setOnClickListener(new ConfirmOrderClickListener(this));

	}

	/**
	 * 确定订单之前验证
	 *
	 * @return 是否通过验证
	 */
	public boolean validateSelection() {
		boolean valid = false;
		// Validation fails with a toast when there are no items, when no car is set, or when the
		// car's style is unset; otherwise it passes.
		if (projectAdapter.getGroupCount() <= 0) {
			ToastUtils.show(this, "请添加所选项目!");
		} else {
			MemberCarDTO memberCarDTO = carSelectInfoView.getMemberCarDTO();
			if (null == memberCarDTO || carSelectInfoView.isStyleUnset()) {
				ToastUtils.show(this, "请选择车辆或去完善车辆信息!");
			} else {
				valid = true;
			}
		}
		return valid;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_layout || v.getId() == R.id.btn_add_product) {
			Bundle bundle = new Bundle();
			// The current items are sent so the type screen can mark them as already selected.
			bundle.putParcelableArrayList("serviceItemDTOs", projectAdapter.getItems());
			openActivityForResult(SelectMaintenanceProjectActivity.this, SelectProjectTypeActivity.class, bundle,
					REQUEST_PROJECT_TYPE);
		}
	}

	@Override
	public void onTitleRightClick() {
		super.onTitleRightClick();
		// Request code 1 routes the chosen car to the first branch of onActivityResult.
		openActivityForResult(this, ChoiceCarActivity.class, null, 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The same two request paths used by loadData are passed to each API's callHttp.
		MyCarApi.callHttp("/api/member/getDefaultCar");
		OncallMaintainApi.callHttp(OncallMaintainApi.INIT_PATH);
	}

}
