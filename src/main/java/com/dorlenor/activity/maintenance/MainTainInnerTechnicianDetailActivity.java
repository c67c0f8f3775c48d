/*
 * Shows the detail of a technician inspection record. The car id and record keys come from a
 * MaintenanceListDTO in the intent extras. loadData requests the detail through MyCarApi with this
 * activity as the callback. onSuccessResponse parses the payload with gson into a MaintenanceDTO
 * and binds it. A failure code or an error response shows the reload view instead. bindDetails
 * always labels the record as "检测" and reveals the exam report entry only for resource type 3 with
 * a report URL.
 */
package com.dorlenor.activity.maintenance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.gateway.api.MyCarApi;
import com.dorlenor.gateway.bean.MaintenanceDTO;
import com.dorlenor.gateway.bean.MaintenanceListDTO;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.StringUtils;
import com.norvivia.protocol.ResponseProtocol;

import java.util.Date;
import java.util.Locale;

/**
 * 技师检测结果详情页面
 */
public class MainTainInnerTechnicianDetailActivity extends BaseActivity {

    private ImageView iconView;
    private TextView typeView;
    private TextView kilometrageView;
    private TextView timeView;
    private TextView phoneView;
    private TextView technicianView;

    /** 技师检测报告 */
    private RelativeLayout examReportLayout;

    private int carId;

    /** 数据:维保记录ID */
    private int resourceId;

    /** 数据:维保记录类型 */
    private int resourceType;

    /** 数据:服务ID */
    private int servId;

    /** 数据:维保信息 */
    MaintenanceDTO maintenance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks up views and initData attaches the report listener, so both must follow
        // setContentView. initData must also follow initViews, which finds examReportLayout.
        setContentView(R.layout.car_maintenance_technician_detail_activity);
        initTitleBar();
        initReloadViews();
        initViews();
        initData();
        // Extras are read just before loadData, which needs carId, resourceType, resourceId and
        // servId.
        loadIntentExtras();
        loadData();
    }

    private void loadIntentExtras() {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            carId = extra.getInt("carId");

            // Assumes the "data" extra is present whenever extras exist.
            MaintenanceListDTO listRecord = (MaintenanceListDTO) extra.getSerializable("data");
            resourceId = listRecord.getResourceId();
            resourceType = listRecord.getResourceType();
            servId = listRecord.getServid();
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        loadingView.show();

        // 获取维保详情
        MyCarApi.getMaintenanceDetail(carId, resourceType, resourceId, servId, this);
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        super.onSuccessResponse(response);
        // The loading view is hidden before the code is checked, so it goes away on both the
        // success and the failure branch.
        loadingView.hideNow();

        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            // response.getData() is parsed as JSON. A null result binds nothing and shows no
            // error.
            maintenance = gson.fromJson(response.getData(), MaintenanceDTO.class);
            if (maintenance != null)
                bindDetails(maintenance);
        } else {
            // A non-success code shows the server's message and offers a reload.
            ToastUtils.show(this, response.getMsg());
            reloadView.show();
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol error) {
        super.onErrorResponse(error);
        loadingView.hideNow();

        reloadView.show();
    }

    public void bindDetails(MaintenanceDTO info) {
        // Technician and phone lines are written only when present. Otherwise the layout's own
        // text stays.
        if (!TextUtils.isEmpty(info.getTechnicianNick())) {
            technicianView.setText(String.format("检测技师:%s", info.getTechnicianNick()));
        }

        if (!TextUtils.isEmpty(info.getMaintainPhone())) {
            phoneView.setText(String.format(Locale.getDefault(), "联系电话: %s", info.getMaintainPhone()));
        }

        // 是否显示检测报告入口
        if (info.getResourceType() == 3 && !StringUtils.isEmpty(info.getMemberCarExamURL())) {
            examReportLayout.setVisibility(View.VISIBLE);
        }

        // The maintenance type does not affect the display. Icon and label are always the
        // inspection ones.
        info.getMaintainType();
        iconView.setImageResource(R.drawable.icon_car_note2);
        typeView.setText("检测");

        // A non-positive mileage clears the text instead of showing "0km".
        if (info.getKilometrage() > 0) {
            kilometrageView.setText(info.getKilometrage() + "km");
        } else {
            kilometrageView.setText("");
        }

        // The time is shown only for a positive timestamp, formatted with DateUtil.DATE_FORMAT.
        if (info.getMaintainAt() > 0) {
            String time = DateUtil.DATE_FORMAT.format(new Date(info.getMaintainAt()));
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(time);
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        setTitleBar("检测详情", R.drawable.back_selector);
        this.examReportLayout = (RelativeLayout) findViewById(R.id.exam_report);
        iconView = (ImageView) findViewById(R.id.maintain_icon);
        typeView = (TextView) findViewById(R.id.maintain_type);
        kilometrageView = (TextView) findViewById(R.id.maintain_km);
        timeView = (TextView) findViewById(R.id.maintain_time);
        phoneView = (TextView) findViewById(R.id.maintain_phone);
        technicianView = (TextView) findViewById(R.id.technician_name);
    }

    @Override
    protected void initData() {
        // 跳转到技师检测页面
        examReportLayout.setOnClickListener(new MainTainInnerTechnicianLinkListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
