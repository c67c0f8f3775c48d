/*
 * Shows the payment confirmation screen for one on-call maintain or repair order and submits its
 * payment. onCreate reads orderId and orderType, and loadData requests the matching order detail.
 * handleResponse parses that detail, binds it to the views, and answers with the usable-bonus
 * request, whose first entry is then shown as the default bonus. The shared fields order,
 * usableBonus, currentBonus and bonusId drive the shown price and the bonus id sent with payment.
 * Paying either posts an offline payment and moves to the order detail screen, or starts an Alipay
 * payment that PayManager completes through the callbacks at the end.
 */
package com.dorlenor.activity.oncallmaintain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.redpacket.RedPacketUseActivity;
import com.dorlenor.gateway.api.BonusApi;
import com.dorlenor.gateway.api.OnCallRepairApi;
import com.dorlenor.gateway.api.OncallMaintainApi;
import com.dorlenor.gateway.api.PayApi;
import com.dorlenor.gateway.bean.AbstractOncallServiceOrderDTO;
import com.dorlenor.gateway.bean.BonusDTO;
import com.dorlenor.gateway.bean.CustomServiceItemDTO;
import com.dorlenor.gateway.bean.DealerStoreDTO;
import com.dorlenor.gateway.bean.OncallMaintainOrderDTO;
import com.dorlenor.gateway.bean.OncallRepairOrderDTO;
import com.dorlenor.gateway.bean.OrderPriceItemDTO;
import com.dorlenor.gateway.bean.ServiceItemDTO;
import com.dorlenor.gateway.enums.CouponStatus;
import com.dorlenor.gateway.enums.DeductionType;
import com.dorlenor.gateway.enums.OrderType;
import com.dorlenor.pay.PayManager;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.tools.TextFormatter;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.StringUtils;
import com.dorlenor.view.widget.TheSelectedProjectSubLayout;
import com.reactive.ApiObservable;
import com.norvivia.protocol.ResponseProtocol;
import com.xutils.annotation.ContentView;
import com.xutils.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.car_maintain_pay_activity)
public class CarManTainPayActivity extends BaseActivity implements View.OnClickListener, PayManager.PayCallback { // SUPPRESS CHECKSTYLE

    /**
     * 手机号码textview
     */
    @ViewInject(R.id.phone)
    private TextView phoneText;

    /**
     * 服务地址
     */
    @ViewInject(R.id.address_detail)
    private TextView addressText;

    /**
     * 预约时间
     */
    @ViewInject(R.id.time)
    private TextView timeText;

    /**
     * 服务价格
     */
    @ViewInject(R.id.price)
    private TextView priceText;

    /**
     * 支付宝checkbox
     */
    @ViewInject(R.id.choice_alipay_check)
    private CheckBox alipayCheck;

    /**
     * 到店付checkbox
     */
    @ViewInject(R.id.choice_arrive)
    private CheckBox arriveCheck;

    /**
     * 到店付layout
     */
    @ViewInject(R.id.choice_arrive_layout)
    private RelativeLayout arriveLayout;

    /**
     * 提交支付button
     */
    @ViewInject(R.id.pay)
    Button payButton;

    /**
     * 地址布局
     */
    @ViewInject(R.id.address_layout)
    private RelativeLayout addressLayout;

    /**
     * 选择项目布局
     */
    private TheSelectedProjectSubLayout projectLayout;

    /**
     * 红包布局
     */
    @ViewInject(R.id.lucky_money_layout)
    private RelativeLayout luckyMoneyLayout;

    /**
     * 红包价格textview
     */
    @ViewInject(R.id.lucky_money_price)
    private TextView luckyMoneyPriceText;

    /**
     * 总计价格textview
     */
    @ViewInject(R.id.total_price)
    private TextView totalPriceText;


    /**
     * 费用减少布局
     */
    @ViewInject(R.id.reduction_price)
    private LinearLayout reductionPriceLayout;

    /**
     * Read from the launching extras in onCreate and sent with every detail, bonus and pay
     * request; stays 0 when no extras were passed.
     */
    private int orderId;

    /**
     * Chooses which detail API loadData calls, and is forwarded to the detail and success screens.
     */
    private String orderType;

    /**
     * Set only when the shown bonus has a status that CouponStatus.isUsing accepts; applyBonus
     * adds its price back before taking off a newly picked bonus.
     */
    private BonusDTO usableBonus;

    /**
     * Handed to RedPacketUseActivity as its "data" extra so the picker opens on the bonus last
     * shown or picked.
     */
    private BonusDTO currentBonus;

    private List<BonusDTO> bonusList;

    /**
     * Set by bindMaintainOrder or bindRepairOrder before anything else reads it, so showPriceItems
     * and the bonus price math can use it.
     */
    private AbstractOncallServiceOrderDTO order;

    @ViewInject(R.id.store_address_lay)
    private RelativeLayout storeAddressLayout;

    @ViewInject(R.id.store_name)
    private TextView storeNameText;

    @ViewInject(R.id.store_address)
    private TextView storeAddressText;

    @ViewInject(R.id.door_lay)
    private LinearLayout doorLayout;

    private int bonusId = -1; // -1: 未选择红包

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //保存订单ID
        if (intentExtras != null) {
            // Without extras, orderId stays 0 and orderType null.
            orderId = intentExtras.getInt("orderId");
            orderType = intentExtras.getString("orderType");
        }

        // Views are looked up before listeners are attached and before any request can answer and
        // bind data into them.
        initViews();
        initData();
        loadData();
    }


    @Override
    protected void initViews() {
        //设置标题
        initTitleBar();
        initReloadViews();
        setTitleBar("\u786e\u8ba4\u652f\u4ed8", R.drawable.back_selector);
        // Looked up by hand because this field has no ViewInject annotation.
        projectLayout = (TheSelectedProjectSubLayout) findViewById(R.id.select_project_sublayout);
    }

    @Override
    protected void initData() {
        arriveLayout.setOnClickListener(this);
        // Alipay can be chosen again after the pay-at-store choice.
        findViewById(R.id.alipay_play_layout).setOnClickListener(this);
        payButton.setOnClickListener(this);
        // The Alipay box starts checked and disabled, so it cannot be unchecked by itself; the
        // choice changes only through onClick.
        alipayCheck.setChecked(true);
        alipayCheck.setEnabled(false);
        luckyMoneyLayout.setOnClickListener(this);
    }


    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        super.onSuccessResponse(response);
        loadingView.hideNow();
        dismissLoadingDialog();
        // Only a start-pay reply while Alipay is chosen is passed to PayManager, with the reply
        // data as the payment payload.
        if (response.getUrl().contains("/api/pay/startPay")
                && alipayCheck.isChecked()) {
            PayManager payManager = new PayManager(this);
            payManager.setCallback(this);
            payManager.pay(response.getData(), this);

        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        super.onErrorResponse(response);
        loadingView.hideNow();
        // A failed start-pay request only closes the loading dialog; any other failed request
        // shows the reload view. The toast appears in both cases.
        if (response.getUrl().contains("/api/pay/startPay")) {
            dismissLoadingDialog();
        } else {
            reloadView.show();
        }
        ToastUtils.show(this, "\u7f51\u7edc\u5f02\u5e38,\u8bf7\u7a0d\u540e\u91cd\u8bd5!");
    }

    public void bindMaintainOrder(OncallMaintainOrderDTO order) {
        this.order = order;
        // Type 1 shows the service address and type 2 shows the store; any other value leaves both
        // layouts at their layout defaults.
        if (1 == order.getServiceType()) {
            addressLayout.setVisibility(View.VISIBLE);
            showAddress(order.getProvince(), order.getCity(), order.getDistrict(), order.getAddress());
        } else if (2 == order.getServiceType()) {
            storeAddressLayout.setVisibility(View.VISIBLE);
            showStore(order.getStore());
        }
        showMobile(order.getMobile());
        //服务项目列表，结算项目列表
        showPriceItems(order.getOrderPriceItem());
        showDateTime(order.getDate(), order.getTime());
        showServiceItems(order.getServiceItems(), order.getCustomServiceItems());
        showPrice(order.getPrice());
    }

    public void bindRepairOrder(OncallRepairOrderDTO order) {
        this.order = order;
        addressLayout.setVisibility(View.VISIBLE);
        showAddress(order.getProvince(), order.getCity(), order.getDistrict(), order.getAddress());
        showMobile(order.getMobile());
        //服务项目列表，结算项目列表
        showPriceItems(order.getOrderPriceItem());
        showDateTime(order.getDate(), order.getTime());
        showServiceItems(order.getServiceItems(), order.getCustomServiceItems());
        showPrice(order.getPrice());
    }

    private void showPrice(double price) {
        // Rounds to two decimals before formatting, so a result of 80.004 is displayed from 80.0.
        String payPrice = StringUtils.formatNumber(TextFormatter.roundToTwoDecimals(price));
        priceText.setText(payPrice);
    }

    private void showStore(DealerStoreDTO store) {
        if (store != null) {
            storeNameText.setText(StringUtils.nullToEmpty(store.getName()));
            // The text is cleared first and then each part is appended with no separator; null
            // parts become empty.
            storeAddressText.setText("");
            storeAddressText.append(StringUtils.nullToEmpty(store.getProvince()));
            storeAddressText.append(StringUtils.nullToEmpty(store.getCity()));
            storeAddressText.append(StringUtils.nullToEmpty(store.getDistrict()));
            storeAddressText.append(StringUtils.nullToEmpty(store.getAddress()));
        } else {
            storeAddressLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showAddress(String province, String city, String district, String address) {
        // Cleared before appending so a second bind does not repeat the address.
        addressText.setText("");
        addressText.append(StringUtils.nullToEmpty(province));
        addressText.append(StringUtils.nullToEmpty(city));
        addressText.append(StringUtils.nullToEmpty(district));
        addressText.append(StringUtils.nullToEmpty(address));
    }

    private void showServiceItems(ServiceItemDTO[] serviceItems,
                                  CustomServiceItemDTO[] customServiceItems) {
        // The array is copied into a list for fillProjects; a null array gives an empty list.
        List<ServiceItemDTO> serviceItemList = new ArrayList<ServiceItemDTO>();
        if (serviceItems != null) {
            for (ServiceItemDTO item : serviceItems) {
                serviceItemList.add(item);
            }
        }
        projectLayout.fillProjects(serviceItemList, customServiceItems);
        // The project block is shown if either array has at least one item and hidden otherwise.
        if ((serviceItems != null && serviceItems.length > 0)
                || customServiceItems != null && customServiceItems.length > 0) {
            projectLayout.setVisibility(View.VISIBLE);
        } else {
            projectLayout.setVisibility(View.GONE);
        }
    }

    private void showMobile(String mobile) {
        phoneText.setText(StringUtils.nullToEmpty(mobile));
    }

    private void showDateTime(String date, int time) {
        // With an empty date the time text is left as it was.
        if (!StringUtils.isEmpty(date)) {
            timeText.setText(DateUtil.formatHourRange(date, time, 2));
        }
    }

    @Override
    public void loadData() {
        // An order type that neither check accepts sends no request and leaves the loading view
        // hidden.
        if (OrderType.isOncallMaintain(orderType)) {
            loadingView.show();
            OncallMaintainApi.getOncallOrderDetail(orderId)
                    .toObservable(this).subscribe();
        } else if (OrderType.isOncallRepair(orderType)) {
            loadingView.show();
            OnCallRepairApi.getOrderDetail(orderId)
                    .toObservable(this).subscribe();
        }
    }

    @Override
    public ApiObservable<ResponseProtocol> handleResponse(ResponseProtocol response) {
        loadingView.hideNow();
        dismissLoadingDialog();
        // Every reply first hides the loading view and the dialog, whatever its code.
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            if (response.getUrl().contains(OncallMaintainApi.oncallOrderDetailPath)
                    || response.getUrl().contains(OnCallRepairApi.ORDER_DETAIL_PATH)) {
                String url = response.getUrl();
                // The repair path is checked first; only if it does not match is the reply parsed
                // as a maintain order.
                if (url.contains(OnCallRepairApi.ORDER_DETAIL_PATH)) {
                    OncallRepairOrderDTO order = gson.fromJson(
                            response.getData(), OncallRepairOrderDTO.class);
                    if (order != null) {
                        bindRepairOrder(order);
                    }
                } else if (url.contains(OncallMaintainApi.oncallOrderDetailPath)) {
                    OncallMaintainOrderDTO order = gson.fromJson(
                            response.getData(), OncallMaintainOrderDTO.class);
                    if (order != null) {
                        bindMaintainOrder(order);
                    }
                }
                // After a detail reply, the usable-bonus request observable is returned in place
                // of the superclass result.
                return BonusApi.getUsableBonuses(orderId)
                        .toObservable(this);
            } else if (response.getUrl().contains("/api/member/myBonus/canUseBonuses/")) {
                bonusList = gson.fromJson(response.getData(),
                        new BonusListTypeToken(this).getType());
                // Only the first bonus in the list is shown; a null or empty list shows the
                // no-bonus text and the plain order price.
                showBonus(bonusList != null && !bonusList.isEmpty() ? bonusList.get(0)
                        : null);
            } else if (response.getUrl().contains(PayApi.offlinePayPath)) {
                ToastUtils.show(this, "\u8bf7\u5230\u5e97\u6216\u5411\u6280\u5e08\u4ed8\u6b3e");
                Bundle bundle = new Bundle();
                bundle.putInt("orderId", orderId);
                bundle.putString("orderType", orderType);
                // After an offline payment succeeds, the detail screen opens with the same order
                // id and type, and this screen closes.
                openActivity(this, CarMainTainOrderDetailActivity.class, bundle);
                closeActivity(this);
            }

        } else if (response.isLocalErr() && !response.getUrl().contains(PayApi.offlinePayPath)) {
            reloadView.show();
        }
        return super.handleResponse(response);
    }

    /**
     * 展现红包返回的第一个值
     *
     * @param bonus
     */
    public void showBonus(BonusDTO bonus) {
        if (bonus == null) {
            luckyMoneyPriceText.setText("\u6682\u65e0\u7ea2\u5305");
            if (order != null) {
                showPrice(order.getPrice());
            }
        } else {
            String applyPrice = String.format("%s%s", "-\uffe5", StringUtils.formatNumber(bonus.getPrice()));
            luckyMoneyPriceText.setText(applyPrice);
            if (order != null) {
                // A bonus in the using state keeps the order price as shown; any other bonus is
                // subtracted, so a price of 100 with a bonus of 20 shows 80.
                if (CouponStatus.isUsing(bonus.getBonusStatus())) {
                    showPrice(order.getPrice());
                } else {
                    showPrice(order.getPrice() - bonus.getPrice());
                }
            }
            // A non-using bonus clears usableBonus but leaves currentBonus unchanged, while
            // bonusId always takes the shown bonus id.
            usableBonus = CouponStatus.isUsing(bonus.getBonusStatus()) ? bonus : null;
            currentBonus = CouponStatus.isUsing(bonus.getBonusStatus()) ? bonus : currentBonus;
            bonusId = bonus.getId();
        }
    }

    /**
     * 使用红包之后加载最新金额
     */
    public void applyBonus(BonusDTO bonus, boolean cancel) {
        // Reset first so that clearing the choice sends -1 with the next payment.
        bonusId = -1;
        if (usableBonus != null) {
            if (order != null) {
                // With a bonus already in use, its price is added back before the new one is taken
                // off: price 80, used bonus 20, new bonus 15 shows 85; with no new bonus it shows
                // 100.
                showPrice(bonus == null ? order.getPrice() + usableBonus.getPrice()
                        : order.getPrice() + usableBonus.getPrice() - bonus.getPrice());
            }
        } else if (usableBonus == null && order != null) {
            showPrice(bonus == null ? order.getPrice() : order.getPrice() - bonus.getPrice());
        }
        if (bonus != null) {
            bonusId = bonus.getId();
            String applyPrice = String.format("%s%s", "-\uffe5", StringUtils.formatNumber(bonus.getPrice()));
            showBonusText(applyPrice);//展现选择的红包
        }
        // The cancel text is set after the amount text, so it wins when both apply.
        if (cancel) {
            showBonusText("\u672a\u4f7f\u7528\u7ea2\u5305");
        } else if (bonus == null) {
            showBonusText("\u6682\u65e0\u7ea2\u5305");
        }
        currentBonus = bonus;

    }

    public void showBonusText(String text) {
        luckyMoneyPriceText.setText(text);
    }


    /**
     * 显示减少的费用
     *
     * @param prices
     */
    private void showPriceItems(OrderPriceItemDTO[] prices) {
        if (order != null) {
            // Relies on order being set by the bind method that called this.
            totalPriceText.setText("\uffe5" + order.getTotalPrice());
        }
        if (prices != null && prices.length > 0) {
            reductionPriceLayout.setVisibility(View.VISIBLE);

            // One row is inflated for each non-null item and added to the views the layout already
            // holds; null items are skipped.
            for (OrderPriceItemDTO price : prices) {
                if (price != null) {
                    View view = getLayoutInflater().inflate(R.layout.reduction_price_sublayout, null);
                    TextView reasonTV = (TextView) view.findViewById(R.id.cut_reson);
                    TextView priceTV = (TextView) view.findViewById(R.id.cut_price);
                    reasonTV.setText(StringUtils.nullToEmpty(price.getReason()));
                    // Technician adjustments carry their own sign, so 5 shows as plus 5 and -5
                    // shows as minus 5 with the currency sign; every other type is always prefixed
                    // with a minus.
                    if (DeductionType.TECHNICIAN_ADJUST.getCode().equals(price.getType())) { // 技师添加的额外费用
                        if (price.getValue() >= 0) {
                            priceTV.setText("+\uffe5" + price.getValue());
                        } else {
                            priceTV.setText("-\uffe5" + -price.getValue());
                        }
                    } else {
                        priceTV.setText("-\uffe5" + price.getValue());
                    }
                    reductionPriceLayout.addView(view);
                }
            }
        } else {
            reductionPriceLayout.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the bonus picker opened in onClick; any other result, or one with
        // no data, is ignored.
        if (requestCode == 1
                && data != null) {
            intentExtras = data.getExtras();
            BonusDTO bonus = intentExtras != null ? intentExtras.getParcelable("data") : null;
            // Missing extras count as a cancel; extras without a "data" bonus show the no-bonus
            // text instead.
            applyBonus(bonus, intentExtras == null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.alipay_play_layout
                || v.getId() == R.id.choice_alipay_check) {
            alipayCheck.setChecked(true);
            arriveCheck.setChecked(false);
        } else if (v.getId() == R.id.choice_arrive_layout
                || v.getId() == R.id.choice_arrive) {
            alipayCheck.setChecked(false);
            arriveCheck.setChecked(true);
        } else if (v.getId() == R.id.pay) { //发起支付请求
            // The button is disabled at once so a second tap cannot send another request;
            // EnableButtonRunnable is posted to run 2000 ms later.
            payButton.setEnabled(false);
            payButton.postDelayed(new EnableButtonRunnable(this), 2000);

            showLoadingDialog(null);
            // The pay-at-store box takes priority; otherwise Alipay is started with the current
            // bonusId, which is -1 when no bonus is chosen.
            if (arriveCheck.isChecked()) {
                PayApi.offlinePay(String.valueOf(orderId)).toObservable(this).subscribe();
            } else {
                PayApi.startPay(orderId, "alipay", bonusId, this);
            }
        } else if (v.getId() == R.id.lucky_money_layout) {
            Bundle extras = new Bundle();
            extras.putInt("orderId", orderId);
            extras.putParcelable("data", currentBonus);
            openActivityForResult(this, RedPacketUseActivity.class, extras, 1);
        }
    }

    @Override
    public void onPaySuccess() {
        ToastUtils.show(this, "\u652f\u4ed8\u6210\u529f!");
        Bundle bundle = new Bundle();
        bundle.putInt("orderId", orderId);
        bundle.putString("orderType", orderType);
        bundle.putBoolean("isPay", true);
        // The success screen is opened with isPay true, and this screen is not closed here.
        openActivity(this, CarMainTainOrderSuccessActivity.class, bundle);
    }

    @Override
    public void onPayFailure() {

    }

    @Override
    public void onPayCancel() {

    }
}
