/*
 * Lists the maintenance records of one car and routes taps to the matching detail screen. The car
 * comes from the intent's serialized carDTO, which gives the id sent to listMaintenances and the
 * plate used as the title. Each response replaces the adapter contents. The add button opens the
 * add screen, except the first time, when it shows an intro dialog instead; a persisted
 * tenanceFirst flag tracks that.
 */
package com.dorlenor.activity.maintenance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.car.MyCarListActivity;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.api.MyCarApi;
import com.dorlenor.gateway.bean.MaintenanceListDTO;
import com.dorlenor.gateway.bean.MemberCarDTO;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

public class MaintenanceListActivity extends BaseActivity implements View.OnClickListener {
    List<MaintenanceListDTO> maintenances;
    private BaseListAdapter<MaintenanceListDTO> adapter;
    private Button addButton;
    /**
     * Stays -1 when no car is passed, and that -1 is then sent to the list request and to the add
     * screen.
     */
    private int carId = -1;
    MemberCarDTO car;
    /**
     * With no car passed, the title stays empty.
     */
    String plate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_discount_activity);
        // The car fields are read before initViews, because initViews uses plate for the title.
        if (intentExtras != null) {
            car = (MemberCarDTO) intentExtras.getSerializable("carDTO");
            if (car != null) {
                carId = car.getId();
                plate = car.getPlate();
            }
        }

        initViews();
        initData();
        loadData();
    }

    @Override
    public boolean isEmptyAllowed() {
        // Besides returning true, each call starts the car list screen with a slide-out
        // transition.
        startActivity(new Intent(this, MyCarListActivity.class));
        overridePendingTransition(R.anim.push_out, R.anim.push_right_out);
        return true;
    }

    /**
     * Coming back from adding, editing or deleting a record (the delete reopens this single
     * instance) refetches the list, so the change shows.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
        loadingView.show();
        // The second argument is fixed at 0, and this activity receives the result.
        MyCarApi.listMaintenances(carId, 0, this);
    }


    @Override
    public void onSuccessResponse(ResponseProtocol responseProtocol) {
        super.onSuccessResponse(responseProtocol);
        loadingView.hideNow();
        if (responseProtocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            bindList(responseProtocol.getData());
        } else {
            ToastUtils.show(this, responseProtocol.getMsg());
            reloadView.show();
        }
    }

    public void bindList(String json) {
        // MaintenanceListTypeToken supplies the generic List type that Gson needs. The adapter is
        // cleared before the null check, so a null or empty result leaves an empty list instead of
        // stale rows.
        maintenances = gson.fromJson(json, new MaintenanceListTypeToken(this).getType());
        adapter.clear();
        if (maintenances != null && !maintenances.isEmpty()) {
            adapter.addAll(maintenances);
        }
    }


    @Override
    public void onErrorResponse(ResponseProtocol responseProtocol) {
        super.onErrorResponse(responseProtocol);
        loadingView.hideNow();
        reloadView.show();
        ToastUtils.show(this, "网络异常,请稍后重试!");
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleBar(plate, R.drawable.back_selector);
        initReloadViews();
        initPullToRefresh();
        // Pull-to-refresh is set up, but both pull directions are disabled, so the list refreshes
        // only through loadData calls.
        hasListView = false;
        pullToRefreshView.setPullLoadEnabled(false);
        pullToRefreshView.setPullRefreshEnabled(false);
        addButton = (Button) findViewById(R.id.add_maintenance);
        adapter = new MaintenanceListAdapter(
                this, this, R.layout.car_maintenance_item_layout);
        setListAdapter(adapter);
    }

    @Override
    protected void initData() {
        addButton.setOnClickListener(this);
    }


    @Override
    public void showLoadingDialog(String content) {
        // Shows an intro dialog rather than a loading indicator and ignores content. The dialog's
        // button is routed back to this activity's onClick.
        View view = getLayoutInflater().inflate(R.layout.add_discout_dialog, null);
        TextView dialogBtn = (TextView) view.findViewById(R.id.discout_add_btn);
        dialogBtn.setOnClickListener(this);
        dialogBtn.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this).setView(view);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The dialog button dismisses the dialog and then opens the add screen, so the first tap
        // on the add button reaches the add screen through the dialog.
        if (v.getId() == R.id.discout_add_btn) {
            dismissLoadingDialog();
            openAddMaintenance();
        } else if (v.getId() == R.id.add_maintenance) {
            // The flag is written before the dialog appears, so the dialog shows only once while
            // the saved flag persists, even if it is closed without tapping its button.
            Boolean hasFirst = AppSettings.getInstance().getBoolean("tenanceFirst", false);
            if (!hasFirst) {
                AppSettings.getInstance().putBoolean("tenanceFirst", true);
                showLoadingDialog(null);
            } else {
                openAddMaintenance();
            }
        }
    }

    /**
     * Passes carId to the add screen, which may be -1 when no car was given.
     */
    public void openAddMaintenance() {
        Bundle bundle = new Bundle();
        bundle.putInt("carId", carId);
        openActivity(this, MainTainAddActivity.class, bundle);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Only positions before the adapter's last one are handled here.
        if (position < adapter.getCount() - 1) {
            MaintenanceListDTO dto = adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putInt("carId", carId);
            // The entry travels as a Serializable under "data", and MaintenanceDetailActivity
            // reads it back together with carId.
            bundle.putSerializable("data", dto);
            // Type code 4 takes precedence over the resource type. Resource type 1 opens the inner
            // detail screen, 2 or 3 opens the general detail screen, and any other combination
            // does nothing.
            if (dto.getMaintainType() == 4) {
                openActivity(this, MainTainInnerTechnicianDetailActivity.class, bundle);
            } else if (dto.getResourceType() == 1) {
                openActivity(this, MainTainInnerDetailActivity.class, bundle);
            } else if (dto.getResourceType() == 2 || dto.getResourceType() == 3) {
                openActivity(this, MaintenanceDetailActivity.class, bundle);
            }
        }
    }
}
