/*
 * Shows one on-call maintenance or on-call repair order and offers follow-up actions on it.
 * readArguments takes the order id and type from the launch extras. loadData then sends the detail
 * request that matches the type. handleResponse tells the two replies apart by URL path, parses
 * the JSON and passes the result to showMaintainOrder or showRepairOrder. Those fan out to small
 * show helpers that fill the views and keep the technician phone, report link, full-size image
 * URLs and bonus info in fields. onClick later reads those fields to dial, open the report, browse
 * photos or show the bonus dialog.
 */
package com.dorlenor.activity.oncallmaintain;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.component.PhotoBrowserActivity;
import com.dorlenor.activity.component.WapDetailActivity;
import com.dorlenor.activity.refund.OrderCancelDescribeActivity;
import com.dorlenor.gateway.api.OnCallRepairApi;
import com.dorlenor.gateway.api.OncallMaintainApi;
import com.dorlenor.gateway.bean.BonusSourceInfoDTO;
import com.dorlenor.gateway.bean.CustomServiceItemDTO;
import com.dorlenor.gateway.bean.DealerStoreDTO;
import com.dorlenor.gateway.bean.OncallMaintainOrderDTO;
import com.dorlenor.gateway.bean.OncallRepairOrderDTO;
import com.dorlenor.gateway.bean.OrderPriceItemDTO;
import com.dorlenor.gateway.bean.ServiceItemDTO;
import com.dorlenor.gateway.enums.DeductionType;
import com.dorlenor.gateway.enums.OrderStatus;
import com.dorlenor.gateway.enums.OrderType;
import com.dorlenor.gateway.route.OrderStatusText;
import com.dorlenor.tools.TextFormatter;
import com.dorlenor.util.BonusSourceDialog;
import com.dorlenor.util.DialogUtils;
import com.dorlenor.util.ImageHelper;
import com.dorlenor.util.StringUtils;
import com.dorlenor.view.widget.TheSelectedProjectSubLayout;
import com.reactive.ApiObservable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvivia.protocol.ResponseProtocol;
import com.xutils.annotation.ContentView;
import com.xutils.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@ContentView(R.layout.maintain_order_detail_activity)
public class CarMainTainOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Looked up by hand in initViews rather than injected; showServiceItems fills it with the
     * order's chosen service items.
     */
    private TheSelectedProjectSubLayout projectSubLayout;
    @ViewInject(R.id.icon)
    private SimpleDraweeView icon;
    @ViewInject(R.id.car_lay)
    private RelativeLayout carLayout;
    @ViewInject(R.id.car_info)
    private TextView carInfo;

    @ViewInject(R.id.order_time)
    private TextView orderTime;
    @ViewInject(R.id.technician_name)
    private TextView technicianName;
    @ViewInject(R.id.btn_call)
    private Button callButton;
    @ViewInject(R.id.order_price)
    private TextView orderPrice;
    @ViewInject(R.id.order_payment)
    private TextView orderPayment;
    @ViewInject(R.id.view_report)
    private TextView viewReport; // 检查报告
    @ViewInject(R.id.order_num)
    private TextView orderNum;
    @ViewInject(R.id.btn_evaluate)
    private Button evaluateButton;
    @ViewInject(R.id.repair_name)
    private TextView repairName;
    @ViewInject(R.id.repair_content)
    private TextView repairContent;
    @ViewInject(R.id.img_layout)
    private LinearLayout imageLayout;
    @ViewInject(R.id.imgOne)
    private SimpleDraweeView imageOne;
    @ViewInject(R.id.imgTwo)
    private SimpleDraweeView imageTwo;
    @ViewInject(R.id.imgThree)
    private SimpleDraweeView imageThree;
    @ViewInject(R.id.imgFour)
    private SimpleDraweeView imageFour;
    @ViewInject(R.id.repair_lay)
    private LinearLayout repairLayout;
    @ViewInject(R.id.project_lay)
    private RelativeLayout projectLayout;
    @ViewInject(R.id.paymentform_layout)
    private RelativeLayout paymentFormLayout;
    @ViewInject(R.id.technician_layout)
    private RelativeLayout technicianLayout;
    @ViewInject(R.id.member_car_exam_layout)
    private RelativeLayout memberCarExamLayout;
    /**
     * Chooses which detail request loadData sends, and is passed on to the evaluation and cancel
     * screens.
     */
    private String orderType;
    /**
     * Stays 0 when the extras lack an "orderId" entry, since Bundle.getInt falls back to 0.
     */
    private int orderId;
    private int serviceType = -1;
    /**
     * Set by showTechnician and may be null; the call button ignores taps while it is empty.
     */
    private String technicianPhone; // 技师联系电话
    /**
     * Only filled when the report status is 1 and a URL is present, so report taps do nothing
     * until then.
     */
    private String reportUrl; // 养车检查报告链接
    /**
     * Holds the full-size URLs; the grid shows thumbnails, and a tapped slot index is used as the
     * position in this array.
     */
    private String[] images; // 故障描述中的图片
    @ViewInject(R.id.reduction_price)
    private LinearLayout reductionPriceLayout; // 减免价格的容器
    @ViewInject(R.id.total_price)
    private TextView totalPrice; // 订单总价
    @ViewInject(R.id.lucky_money_icon)
    private ImageView luckyMoneyIcon;
    @ViewInject(R.id.btn_cacel_order)
    private Button cancelOrderButton;
    /**
     * Kept so a tap on the lucky-money icon can open the bonus dialog; null hides the icon.
     */
    private BonusSourceInfoDTO bonusSourceInfo;
    @ViewInject(R.id.order_state)
    private TextView orderState;
    @ViewInject(R.id.address)
    private TextView address; // 地址

    @ViewInject(R.id.phone)
    private TextView phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must follow initViews' siblings in binding listeners before any response can
        // change view state.
        initViews();
        initData();
        initReloadViews();
        // Must run before loadData, because loadData reads orderType to pick the request and
        // orderId to parameterise it.
        readArguments();
        loadData();
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleBar("订单详情", R.drawable.back_selector);
        projectSubLayout = (TheSelectedProjectSubLayout) findViewById(R.id.select_project_sublayout);
    }

    public void readArguments() {
        if (intentExtras != null) {
            orderId = intentExtras.getInt("orderId");
            orderType = intentExtras.getString("orderType");
        }
    }

    /**
     * Fills the screen from a repair order, including the repair section with the fault
     * description and photos that maintenance orders do not have.
     */
    public void showRepairOrder(OncallRepairOrderDTO order) {
        repairLayout.setVisibility(View.VISIBLE);
        setIconResource(R.drawable.default_repair);
        showOrderStatus(order.getOrderStatus(), order.isCommentStatus(), order.getPaymentStatus(),
                order.getPaymentPlatform(), order.getOrderSerNum(), order.getPaymentType());
        showAddress(order.getProvince(), order.getCity(), order.getDistrict(), order.getAddress());
        showCarInfo(order.getCarName(), order.getPlate());
        // Also stores the full-size image URLs that the photo browser opens.
        showRepairData(order.getData());
        showTechnician(order.getTechnicianNick(), order.getTechnicianMobile());
        showPriceReductions(order.getOrderPriceItem());
        showOrderPrice(order.getPrice());
        showTotalPrice(order.getTotalPrice());
        showPhone(order.getMobile());
        showOrderTime(order.getDate(), order.getTime());
        showReport(order.getMemberCarExamStatus(), order.getMemberCarExamURL());
        showServiceItems(order.getServiceItems(), order.getCustomServiceItems());
        showLuckyMoney(order.getBonusSourceInfo());
    }

    /**
     * Fills the screen from a maintenance order and hides the repair section, so the image taps
     * find no images.
     */
    public void showMaintainOrder(OncallMaintainOrderDTO order) {
        repairLayout.setVisibility(View.GONE);
        setIconResource(R.drawable.default_maintainance);
        // Service type 1 uses the order's own address fields and type 2 uses the store's address.
        // Any other value leaves the address text as it was.
        if (1 == order.getServiceType()) {
            showAddress(order.getProvince(), order.getCity(), order.getDistrict(), order.getAddress());
        } else if (2 == order.getServiceType()) {
            showStore(order.getStore());
        }
        showPriceReductions(order.getOrderPriceItem());
        showOrderStatus(order.getOrderStatus(), order.isCommentStatus(), order.getPaymentStatus(),
                order.getPaymentPlatform(), order.getOrderSerNum(), order.getPaymentType());
        showPhone(order.getMobile());
        showCarInfo(order.getCarName(), order.getPlate());
        showTechnician(order.getTechnicianNick(), order.getTechnicianMobile());
        showOrderPrice(order.getPrice());
        showTotalPrice(order.getTotalPrice());
        showOrderTime(order.getDate(), order.getTime());
        showServiceItems(order.getServiceItems(), order.getCustomServiceItems());
        showReport(order.getMemberCarExamStatus(), order.getMemberCarExamURL());
        showLuckyMoney(order.getBonusSourceInfo());
    }

    public void setIconResource(int id) {
        icon.setImageURI(Uri.parse("res://com.dorlenor/" + id));
    }

    private void showServiceItems(ServiceItemDTO[] serviceItems, CustomServiceItemDTO[] customServiceItems) {
        List<ServiceItemDTO> itemList = new ArrayList<>();
        // Null entries are dropped here before the list is handed on; the custom items array is
        // passed through as it is.
        if (serviceItems != null) {
            // 避免出现null元素
            for (ServiceItemDTO item : serviceItems) {
                if (item != null) {
                    itemList.add(item);
                }
            }
        }
        projectSubLayout.fillProjects(itemList, customServiceItems);
        // The section shows when either raw array has at least one entry and is hidden when both
        // are null or empty.
        if ((serviceItems != null && serviceItems.length > 0) || (customServiceItems != null && customServiceItems.length > 0)) {
            projectLayout.setVisibility(View.VISIBLE);
        } else {
            projectLayout.setVisibility(View.GONE);
        }
    }

    private void showStore(DealerStoreDTO store) {
        if (store != null) {
            // A store carries a single address string, so the province, city and district parts
            // are passed empty. A null store leaves the address text unchanged.
            showAddress("", "", "", store.getAddress());
        }
    }

    private void showOrderStatus(String status, boolean commentStatus, String paymentStatus,
                                 String paymentPlatform, String orderNumber, String payType) {
        // First sets a status text built from the status, payment and comment flags; nullToEmpty
        // keeps a null result from reaching the view.
        orderState.setText(StringUtils.nullToEmpty(OrderStatusText.statusTextWithFlag(status,
                paymentStatus, commentStatus)));
        // Canceled orders are shown in grey, and every other status in red.
        orderState.setTextColor(OrderStatus.isCanceled(status)
                ? getResources().getColor(R.color.grey_1)
                : getResources().getColor(R.color.red));

        if (OrderStatus.isFinished(status)) {
            // For finished orders the status text is replaced by one based only on whether the
            // order has been commented on. The evaluate button appears only while no comment
            // exists.
            orderState.setText(OrderStatusText.boolText(commentStatus));
            evaluateButton.setVisibility(commentStatus ? View.GONE : View.VISIBLE);
            // The payment platform wins over the payment type. The payment row is hidden when both
            // are empty.
            if (!StringUtils.isEmpty(paymentPlatform)) {
                orderPayment.setText(StringUtils.nullToEmpty(paymentPlatform));
                paymentFormLayout.setVisibility(View.VISIBLE);
            } else if (!StringUtils.isEmpty(payType)) {
                orderPayment.setText(StringUtils.nullToEmpty(payType));
                paymentFormLayout.setVisibility(View.VISIBLE);
            } else {
                paymentFormLayout.setVisibility(View.GONE);
            }
        } else {
            paymentFormLayout.setVisibility(View.GONE);
            evaluateButton.setVisibility(View.GONE);
        }
        orderNum.setText(StringUtils.nullToEmpty(orderNumber));
        // Cancelling is offered only while the order is in the created state.
        if (OrderStatus.isCreated(status)) {
            cancelOrderButton.setVisibility(View.VISIBLE);
        } else {
            cancelOrderButton.setVisibility(View.GONE);
        }
    }

    public void showReport(int status, String url) {
        // Needs status exactly 1 and a non-empty URL. Otherwise neither the layout nor reportUrl
        // is touched.
        if (status == 1 && !StringUtils.isEmpty(url)) {
            memberCarExamLayout.setVisibility(View.VISIBLE);
            reportUrl = url;
        }
    }

    private void showAddress(String province, String city, String region, String address) {
        // Clears first, then appends the parts with no separator. Province "A", a null city,
        // district "C" and address "D" give "ACD".
        this.address.setText("");
        this.address.append(StringUtils.nullToEmpty(province));
        this.address.append(StringUtils.nullToEmpty(city));
        this.address.append(StringUtils.nullToEmpty(region));
        this.address.append(StringUtils.nullToEmpty(address));
    }

    private void showPhone(String mobile) {
        phone.setText(StringUtils.nullToEmpty(mobile));
    }

    private void showCarInfo(String name, String plate) {
        if (StringUtils.isEmpty(name) && StringUtils.isEmpty(plate)) {
            carLayout.setVisibility(View.GONE);
        } else {
            // The plate is always wrapped in brackets, so name "N" with a null plate gives "N()".
            carInfo.setText(StringUtils.nullToEmpty(name) + "(" + StringUtils.nullToEmpty(plate) + ")");
        }
    }

    private void showImages(String[] imgUrls) {
        // The four fixed image views are the grid slots whose taps map to positions 0 to 3 in
        // onClick.
        ImageHelper.showImageGrid(imgUrls, new SimpleDraweeView[]{imageOne, imageTwo, imageThree, imageFour}, imageLayout);
    }

    private void showOrderTime(String date, int startHour) {
        if (!StringUtils.isEmpty(date)) {
            // Shows a two-hour window from the start hour. Date D with startHour 9 gives "D 9:00 -
            // 11:00"; an empty date leaves the text unchanged.
            orderTime.setText(String.format(Locale.getDefault(), "%s %s:00 - %s:00",
                    date, String.valueOf(startHour), String.valueOf(startHour + 2)));
        }
    }

    private void showRepairData(OncallRepairOrderDTO.OncallRepairData data) {
        if (data != null) {
            repairContent.setText(StringUtils.nullToEmpty(data.getDescription()));
            // Only the first concern is shown as the repair name.
            if (data.getConcerns().length > 0) {
                repairName.setText(StringUtils.nullToEmpty(data.getConcerns()[0]));
            }
            // The thumbnails fill the grid, while the full-size images are kept for the photo
            // browser.
            showImages(data.getThumbnails());
            images = data.getImages();
        }
    }

    private void showTechnician(String technicianNick, String technicianMobile) {
        // The technician row becomes visible when either the nickname or the mobile is present;
        // this method never hides it.
        if (!StringUtils.isEmpty(technicianNick) || !StringUtils.isEmpty(technicianMobile)) {
            technicianLayout.setVisibility(View.VISIBLE);
        }
        technicianName.setText(StringUtils.nullToEmpty(technicianNick));
        technicianPhone = technicianMobile;
    }

    private void showOrderPrice(double price) {
        // Rounded to two decimals and formatted with no currency sign, unlike the total price
        // below.
        orderPrice.setText(StringUtils.formatNumber(TextFormatter.roundToTwoDecimals(price)));
    }

    public void showTotalPrice(double price) {
        // The same rounding and formatting as the order price, prefixed with "¥".
        totalPrice.setText(String.format(Locale.getDefault(), "¥%s",
                StringUtils.formatNumber(TextFormatter.roundToTwoDecimals(price))));
    }

    private void showPriceReductions(OrderPriceItemDTO[] items) {
        if (items != null && items.length > 0) {
            reductionPriceLayout.setVisibility(View.VISIBLE);
            for (OrderPriceItemDTO item : items) {
                if (item != null) {
                    // Each non-null item gets its own inflated row that is appended to the
                    // container.
                    View view = getLayoutInflater().inflate(R.layout.reduction_price_sublayout, null);
                    TextView reason = (TextView) view.findViewById(R.id.cut_reson);
                    TextView value = (TextView) view.findViewById(R.id.cut_price);
                    reason.setText(StringUtils.nullToEmpty(item.getReason()));
                    // Technician adjustments can raise or lower the price. A value of 5 shows "+￥"
                    // then 5, and -5 shows "-￥" then 5, with the sign moved outside the number.
                    if (DeductionType.TECHNICIAN_ADJUST.getCode().equals(item.getType())) {
                        if (item.getValue() >= 0) {
                            value.setText("+￥" + item.getValue());
                        } else {
                            value.setText("-￥" + -(item.getValue()));
                        }
                    } else {
                        // All other deduction types are reductions and are printed with a leading
                        // minus and the raw value.
                        value.setText("-￥" + item.getValue());
                    }
                    reductionPriceLayout.addView(view);
                }
            }
        } else {
            reductionPriceLayout.setVisibility(View.GONE);
        }
    }

    private void showLuckyMoney(BonusSourceInfoDTO bonusSource) {
        bonusSourceInfo = bonusSource;
        if (bonusSource == null) {
            luckyMoneyIcon.setVisibility(View.GONE);
        } else {
            luckyMoneyIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // Only the two known order types send a request and show the loading view; any other type
        // sends nothing.
        if (OrderType.isOncallMaintain(orderType)) {
            loadingView.show();
            // The reply reaches handleResponse, which recognises it by the detail path in its URL.
            OncallMaintainApi.getOncallOrderDetail(orderId).toObservable(this).subscribe();
        } else if (OrderType.isOncallRepair(orderType)) {
            loadingView.show();
            OnCallRepairApi.getOrderDetail(orderId).toObservable(this).subscribe();
        }
    }

    @Override
    public ApiObservable<ResponseProtocol> handleResponse(ResponseProtocol response) {
        // Both loading indicators are cleared before any branch, so failed replies also remove
        // them.
        dismissLoadingDialog();
        loadingView.hideNow();
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            String url = response.getUrl();
            // Both detail requests share this handler, so the URL path decides which DTO the JSON
            // is parsed into.
            if (url.contains(OnCallRepairApi.ORDER_DETAIL_PATH)) {
                OncallRepairOrderDTO repairOrder = gson.fromJson(response.getData(), OncallRepairOrderDTO.class);
                // Gson yields null for empty data, and rendering is then skipped.
                if (repairOrder != null) {
                    showRepairOrder(repairOrder);
                }
            } else if (url.contains(OncallMaintainApi.oncallOrderDetailPath)) {
                OncallMaintainOrderDTO maintainOrder = gson.fromJson(response.getData(), OncallMaintainOrderDTO.class);
                if (maintainOrder != null) {
                    showMaintainOrder(maintainOrder);
                }
            }
        } else if (response.isLocalErr()) {
            reloadView.show();
        }
        // Every response is handed to the base class once this screen has handled it.
        return super.handleResponse(response);
    }

    @Override
    protected void initData() {
        // Every clickable view shares this activity as listener and is told apart by id in
        // onClick.
        evaluateButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        viewReport.setOnClickListener(this);
        imageOne.setOnClickListener(this);
        imageTwo.setOnClickListener(this);
        imageThree.setOnClickListener(this);
        imageFour.setOnClickListener(this);
        luckyMoneyIcon.setOnClickListener(this);
        cancelOrderButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Slots 0 to 3 open the photo browser at the matching position in the full-size image
            // array.
            case R.id.imgOne:
                openPhotoBrowser(0);
                break;
            case R.id.imgTwo:
                openPhotoBrowser(1);
                break;
            case R.id.imgThree:
                openPhotoBrowser(2);
                break;
            case R.id.imgFour:
                openPhotoBrowser(3);
                break;
            case R.id.btn_call:
                // The call dialog opens only once a technician phone has arrived with the order.
                if (!StringUtils.isEmpty(technicianPhone)) {
                    DialogUtils.showCallDialog(this, technicianPhone, "即将拨打技师服务电话");
                }
                break;
            case R.id.view_report:
                if (!StringUtils.isEmpty(reportUrl)) {
                    // Opens the report in the web detail screen with sharing turned on.
                    Bundle bundle = new Bundle();
                    bundle.putString("linkUrl", reportUrl);
                    bundle.putBoolean("hasShare", true);
                    openActivity(this, WapDetailActivity.class, bundle);
                }
                break;
            case R.id.btn_evaluate:
                Bundle bundle = new Bundle();
                bundle.putInt("orderId", orderId);
                bundle.putString("orderType", orderType);
                openActivity(this, OrderEvaluateActivity.class, bundle);
                // Unlike cancelling, evaluating closes this screen after opening the evaluation
                // screen.
                closeActivity(this);
                break;
            case R.id.btn_cacel_order:
                cancelOrder();
                break;
            case R.id.lucky_money_icon:
                if (bonusSourceInfo != null) {
                    new BonusSourceDialog().show(this, bonusSourceInfo);
                }
                break;
        }
    }

    /**
     * Passes the type and id to the cancel-reason screen; this screen stays open underneath.
     */
    public void cancelOrder() {
        Bundle bundle = new Bundle();
        bundle.putString("orderType", orderType);
        bundle.putInt("orderId", orderId);
        openActivity(this, OrderCancelDescribeActivity.class, bundle);
    }

    public void openPhotoBrowser(int pos) {
        // Does nothing when there are no full-size images, as with maintenance orders.
        if (images != null && images.length > 0) {
            Bundle bundle = new Bundle();
            bundle.putStringArray("imgs", images);
            bundle.putInt("pos", pos);
            BaseActivity.openActivity(this, PhotoBrowserActivity.class, bundle);
        }
    }
}
