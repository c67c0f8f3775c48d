/*
 * Builds and submits an in-store maintenance order. Price, car id and service items come from the
 * intent extras. The store is picked through SelectStoreAddressActivity (request code 3), the time
 * through a wheel dialog, and the user types a mobile number. On submit, validateOrder checks the
 * input and fills an OncallMaintainPostDTO, and OncallMaintainApi sends it with this activity as
 * callback. On a successful response, the returned order id opens the success screen; otherwise a
 * toast is shown.
 */
package com.dorlenor.activity.oncallmaintain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.address.SelectStoreAddressActivity;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.gateway.api.OncallMaintainApi;
import com.dorlenor.gateway.bean.DealerStoreDTO;
import com.dorlenor.gateway.bean.OncallMaintainPostDTO;
import com.dorlenor.gateway.bean.ServiceItemDTO;
import com.dorlenor.gateway.bean.ServicePartDTO;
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

/**
 * 确认订单
 */
@ContentView(R.layout.confirm_arrive_order_activity)
public class CarConfirmArriveOrderActivity extends BaseActivity implements View.OnClickListener {

    private String countPrice;

    /**
     * Taken from the extras with getInt, so it is 0 when the key is absent.
     */
    private int memberCarId;

    @ViewInject(R.id.btn_buy)
    private TextView submitButton;
    @ViewInject(R.id.name)
    private TextView storeNameView;
    @ViewInject(R.id.sub_name)
    private TextView storeAddressView;
    @ViewInject(R.id.timeof_name_ed)
    private TextView appointTimeView;
    @ViewInject(R.id.phone_ed)
    private EditText phoneEdit;

    private RelativeLayout selectStoreLayout;
    private DealerStoreDTO selectedStore = null;
    /**
     * Matches the result in onActivityResult to the store-selection screen started from onClick.
     */
    private final int storeRequestCode = 3;
    @ViewInject(R.id.arrive_repair_hit)
    private TextView arriveRepairHintView;
    private TheSelectedProjectSubLayout selectedProjectLayout;

    @ViewInject(R.id.project_lay)
    private RelativeLayout projectContainer;
    @ViewInject(R.id.price_lay)
    private LinearLayout priceContainer;
    @ViewInject(R.id.price)
    private TextView priceView;

    /**
     * Built in validateOrder and then sent by onClick; it is filled even on some paths where
     * validation returns false.
     */
    private OncallMaintainPostDTO maintainPostDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initReloadViews();
        initViews();
        initData();
        // Runs after initViews so the price view, project layout and store labels it writes to are
        // set up first.
        loadArguments();
    }

    private void loadArguments() {
        if (intentExtras != null) {
            countPrice = intentExtras.getString("countPrice");
            memberCarId = intentExtras.getInt("memberCarId");
            if (!StringUtils.isEmpty(countPrice)) {
                priceView.setText(countPrice);
            }
            serviceItems =
                    intentExtras
                            .getParcelableArrayList("serviceItemDTOs");
            if (serviceItems != null && !serviceItems.isEmpty()) {
                selectedProjectLayout.fillProjects(serviceItems, null);
            }
        }
        // Shows the placeholder text until a store is chosen.
        showStoreAddress((DealerStoreDTO) null);
    }

    public void showStoreAddress(DealerStoreDTO store) {
        if (store == null) {
            storeNameView.setText("请选择门店地址");
            storeAddressView.setVisibility(View.GONE);
        } else {
            storeNameView.setText(store.getName());
            storeAddressView.setVisibility(View.VISIBLE);
            // Clears the line first because the non-empty parts are appended with no separators. A
            // store with only province and city shows the two joined together.
            storeAddressView.setText("");
            if (!StringUtils.isEmpty(store.getProvince())) {
                storeAddressView.append(store.getProvince());
            }
            if (!StringUtils.isEmpty(store.getCity())) {
                storeAddressView.append(store.getCity());
            }
            if (!StringUtils.isEmpty(store.getDistrict())) {
                storeAddressView.append(store.getDistrict());
            }
            if (!StringUtils.isEmpty(store.getAddress())) {
                storeAddressView.append(store.getAddress());
            }
        }
    }

    @Override
    protected void initViews() {
        setTitleBar("确认订单", R.drawable.back_selector);
        selectedProjectLayout =
                (TheSelectedProjectSubLayout) findViewById(R.id.select_project_sublayout);
        selectStoreLayout = (RelativeLayout) findViewById(R.id.select_store_layout);
    }

    @Override
    protected void initData() {
        submitButton.setOnClickListener(this);
        selectStoreLayout.setOnClickListener(this);
        appointTimeView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (storeRequestCode == requestCode) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The selection changes only when the returned bundle holds a non-null "data"
                    // store; otherwise the earlier store and its display stay.
                    selectedStore = (DealerStoreDTO) bundle.getParcelable("data");
                    if (selectedStore != null) {
                        showStoreAddress(selectedStore);
                    }
                     
                }
            }
        }
    }

    protected List<ServiceItemDTO> serviceItems;

    @Override
    public void refreshData() {
        super.refreshData();
    }

    @Override
    public void onSuccessResponse(ResponseProtocol res) {
        super.onSuccessResponse(res);
        // Re-enables the submit button that onClick disabled, so the user can try again after any
        // response.
        onRequestDone();
        loadingView.hideNow();

        if (res.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            // Treats both an empty body and the literal text "null" as a missing order id.
            if (!StringUtils.isEmpty(res.getData()) && !res.getData().equals("null")) {
                Bundle b = new Bundle();
                // The data string is parsed as an integer order id and passed on together with the
                // order type code.
                b.putInt("orderId", Integer.valueOf(res.getData()));
                b.putString("orderType", OrderType.ONCALLMAINTAIN.getCode());
                openActivity(CarConfirmArriveOrderActivity.this, CarMainTainOrderSuccessActivity.class, b);
            } else {
                ToastUtils.show(this, "服务器未返回订单ID");
            }
        } else {
            ToastUtils.show(this, res.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol res) {
        super.onErrorResponse(res);
        // A transport error also re-enables submit before the generic network toast.
        onRequestDone();
        loadingView.hideNow();
        ToastUtils.show(this, "网络异常,请稍后重试!");
    }

    public boolean validateOrder() {
        // Checks run in a fixed order: store, phone present, phone format, then appointment time.
        // The first failure shows its toast and stops the check.
        if (selectedStore == null) {
            ToastUtils.show(this, "请选择门店地址!");
            return false;
        }
        // 验证手机号
        if (StringUtils.isEmpty(phoneEdit.getText())) {
            ToastUtils.show(this, "手机号不能为空!");
            return false;
        }
        if (!StringUtils.isMobile(StringUtils.toText(phoneEdit.getText()))) {
            ToastUtils.show(this, "手机号格式不正确!");
            return false;
        }

        if (StringUtils.isEmpty(appointTimeView.getText())) {
            ToastUtils.show(this, "请选择预约时间!");
            return false;
        }

        maintainPostDto = new OncallMaintainPostDTO();
        // Service type is always 2 for this screen.
        maintainPostDto.setServiceType(2);
        maintainPostDto.setMemberCarId(memberCarId);// 车辆信息ID
        maintainPostDto.setDealerStoreId(selectedStore.getId());// 上门门店ID
        maintainPostDto.setMobile(StringUtils.toText(phoneEdit.getText()));// 手机号
        // The time text is split on spaces. The first token is the date, and the second must hold
        // the hour before a colon: for "D 14:00", the date is "D" and the time is 14.
        String[] dates = appointTimeView.getText().toString().trim().split(" ");

        try {
            if (dates.length <= 0) {
                return false;
            }

            maintainPostDto.setDate(dates[0]);
            maintainPostDto.setDate(dates[0]);// 日期

            String substring = dates[1].substring(0, dates[1].indexOf(":"));
            maintainPostDto.setTime(Integer.parseInt(substring));
            maintainPostDto.setTime(Integer.parseInt(substring));
        } catch (NumberFormatException e) {
            ToastUtils.show(this, "格式化日期失败!");
            return false;
        }

        // Validation succeeds only when at least one service item was passed in; with none it
        // returns false without a toast.
        if (serviceItems != null && serviceItems.size() > 0) {
            Integer[] serviceItemIds = new Integer[serviceItems.size()];
            List<Integer> serviceParts = new ArrayList<Integer>();
            for (int i = 0; i < serviceItemIds.length; i++) {
                ServiceItemDTO serviceItemDTO = serviceItems.get(i);
                if (serviceItemDTO != null) {
                    serviceItemIds[i] = serviceItemDTO.getId();
                    // Part ids from all items go into one flat list; a null item leaves a null
                    // slot in the item id array and adds no parts.
                    ServicePartDTO[] servicePartDto = serviceItemDTO.getServiceParts();
                    for (int j = 0; j < servicePartDto.length; j++) {
                        ServicePartDTO part = servicePartDto[j];
                        if (part != null) {
                            serviceParts.add(part.getId());
                        }
                    }
                }
            }
            maintainPostDto.setServiceItemIds(serviceItemIds);
            Integer[] partServiceIds = serviceParts.toArray(new Integer[0]);
            maintainPostDto.setServicePartIds(partServiceIds);
            return true;
        }

        // Reached when there are no service items; the DTO built above is left unsent.
        return false;
    }

    private void showTimePicker() {

        View timePickerView =
                CarConfirmArriveOrderActivity.this.getLayoutInflater().inflate(
                        R.layout.appoint_time_dialog, null);
        MaterialTabHost tabView =
                (MaterialTabHost) timePickerView.findViewById(R.id.timeTabHost);
        WheelView wv1 = (WheelView) timePickerView.findViewById(R.id.wheelDate);
        wv1.setTextSize(18);
        WheelView wv2 = (WheelView) timePickerView.findViewById(R.id.wheelTime);
        wv2.setTextSize(18);
        Button ok = (Button) timePickerView.findViewById(R.id.comfrim);
        Button cancle = (Button) timePickerView.findViewById(R.id.cancle);
        ArriveOrderTabListener tabListener = new ArriveOrderTabListener(this, tabView);
        // The dialog has a single tab, which is selected right away.
        tabView.addTab(tabView.newTab().setText("上门时段").setTabListener(tabListener));

        tabView.setSelectedNavigationItem(0);

        // The period labels for the time wheel come from a string array resource.
        List<String> timePeriod =
                Arrays.asList(this.getResources().getStringArray(R.array.re_main_time));
        setupTimeWheels(wv1, wv2, ok, cancle, timePeriod);

        com.ab.j.m.a(timePickerView, R.anim.fragment_top_enter,
                R.anim.fragment_top_exit, R.anim.fragment_pop_top_enter,
                R.anim.fragment_pop_top_exit);

    }

    /**
     * Passed to DateTimeBinder.bind as the starting selection of the date wheel; selectedTimeIndex
     * does the same for the time wheel.
     */
    int selectedDateIndex;

    int selectedTimeIndex;

    private void setupTimeWheels(WheelView wv1, WheelView wv2, Button ok, Button cancle,
            List<String> timePeriod) {

        // These hour bounds and the interval are handed unchanged to DateTimeBinder.bind, which
        // writes the chosen value into appointTimeView.
        int minHour = 10;
        final int maxHour = 18;
        int intervalMinute = 2;

        ArriveTimePickListener listener = new ArriveTimePickListener(this, wv1, wv2);

        DateTimeBinder.bind(appointTimeView, wv1, wv2, 7, false, timePeriod, ok, cancle,
                listener, selectedDateIndex, selectedTimeIndex, minHour, maxHour,
                intervalMinute);

    }

    /**
     * Called by both response callbacks to undo what onClick did before sending.
     */
    private void onRequestDone() {
        setSubmitEnabled(true);
        dismissLoadingDialog();

    }

    private void setSubmitEnabled(boolean enable) {
        submitButton.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.timeof_name_ed:
                // 弹出对话框
                showTimePicker();
                break;

            case R.id.select_store_layout:
                // 跳转选择门店区域
                openActivityForResult(this, SelectStoreAddressActivity.class, null, storeRequestCode);
                break;

            case R.id.btn_buy:
                if (validateOrder()) {
                    showLoadingDialog(null);
                    // Disabling submit until a response arrives prevents a second order from a
                    // repeated tap.
                    setSubmitEnabled(false);
                    OncallMaintainApi.createOncallOrder(maintainPostDto, this);
                }

                break;

        }
    }
}
