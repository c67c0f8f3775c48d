/*
 * Confirms an on-call repair or maintenance order by collecting phone, service address and booking
 * time, then posting it. Arguments read in onCreate choose between two request objects: a repair
 * post, used when isMationProject is false, and a maintenance post filled with service item and
 * part ids. Technician scan data saved in AppSettings under "technicianKey" switches the screen
 * into on-site mode when it is under ten minutes old. In that mode the address row and time slot
 * are hidden, and the technician id is attached to the maintenance post. Submit disables the
 * button, and both network callbacks re-enable it before handling the result.
 */
package com.dorlenor.activity.oncallmaintain;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.address.AddressControlActivity;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.bean.BookingDate;
import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.gateway.bean.OncallMaintainPostDTO;
import com.dorlenor.gateway.bean.OncallRepairPostDTO;
import com.dorlenor.gateway.bean.ServiceItemDTO;
import com.dorlenor.gateway.bean.ServicePartDTO;
import com.dorlenor.gateway.api.OnCallRepairApi;
import com.dorlenor.gateway.api.OncallMaintainApi;
import com.dorlenor.gateway.api.ServiceCapacityApi;
import com.dorlenor.gateway.enums.AddressType;
import com.dorlenor.gateway.enums.OnCallType;
import com.dorlenor.gateway.enums.OrderType;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.DateTimeBinder;
import com.dorlenor.util.StringUtils;
import com.dorlenor.view.WheelView;
import com.dorlenor.view.tabhost.MaterialTabHost;
import com.dorlenor.view.widget.TheSelectedProjectSubLayout;
import com.google.gson.Gson;
import com.norvivia.protocol.ResponseProtocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the repair and maintenance request objects side by side and writes the same form values
 * into both, so either can be sent without copying fields later.
 */
public class CarConfirmationOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 提交订单
     */
    private TextView confirmButton = null;
    /**
     * 服务地址
     */
    private TextView addressDetailText = null;
    /**
     * 联系电话
     */
    private EditText phoneEdit = null;
    /**
     * 维修预约实体
     */
    private OncallRepairPostDTO repairPost = new OncallRepairPostDTO();
    /**
     * 选中地址
     */
    private MemberAddressDTO selectedAddress = null;
    /**
     * When true, submit sends maintainPost through OncallMaintainApi; otherwise it sends
     * repairPost through OnCallRepairApi.
     */
    private boolean isMationProject;
    /**
     * Only read when isMationProject is true; a non-empty value is shown with a "￥" prefix, so
     * "120" displays as "￥120".
     */
    private String countPrice;

    private TextView countPriceView;
    private TextView hintMsgView;
    /**
     * 选中的服务项目
     */
    private List<ServiceItemDTO> serviceItems = null;

    private RelativeLayout projectLayout;
    private ImageView addressIcon;
    private TheSelectedProjectSubLayout projectSublayout;
    /**
     * Shared by the address chooser and the address history screen, so onActivityResult treats
     * results from both the same way.
     */
    private final int REQUEST_CODE_ADDRESS = 5;
    /**
     * Copied into maintainPost only by fillServiceIds; Bundle.getInt gives 0 when the extra is
     * absent.
     */
    private int memberCarId;
    private OncallMaintainPostDTO maintainPost = new OncallMaintainPostDTO();
    /**
     * Set once in onCreate from the scan age; when true, validation skips the booking time and
     * submit adds technician data to the maintenance order.
     */
    private boolean isAlive;
    /**
     * Parsed scan data, or null when nothing is stored; it is checked again at submit because it
     * may expire while the screen is open.
     */
    Map<String,Object> technicianInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carconfirmation_order_activity);
        initTitleBar();
        // Must run before the isScanValid check below, which reads this map.
        technicianInfo = loadTechnicianInfo();
        // initViews must come first because initData attaches listeners to the views it looks up.
        initViews();
        initData();

        // In on-site mode the address row and its icon are hidden, but the address text is still
        // required by validateForm.
        if(isScanValid(technicianInfo)){
            isAlive = true;
            findViewById(R.id.detail_address_re).setVisibility(View.GONE);
            addressIcon.setVisibility(View.GONE);
        }

        // Runs after the views exist because it changes their visibility and text.
        readArguments();
    }

    /**
     * First resets the screen to the repair defaults (no project list, no price, repair hint),
     * then overrides them from whatever extras are present.
     */
    public void readArguments() {
        projectLayout.setVisibility(View.GONE);
        countPriceView.setVisibility(View.GONE);
        hintMsgView.setText("上门维修需要支付的金额,以最终确认的故障维修费用为准");

        Bundle bundle = intentExtras;
        if (bundle != null) {
            serviceItems = bundle.getParcelableArrayList("serviceItemDTOs");
            if (serviceItems != null && serviceItems.size() > 0) {
                projectLayout.setVisibility(View.VISIBLE);
                projectSublayout.fillProjects(serviceItems, null);
            }
            // A passed repair post replaces the empty default, so fields set by the previous
            // screen are kept and the form adds mobile, address and time on top.
            OncallRepairPostDTO data = bundle.getParcelable("data");
            if (data != null) {
                repairPost = data;
            }
            memberCarId = bundle.getInt("memberCarId");
            isMationProject = bundle.getBoolean("isMationProject");
            // The price and the "pay after service" hint appear only for maintenance projects that
            // also carry a non-empty price string.
            if (isMationProject) {
                countPrice = bundle.getString("countPrice");
                if (!StringUtils.isEmpty(countPrice)) {
                    countPriceView.setVisibility(View.VISIBLE);
                    countPriceView.setText("￥" + countPrice);
                    hintMsgView.setText("服务后支付");
                }
            }
        }
    }

    @Override
    protected void initViews() {
        setTitleBar(getResources().getString(R.string.confirm_order_title), R.drawable.back_selector, 0, getResources().getString(R.string.address_history_title));
        confirmButton = (TextView) findViewById(R.id.btn_order_confirm);
        addressDetailText = (TextView) findViewById(R.id.address_detail_ed);
        phoneEdit = (EditText) findViewById(R.id.address_phone_txt);
        timeView = (TextView) findViewById(R.id.timeof_name_ed);
        countPriceView = (TextView) findViewById(R.id.count_price);
        hintMsgView = (TextView)findViewById(R.id.hint_msg);
        projectLayout = (RelativeLayout) findViewById(R.id.project_lay);
        addressIcon = (ImageView) findViewById(R.id.address_icon);
        projectSublayout = (TheSelectedProjectSubLayout) findViewById(R.id.select_project_sublayout);
    }

    @Override
    public void loadData() {
        // The time field is made unclickable while the reservation list loads, so repeated taps do
        // not start more requests.
        timeView.setClickable(false);
        showLoadingDialog("加载中...");
        // The response goes to OrderListResponseListener, not to this activity's
        // onSuccessResponse.
        ServiceCapacityApi.getReservationList(OnCallType.oncall_maintain_repair.getCode(), new OrderListResponseListener(this));
    }

    @Override
    protected void initData() {
        confirmButton.setOnClickListener(this);
        timeView.setOnClickListener(this);
        addressDetailText.setOnClickListener(this);
    }

    /**
     * Checks run in a fixed order (phone, format, address, time) and stop at the first failure
     * with one toast. Valid values are copied into both posts as they pass. True comes only from
     * the final branch.
     */
    public boolean validateForm() {
        if (repairPost != null) {
            if (StringUtils.isEmpty(phoneEdit.getText())) {
                ToastUtils.show(this,"电话不能为空!");
            }else if (!StringUtils.isMobile(StringUtils.toText(phoneEdit.getText()))) {
                ToastUtils.show(this,"电话格式不正确!");
            }else {
                repairPost.setMobile(String.valueOf(phoneEdit.getText()));
                maintainPost.setMobile(String.valueOf(phoneEdit.getText()));
                if (StringUtils.isEmpty(addressDetailText.getText())) {
                    ToastUtils.show(this,"请选择服务地址!");
                } else {
                    repairPost.setAddress(addressDetailText.getText().toString());
                    maintainPost.setAddress(addressDetailText.getText().toString());
                    // Region fields come only from an address picked in another screen; if none
                    // was picked, they keep whatever the posts already held.
                    if (selectedAddress != null) {
                        maintainPost.setProvince(selectedAddress.getProvince());
                        maintainPost.setCity(selectedAddress.getCity());
                        maintainPost.setDistrict(selectedAddress.getDistrict());
                        repairPost.setProvince(selectedAddress.getProvince());
                        repairPost.setCity(selectedAddress.getCity());
                        repairPost.setDistrict(selectedAddress.getDistrict());
                    }
                    if (!isAlive && StringUtils.isEmpty(timeView.getText())) {
                        ToastUtils.show(this, "请选择预约时间!");
                    } else {
                        if(!isAlive) {
                            // Expects the date and the slot separated by a space; the first token
                            // is stored unchanged as the date.
                            String[] times = timeView.getText().toString().trim().split(" ");
                            try {
                                if (times.length > 0) {
                                    maintainPost.setDate(times[0]);
                                    repairPost.setDate(times[0]);
                                    // The hour is the text before the first colon of the second
                                    // token, so a slot of "14:00" gives "14" and is stored as 14
                                    // in both posts.
                                    String time = times[1].substring(0, times[1].indexOf(":"));
                                    maintainPost.setTime(Integer.parseInt(time));
                                    repairPost.setTime(Integer.parseInt(time));
                                } else {
                                    return false;
                                }
                            } catch (NumberFormatException e) {
                                ToastUtils.show(this, "格式化日期失败!");
                                return false;
                            }
                        }
                        return true;
                    }
                }
            }
        }
        // without a repair post there is nothing to validate
        return repairPost == null;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol responseProtocol) {
        super.onSuccessResponse(responseProtocol);
        // Runs before the code check so the button and dialog are restored on both success and
        // business failure.
        resetSubmitState();
        if (responseProtocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            Bundle bundle = new Bundle();
            String url = responseProtocol.getUrl();
            // The request URL tells which order was created; a maintenance order also removes the
            // stored scan so it cannot be reused.
            if (url.contains(OncallMaintainApi.createOrderPath)) {
                AppSettings.getInstance().remove("technicianKey");
                bundle.putString("orderType", OrderType.ONCALLMAINTAIN.getCode());
            } else if (url.contains(OnCallRepairApi.CREATE_ORDER_PATH)) {
                bundle.putString("orderType", OrderType.ONCALLREPAIR.getCode());
            }
            try {
                // The response data must be the numeric order id; if parsing or opening the next
                // screen throws, the error is only logged and the user stays here.
                bundle.putInt("orderId", Integer.valueOf(responseProtocol.getData()));
                bundle.putBoolean("isAlive",isAlive);
                openActivity(this, CarMainTainOrderSuccessActivity.class, bundle);
            } catch (Exception e) {
                Log.e(CarConfirmationOrderActivity.class.getName(), Log.getStackTraceString(e));
            }
        } else {
            ToastUtils.show(this,responseProtocol.getMsg());
        }
    }

    /**
     * Builds the id arrays for maintainPost and marks it with service type 1 and the member car.
     * Item ids keep the position of serviceItems, so a null item leaves a null slot. Part ids from
     * every item are flattened into one list with null parts skipped; items with parts [a, b] and
     * [c] give two item ids and parts [a, b, c].
     */
    public boolean fillServiceIds() {
        if (serviceItems != null && serviceItems.size() > 0) {
            Integer[] serviceItemIds = new Integer[serviceItems.size()];
            List<Integer> servicePartIds = new ArrayList<>();
            maintainPost.setServiceType(1);
            maintainPost.setMemberCarId(memberCarId);
            for (int i = 0; i < serviceItemIds.length; ++i) {
                ServiceItemDTO serviceItemDTO = serviceItems.get(i);
                if (serviceItemDTO != null) {
                    serviceItemIds[i] = serviceItemDTO.getId();
                    ServicePartDTO[] servicePartDTOs = serviceItemDTO.getServiceParts();
                    for (int k = 0; k < servicePartDTOs.length; ++k) {
                        if (servicePartDTOs[k] != null)
                            servicePartIds.add(servicePartDTOs[k].getId());
                    }
                }
            }
            maintainPost.setServiceItemIds(serviceItemIds);
            maintainPost.setServicePartIds(servicePartIds.toArray(new Integer[0]));
            return true;
        }
        // False when no items were passed; the submit handler then restores the button because
        // nothing was sent.
        return false;
    }

    @Override
    public void onErrorResponse(ResponseProtocol errorResponseProtocol) {
        super.onErrorResponse(errorResponseProtocol);
        // Undoes the disabled button and loading dialog set on submit before telling the user to
        // retry.
        resetSubmitState();
        ToastUtils.show(this,"网络异常稍后重试!");
    }

    private void resetSubmitState() {
        setSubmitEnabled(true);
        dismissLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser usually returns no intent, which leaves the current address and
        // phone untouched.
        if (data == null) return;
        switch (requestCode) {
            case REQUEST_CODE_ADDRESS:
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The selection is replaced even when the returned extra is null, but the text
                    // fields change only for a non-null address.
                    if (null != (selectedAddress = (MemberAddressDTO) bundle.getSerializable("data"))) {
                        // Picking an address overwrites any phone the user has typed with the
                        // address's phone, or empty text if it has none.
                        phoneEdit.setText(StringUtils.nullToEmpty(selectedAddress.getPhone()));
                        addressDetailText.setText(StringUtils.nullToEmpty(selectedAddress.getAddress()));
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setSubmitEnabled(boolean enable) {
        confirmButton.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 服务地址
            case R.id.address_detail_ed:
                BaseActivity.openActivityForResult(this, ChoiceAddressActivity.class, null, REQUEST_CODE_ADDRESS);
                break;
            case R.id.timeof_name_ed:
                // Tapping the time field starts loading the reservation list instead of opening a
                // picker straight away.
                loadData();
                break;
            case R.id.btn_order_confirm:
                if (validateForm()) {
                    setSubmitEnabled(false);
                    showLoadingDialog("订单提交中...");
                    // Repair orders need no service ids; maintenance orders go ahead only if
                    // fillServiceIds found at least one item.
                    if (!isMationProject) {
                        OnCallRepairApi.createOrder(repairPost, this);
                    } else if (isMationProject && fillServiceIds()) {
                        if(isAlive){
                            // The scan was valid in onCreate but is checked again because the
                            // ten-minute window may have run out while the form was filled.
                            if(!isScanValid(technicianInfo)){
                                loadingDialog.dismiss();
                                ToastUtils.show(this,"现场下单请在扫码后10分钟内完成,请重新扫码进入!");
                                return;
                            }

                            try{
                                // The map values are turned into text with "" + before use. If
                                // parsing fails, the error is logged and no order is sent.
                                maintainPost.setTimeType("" +technicianInfo.get("timeType"));
                                maintainPost.setTechnicianId(Integer.parseInt(""+technicianInfo.get("technicianId")));
                                // On-site orders have no booked slot, so the date and hour set by
                                // validation are cleared to an empty date and hour 0.
                                maintainPost.setDate("");
                                maintainPost.setTime(0);
                            }catch (Exception e){
                                Log.e(getClass().getName(), Log.getStackTraceString(e));
                                loadingDialog.dismiss();
                                ToastUtils.show(this,"技师信息无效,请重新扫码进入!");
                                return;
                            }

                        }
                        OncallMaintainApi.createOncallOrder(maintainPost, this);
                    } else {
                        resetSubmitState();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the repair order-creation path to OnCallRepairApi.callHttp when the screen is
        // destroyed.
        OnCallRepairApi.callHttp(OnCallRepairApi.CREATE_ORDER_PATH);
    }

    /**
     * 获取上次扫码信息
     */
    private Map<String, Object> loadTechnicianInfo() {
        // The stored value is JSON text; an empty string means no scan and gives null, which every
        // caller treats as "no valid scan".
        String technicianInfo = AppSettings.getInstance().getString("technicianKey", "");
        if (!StringUtils.isEmpty(technicianInfo)) {
            Gson gson = new Gson();
            Map<String, Object> map = gson.fromJson(technicianInfo, Map.class);
            return map;
        }
        return null;
    }

    /**
     * 判断扫码时间是否有效
     *
     * @param scanInfo 扫码信息
     */
    private boolean isScanValid(Map<String, Object> scanInfo) {
        // Gson reads numbers in an untyped map as Double, hence the cast. The window is 1000 * 60
        // * 10 = 600000 ms, so a scan 9 minutes old (540000 ms) is valid and one 11 minutes old is
        // not.
        return scanInfo != null && (System.currentTimeMillis() - (double) scanInfo.get("scanTime")) < 1000 * 60 * 10;
    }

//*******************************************************************选择时间*********************************************************************************************

    TextView timeView;
    /**
     * The date list handed to DateTimeBinder; each entry backs one position of the date wheel.
     */
    List<BookingDate> bookingDates;
    /**
     * Initial wheel positions passed to DateTimeBinder so that reopening the dialog can start from
     * a previous choice.
     */
    int selectedDateIndex;
    int selectedTimeIndex;

    /**
     * Builds the booking dialog with a single "visit period" tab and two wheels for date and time,
     * lets DateTimeBinder fill them and handle the confirm and cancel buttons, then shows the
     * view.
     */
    final void showTimeDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.appoint_time_dialog, null);
        MaterialTabHost tabHost = (MaterialTabHost) contentView.findViewById(R.id.timeTabHost);
        WheelView dateWheelView = (WheelView) contentView.findViewById(R.id.wheelDate);
        dateWheelView.setTextSize(18);
        WheelView timeWheelView = (WheelView) contentView.findViewById(R.id.wheelTime);
        timeWheelView.setTextSize(18);
        Button comfrim = (Button) contentView.findViewById(R.id.comfrim);
        Button cancle = (Button) contentView.findViewById(R.id.cancle);
        OrderTabListener tabListener = new OrderTabListener(this, tabHost);
        tabHost.addTab(tabHost.newTab().setText("上门时段").setTabListener(tabListener));
        tabHost.setSelectedNavigationItem(0);
        // The chosen slot is written into timeView, which validateForm later splits into date and
        // hour.
        DateTimeBinder.bind(timeView, dateWheelView, timeWheelView, bookingDates, comfrim, cancle, new BookingTimePickListener(this, dateWheelView, timeWheelView), selectedDateIndex, selectedTimeIndex);
        com.ab.j.m.a(contentView, R.anim.fragment_top_enter, R.anim.fragment_top_exit, R.anim.fragment_pop_top_enter, R.anim.fragment_pop_top_exit);
    }

    @Override
    public void onTitleRightClick() {
        super.onTitleRightClick();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("data", selectedAddress);
        bundle.putInt("type", AddressType.oncallAddress.getCode());
        openActivityForResult(this, AddressControlActivity.class, bundle, REQUEST_CODE_ADDRESS);
    }
}
