/*
 * Lets the user pick service items from every category and returns the picks to the caller. It
 * loads the categories, marks the items the caller already had and expands every group, and group
 * headers are kept from collapsing. The confirm button, the back key and the back arrow all end in
 * onTitleRightClick. That method returns the adapter's selected items under "data" with RESULT_OK,
 * so leaving the screen in any of these ways updates the caller's list.
 */
package com.dorlenor.activity.oncallmaintain;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.ServiceCategoryAdapter;
import com.dorlenor.gateway.api.OncallMaintainApi;
import com.dorlenor.gateway.bean.BaseApiQuery;
import com.dorlenor.gateway.bean.ServiceCategoryDTO;
import com.dorlenor.gateway.bean.ServiceItemDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

public class SelectProjectTypeActivity extends BaseActivity {

	private ExpandableListView expandableListView;

	ServiceCategoryAdapter categoryAdapter;

	/**
	 * Items the caller already chose; null when none were passed.
	 */
	private List<ServiceItemDTO> selectedItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_project_type_activity);
		initTitleBar();
		initReloadViews();
		initViews();
		initData();
		// Read before loadData so the list is ready for showCategories to mark when the reply
		// arrives.
		readIntentItems();
		loadData();
	}

	public void readIntentItems() {
		if (intentExtras != null) {
			selectedItems = intentExtras.getParcelableArrayList("serviceItemDTOs");
		}
	}

	@Override
	protected void initViews() {
		setTitleBar("选择项目", R.drawable.back_selector, 0, "确定");
		expandableListView = (ExpandableListView) findViewById(R.id.expandable_listView);
		categoryAdapter = new ServiceCategoryAdapter(this);
		expandableListView.setAdapter(categoryAdapter);
		expandableListView.setGroupIndicator(null);
	}

	@Override
	protected void initData() {
		expandableListView.setOnGroupClickListener(new ProjectTypeGroupClickListener(this));
		expandableListView.setOnChildClickListener(new ProjectTypeChildClickListener(this));
		// This call replaces the group listener set two lines above, so header taps are consumed
		// and groups stay expanded.
		expandableListView.setOnGroupClickListener(new ProjectTypeGroupClickBlocker(this));
	}

	@Override
	public void loadData() {
		super.loadData();
		loadingView.show();
		OncallMaintainApi.getAllItems(new BaseApiQuery(0, 1000), this);
	}

	@Override
	public void onSuccessResponse(ResponseProtocol responseProtocol) {
		super.onSuccessResponse(responseProtocol);
		loadingView.hideNow();
		if (responseProtocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
			List<ServiceCategoryDTO> categories = gson.fromJson(responseProtocol.getData(),
					new CategoryTypeToken(this).getType());
			showCategories(categories);
		} else {
			ToastUtils.show(this, responseProtocol.getMsg());
		}
	}

	/**
	 * 展示所有可以选择的项目
	 * 
	 * @param categories
	 */
	private void showCategories(List<ServiceCategoryDTO> categories) {
		// Null or empty input, including the null passed on the error path, leaves the list as it
		// was.
		if (null != categories && !categories.isEmpty()) {
			categoryAdapter.addCategories(categories);
			if (null != selectedItems) {
				// The selection is applied after addCategories so it can be matched against the
				// loaded categories.
				categoryAdapter.markSelected(selectedItems);
			}
			int groupCount = categoryAdapter.getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				expandableListView.expandGroup(i);
			}
		}
	}

	@Override
	public void onErrorResponse(ResponseProtocol responseProtocol) {
		super.onErrorResponse(responseProtocol);
		loadingView.hideNow();
		ToastUtils.show(this, "网络异常,请稍后重试!");
		showCategories(null);
	}

	@Override
	public void onBackPressed() {
		// Going back also returns the current selection with RESULT_OK, the same as the confirm
		// button, which closes the screen.
		onTitleRightClick();
	}

	@Override
	public void onLeftClick() {
		// The title bar's back arrow goes back as the back key does.
		onBackPressed();
	}

	@Override
	public void onTitleRightClick() {
		super.onTitleRightClick();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Only the items the adapter reports as selected are returned, and the caller replaces its
		// whole list with them, so deselected items drop out there.
		bundle.putParcelableArrayList("data", categoryAdapter.getSelectedItems());
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		closeActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
