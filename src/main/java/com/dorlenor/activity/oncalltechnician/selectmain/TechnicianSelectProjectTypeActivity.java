/*
 * Screen for choosing standard service items. It fetches all categories in one request and shows
 * them fully expanded, with the items passed in as serviceItemDTOs pre-marked. The right title
 * button returns the adapter's selected items under the key data with RESULT_OK.
 * ModifyMaintenanceOrderActivity replaces its whole standard list with that result.
 */
package com.dorlenor.activity.oncalltechnician.selectmain;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.dorlenor.R;
import com.dorlenor.adapter.TechnicianServiceExpandableAdapter;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.gateway.api.OncallMaintainApi;
import com.dorlenor.gateway.bean.BaseApiQuery;
import com.dorlenor.gateway.bean.TechnicianServiceCategoryDTO;
import com.dorlenor.gateway.bean.TechnicianServiceItemDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.ResponseProtocol;

import java.lang.reflect.Type;
import java.util.List;

public class TechnicianSelectProjectTypeActivity extends BaseActivity {
    private ExpandableListView expandableListView;
    TechnicianServiceExpandableAdapter adapter;
    private List<TechnicianServiceItemDTO> selectedItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (intentExtras != null) {
            // Stays null when no extras arrive, and then nothing is pre-marked.
            selectedItems = intentExtras.getParcelableArrayList("serviceItemDTOs");
        }
        setContentView(R.layout.select_project_type_activity);
        initReloadViews();
        initViews();
        initData();
        loadData();
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleBar("选择项目", R.drawable.back_selector, 0, "确定");
        expandableListView = (ExpandableListView) findViewById(R.id.expandable_listView);
        adapter = new TechnicianServiceExpandableAdapter(this);
        expandableListView.setAdapter(adapter);
        expandableListView.setGroupIndicator(null);
    }

    @Override
    protected void initData() {
        expandableListView.setOnChildClickListener(new SelectProjectChildClickListener(this));
        expandableListView.setOnGroupClickListener(new SelectProjectGroupClickListener(this));
    }

    @Override
    public void loadData() {
        loadingView.show();
        OncallMaintainApi.getAllItems(new BaseApiQuery(0, 1000), this);
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        loadingView.hideNow();
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            // A Type that carries the element type is needed, because Gson cannot recover
            // List<TechnicianServiceCategoryDTO> from a class literal alone.
            Type type = new TechnicianCategoryTypeToken(this).getType();
            List<TechnicianServiceCategoryDTO> items = gson.fromJson(response.getData(), type);
            showCategories(items);
        } else {
            ToastUtils.show(this, response.getMsg());
            reloadView.show();
        }
    }

    /**
     * A null or empty list leaves the screen unchanged. Marking comes after addCategories so the
     * passed items can be matched against the loaded ones. Every group is then expanded, since
     * group taps are consumed and the user could not open them.
     */
    private void showCategories(List<TechnicianServiceCategoryDTO> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        adapter.addCategories(items);
        if (selectedItems != null) {
            adapter.markSelectedItems(selectedItems);
        }
        int length = adapter.getGroupCount();
        for (int i = 0; i < length; i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * Any failure hides the loading view and shows the reload view.
     */
    @Override
    public void onErrorResponse(ResponseProtocol error) {
        loadingView.hideNow();
        reloadView.show();
        ToastUtils.show(this, "网络异常,请稍后重试!");
    }

    /**
     * Returns whatever is selected at this moment, which may be an empty list.
     */
    @Override
    public void onTitleRightClick() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", adapter.getSelectedItems());
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        closeActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
