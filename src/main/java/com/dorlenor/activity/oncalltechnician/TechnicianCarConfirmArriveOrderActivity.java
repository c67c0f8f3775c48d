/*
 * Confirm-order screen for an on-call maintenance booking. It shows the total price and the
 * selected service items passed in the extras, lets the technician pick a date and hour in a wheel
 * dialog, and collects the customer's phone. Tapping buy runs validateAndBuildPost, which checks
 * the inputs and fills postDto with technician, plate, mileage, phone, date, hour, and the ids of
 * every service item and part. A reply carrying an order id opens the success screen, and code
 * 400002 opens CreateCustomerCarActivity, whose RESULT_OK runs the validation again. Both reply
 * callbacks re-enable buy and hide the loaders.
 */
package com.dorlenor.activity.oncalltechnician;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.address.SelectStoreAddressActivity;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.oncallmaintain.CarMainTainOrderSuccessActivity;
import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.bean.ServiceItemDTO;
import com.dorlenor.gateway.bean.ServicePartDTO;
import com.dorlenor.gateway.bean.TechnicianOncallMaintainPostDTO;
import com.dorlenor.gateway.enums.OrderType;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.DateTimeBinder;
import com.dorlenor.util.StringUtils;
import com.dorlenor.view.WheelView;
import com.dorlenor.view.tabhost.MaterialTabHost;
import com.dorlenor.view.widget.TheSelectedProjectSubLayout;
import com.norvivia.protocol.ResponseProtocol;
import com.xutils.annotation.ContentView;
import com.xutils.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@ContentView(R.layout.technician_confirm_arrive_order_activity)
public class TechnicianCarConfirmArriveOrderActivity extends BaseActivity implements
        OnClickListener {
    private static final int REQUEST_CREATE_CUSTOMER = 100; // 创建客户信息
    @ViewInject(R.id.price_lay)
    private LinearLayout priceLayout;

    @ViewInject(R.id.price)
    private TextView priceView;
    @ViewInject(R.id.arrive_repair_hit)
    private TextView arriveRepairHitView;
    @ViewInject(R.id.btn_buy)
    private TextView buyButton;
    @ViewInject(R.id.timeof_name_ed)
    private TextView timeView;
    @ViewInject(R.id.phone_ed)
    private EditText phoneEdit;
    @ViewInject(R.id.project_lay)
    private RelativeLayout projectLayout;
    private TheSelectedProjectSubLayout selectedProjectView;
    private String countPrice;
    private String plate;
    /**
     * Read with getInt, so a missing extra becomes 0.
     */
    private Integer kilometers;
    private TechnicianOncallMaintainPostDTO postDto;
    /**
     * Request code for the store-address picker; onActivityResult reacts only to
     * REQUEST_CREATE_CUSTOMER.
     */
    private final int addressRequestCode = 3;
    /**
     * Passed to DateTimeBinder.bind, and nothing in this class assigns them, so both stay 0.
     */
    int dateIndex;
    int timeIndex;

    protected List<ServiceItemDTO> serviceItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initReloadViews();

        initViews();
        initData();
        // Runs after initViews because it writes into priceView and selectedProjectView.
        loadArguments();
    }

    private void loadArguments() {
        if (intentExtras != null) {
            countPrice = intentExtras.getString("countPrice"); // 结算总价
            plate = intentExtras.getString("plate"); // 车牌
            kilometers = intentExtras.getInt("kilometers"); // 车的历程

            if (!StringUtils.isEmpty(countPrice)) {
                priceView.setText(countPrice);
            }

            // The same list is used later by validateAndBuildPost, and it is drawn into the
            // project sublayout only when it is non-empty.
            serviceItems = intentExtras.getParcelableArrayList("serviceItemDTOs");
            if (serviceItems != null && !serviceItems.isEmpty()) {
                selectedProjectView.fillProjects(serviceItems, null);
            }
        }
    }

    @Override
    protected void initViews() {
        setTitleBar("确认订单", R.drawable.back_selector);
        selectedProjectView = (TheSelectedProjectSubLayout) findViewById(R.id.select_project_sublayout);
    }

    @Override
    protected void initData() {
        buyButton.setOnClickListener(this);
        timeView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the customer car has been created, the same validation as the buy button runs
        // again; on success it shows the loader and disables buy.
        if (requestCode == REQUEST_CREATE_CUSTOMER && resultCode == Activity.RESULT_OK) {
            if (validateAndBuildPost()) {
                showLoadingDialog(null);
                setSubmitEnabled(false);
            }
        } else if (requestCode == REQUEST_CREATE_CUSTOMER && resultCode == Activity.RESULT_CANCELED) {
            ToastUtils.show(this, "取消创建客户车辆信息");
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        super.onSuccessResponse(response);
        resetSubmitState();
        loadingView.hideNow();
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            // The data is the new order id as text, and the literal string "null" is treated the
            // same as empty.
            if (!StringUtils.isEmpty(response.getData()) && !response.getData().equals("null")) {
                Bundle bundle = new Bundle();
                bundle.putInt("orderId", Integer.valueOf(response.getData()));
                bundle.putString("orderType", OrderType.ONCALLMAINTAIN.getCode());
                openActivity(this, CarMainTainOrderSuccessActivity.class, bundle);
            } else {
                ToastUtils.show(this, "服务器未返回订单ID");
            }
        } else if (response.getCode() == 400002L) {
            Bundle bundle = new Bundle();
            bundle.putString("phone", phoneEdit.getText().toString());
            bundle.putString("plate", plate);
            this.openActivityForResult(this, CreateCustomerCarActivity.class, bundle, REQUEST_CREATE_CUSTOMER);
        } else {
            ToastUtils.show(this, response.getMsg());
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        super.onErrorResponse(response);
        resetSubmitState();
        loadingView.hideNow();
        ToastUtils.show(this, "网络异常,请稍后重试!");
    }

    /**
     * 验证,构建Post
     */
    public boolean validateAndBuildPost() {
        // Each check shows its own toast and returns false at the first failure, in this order:
        // phone empty, phone format, time chosen, technician id present.
        boolean flag = false;
        if (StringUtils.isEmpty(phoneEdit.getText())) {
            ToastUtils.show(this, "手机号不能为空!");
            return flag;
        }
        if (!StringUtils.isMobile(StringUtils.toText(phoneEdit.getText()))) {
            ToastUtils.show(this, "手机号格式不正确!");
            return flag;
        }
        if (StringUtils.isEmpty(timeView.getText())) {
            ToastUtils.show(this, "请选择保养时间!");
            return flag;
        }
        if (AppSettings.getInstance().getTechnicianId() == null) {
            ToastUtils.show(this, "没有找到可用的技师信息,请尝试重新登录!");
            return flag;
        }
        // The id is read again after the null check and unboxed to int.
        int technicianId = AppSettings.getInstance().getTechnicianId();
        postDto = new TechnicianOncallMaintainPostDTO();
        postDto.setTechnicianId(technicianId); // 技师id
        postDto.setServiceType(2); // 服务类型
        postDto.setPlate(plate); // 车牌号
        postDto.setKilometers(kilometers); // 车里程
        postDto.setMobile(StringUtils.toText(phoneEdit.getText()));
        // The time text is split on a space: the first part becomes the date, and the text before
        // the colon in the second part becomes the hour, so "<date> 14:00" sets time 14.
        String[] dates = timeView.getText().toString().trim().split(" ");
        try {
            if (dates.length > 0) {
                postDto.setDate(dates[0]);
                postDto.setDate(dates[0]);
                String h = dates[1].substring(0, dates[1].indexOf(":"));
                postDto.setTime(Integer.parseInt(h));
                postDto.setTime(Integer.parseInt(h));
            } else {
                return flag;
            }
        } catch (NumberFormatException e) {
            ToastUtils.show(this, "格式化日期失败!");
            return flag;
        }
        // flag becomes true only when there is at least one service item, so an order with no
        // items never passes validation.
        if (serviceItems != null && serviceItems.size() > 0) {
            // 服务项
            Integer[] serviceItemIds = new Integer[serviceItems.size()];
            // 所有服务项目下的零件
            List<Integer> parts = new ArrayList<Integer>();
            ServiceItemDTO serviceItem;
            ServicePartDTO[] servicePartDTOs;
            // serviceItemIds has one slot per list entry, and a null entry leaves its slot null
            // and adds no parts.
            for (int i = 0; i < serviceItemIds.length; i++) {
                serviceItem = serviceItems.get(i);
                if (serviceItem != null) {
                    serviceItemIds[i] = serviceItem.getId(); // 服务项ID
                    servicePartDTOs = serviceItem.getServiceParts();
                    // Parts from all items are flattened into one list in item order, and null
                    // parts are skipped.
                    for (int j = 0; j < servicePartDTOs.length; j++) {
                        if (servicePartDTOs[j] != null) {
                            parts.add(servicePartDTOs[j].getId()); // 装入服务项目下的零件
                        }
                    }
                }
            }
            postDto.setServiceItemIds(serviceItemIds);
            Integer[] servicePartIds = parts.toArray(new Integer[0]);
            postDto.setServicePartIds(servicePartIds);
            flag = true;
        }
        return flag;
    }

    private void showTimePicker() {
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.appoint_time_dialog, null);

        MaterialTabHost timeTabHost = (MaterialTabHost) view.findViewById(R.id.timeTabHost);
        WheelView wheelDate = (WheelView) view.findViewById(R.id.wheelDate);
        wheelDate.setTextSize(18);
        WheelView wheelTime = (WheelView) view.findViewById(R.id.wheelTime);
        wheelDate.setTextSize(18);
        // 确认及取消
        Button comfrim = (Button) view.findViewById(R.id.comfrim);
        Button cancel = (Button) view.findViewById(R.id.cancle);
        // Tab 选项卡设置
        CarConfirmTabListener tabListener = new CarConfirmTabListener(this, timeTabHost);
        // A single tab is added and selected at index 0.
        timeTabHost.addTab(
                timeTabHost.newTab().setText("时间").setTabListener(tabListener));
        timeTabHost.setSelectedNavigationItem(0);

        final List<String> arrays_time = Arrays.asList(this.getResources().getStringArray(
                R.array.re_main_time));

        this.setupWheels(wheelDate, wheelTime, comfrim, cancel, arrays_time);

        com.ab.j.m.a(view, R.anim.fragment_top_enter,
                R.anim.fragment_top_exit,
                R.anim.fragment_pop_top_enter,
                R.anim.fragment_pop_top_exit);
    }

    private void setupWheels(WheelView wheelDate, WheelView wheelTime, Button comfrim, Button cancel,
                             final List<String> arrays_time) {
        DateTimeBinder.bind(timeView, wheelDate, wheelTime, 7, false,
                arrays_time,
                comfrim, cancel, new CarConfirmWheelListener(this, wheelDate, wheelTime), dateIndex,
                timeIndex, 10, 18, 2);
    }

    /**
     * Undoes what a buy attempt set up, re-enabling buy and closing the loading dialog, and both
     * reply callbacks call it.
     */
    private void resetSubmitState() {
        setSubmitEnabled(true);
        dismissLoadingDialog();
    }

    private void setSubmitEnabled(boolean enabled) {
        buyButton.setEnabled(enabled);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timeof_name_ed:
                // 选择时间
                this.showTimePicker();
                break;

            case R.id.select_store_layout:
                // 选择地址
                openActivityForResult(this, SelectStoreAddressActivity.class, null, addressRequestCode);
                break;

            case R.id.btn_buy:
                // Buy is disabled after a successful validation, so repeated taps do nothing until
                // a reply re-enables it.
                if (validateAndBuildPost()) {
                    showLoadingDialog(null);
                    setSubmitEnabled(false);
                }
                break;

            default:
                break;
        }
    }

}
