/*
 * Lists the parts available for one service item and returns the tapped part to the caller. The
 * caller passes the current part, whose group id picks which parts to fetch, together with the
 * item's group and child positions. Those positions are sent back unchanged, with the chosen part
 * under "data", so the caller can place the part in the right row. onSuccessResponse fills the
 * adapter. A tap, whether on the row or through CarPartSelectListener, ends in selectPart, which
 * sets RESULT_OK and closes the screen.
 */
package com.dorlenor.activity.oncallmaintain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.gateway.api.OncallMaintainApi;
import com.dorlenor.gateway.bean.ServicePartDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.StringUtils;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

/**
 * 选择某一项的对应的配件
 * 
 */
public class SelectCarPartActivity extends BaseActivity {

	/**
	 * 列表数据
	 */
	private ListView listView;

	private BaseListAdapter<ServicePartDTO> adapter;

	private String groupId;

	ServicePartDTO selectedPart;

	/**
	 * Both positions default to -1 when the caller does not send them;
	 * SelectMaintenanceProjectActivity places no part when either returned position is -1.
	 */
	private int groupPosition;
	private int childPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_type_activity);
		initViews();
		initData();

		// Extras are read after initViews and initData but before loadData, which needs groupId.
		intentExtras = getIntent().getExtras();
		if (null != intentExtras) {
			selectedPart = intentExtras.getParcelable("serviceDTO");
			if (null != selectedPart) {
				groupPosition = intentExtras.getInt("groupPosition", -1);
				childPosition = intentExtras.getInt("childPosition", -1);
				// groupId stays null when no part is passed, and loadData then shows an error
				// toast instead of sending a request.
				groupId = selectedPart.getGroupId();
			}
		}

		loadData();

	}

	@Override
	protected void initViews() {
		initTitleBar();
		setTitleBar("选择配件", R.drawable.back_selector);
		initReloadViews();
		listView = (ListView) findViewById(R.id.list_view_select);
		adapter = new ServicePartAdapter(this, this, R.layout.car_part_item_layout);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onSuccessResponse(ResponseProtocol responseProtocol) {
		loadingView.hideNow();
		if (responseProtocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
			List<ServicePartDTO> categories = gson.fromJson(responseProtocol.getData(),
					new CarPartTypeToken(this).getType());
			// A null or empty list leaves the adapter unchanged and shows no message.
			if (categories != null && categories.size() > 0) {
				adapter.addAll(categories);
			}
		} else {
			// A non-success code hides the reload view and shows the server's message.
			reloadView.hide();
			ToastUtils.show(this, responseProtocol.getMsg());
		}

	}

	@Override
	public void onErrorResponse(ResponseProtocol responseProtocol) {
		loadingView.hideNow();
		reloadView.hide();
		ToastUtils.show(this, "网络异常,请稍后重试!");
	}

	@Override
	public void loadData() {
		loadingView.show();
		if (!StringUtils.isEmpty(groupId)) {
			// groupId must be numeric text, since it is converted with Integer.valueOf.
			OncallMaintainApi.getPartsByGroup(Integer.valueOf(groupId), this);
		} else {
			loadingView.hideNow();
			ToastUtils.show(this, "groupId参数错误!");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		super.onItemClick(adapterView, view, position, id);
		selectPart(position);
	}

	public void selectPart(int position) {
		// A position at or past the list size is ignored, and the screen stays open.
		if (null != adapter.getItems() && adapter.getItems().size() > position) {
			selectedPart = adapter.getItems().get(position);
			adapter.notifyDataSetChanged();

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			if (null != selectedPart) {
				bundle.putParcelable("data", selectedPart);
			}

			// Positions are returned exactly as received so the caller can match the part to its
			// row.
			bundle.putInt("groupPosition", groupPosition);
			bundle.putInt("childPosition", childPosition);

			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			closeActivity(this);
		}

	}
}
