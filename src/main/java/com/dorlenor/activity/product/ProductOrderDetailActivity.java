/*
 * Shows one product order fetched by id. While the order is created and unpaid, it also lets the
 * user pick a bonus, choose a payment method, pay, or cancel. handleResponse routes replies by
 * URL. The detail reply binds the screen through bindOrder and, for unpaid orders, leads to the
 * usable-bonus request. Later replies apply the first usable bonus, start alipay payment, or
 * reload after cancel or offline pay. Bonus picks made in RedPacketUseActivity come back through
 * onActivityResult and recompute the payable price.
 */
package com.dorlenor.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.redpacket.RedPacketUseActivity;
import com.dorlenor.gateway.api.BonusApi;
import com.dorlenor.gateway.api.MyProductApi;
import com.dorlenor.gateway.api.PayApi;
import com.dorlenor.gateway.bean.BonusDTO;
import com.dorlenor.gateway.bean.BonusSourceInfoDTO;
import com.dorlenor.gateway.bean.OrderPriceItemDTO;
import com.dorlenor.gateway.bean.ProductOrderDTO;
import com.dorlenor.gateway.enums.CouponStatus;
import com.dorlenor.gateway.enums.OrderStatus;
import com.dorlenor.gateway.enums.PayMethod;
import com.dorlenor.gateway.enums.PayStatus;
import com.dorlenor.gateway.route.OrderStatusText;
import com.dorlenor.pay.PayManager;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.tools.TextFormatter;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.BonusSourceDialog;
import com.dorlenor.util.DialogUtils;
import com.dorlenor.util.ImageHelper;
import com.dorlenor.util.StringUtils;
import com.reactive.ApiObservable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norvivia.protocol.ResponseProtocol;

import java.util.Date;
import java.util.List;

public class ProductOrderDetailActivity extends BaseActivity
        implements View.OnClickListener {

    private TextView subTitleProduct;
    private TextView markText;//订单状态
    private TextView numText;
    private TextView peopleText;
    private TextView phoneText;
    private SimpleDraweeView productIcon;
    /**
     * Container that bindPriceItems clears and refills with one row per price reduction.
     */
    private LinearLayout cutLayout;
    private TextView addressText;
    private TextView timeText;
    private TextView orderNumText;
    private TextView totalPriceText;
    private TextView priceText;
    private TextView skuPropertiesText;

    private RelativeLayout companyLayout;
    private RelativeLayout postNumLayout;
    private TextView companyText;
    private TextView postNumText;
    /**
     * Row showing the payment method. bindOrder makes it visible, and setPaymentType hides it
     * again for unrecognised methods.
     */
    private RelativeLayout paymentLayout;
    private TextView paymentTypeText;
    /**
     * Holds the payment choices plus the pay and cancel buttons. It is hidden unless the order is
     * created and unpaid.
     */
    private LinearLayout paySubLayout;
    private CheckBox alipayCheck;
    private CheckBox deliCheck;
    private RelativeLayout alipayLayout;
    private RelativeLayout deliLayout;
    private View payLine;
    private Button payButton;
    private Button cancelButton;


    private RelativeLayout luckyMoneyLayout;
    private TextView luckyMoneyPriceText;
    private ImageView luckyMoneyIcon;

    /**
     * Last parsed order detail. It is null until the first detail reply. The bonus, price and
     * price-item methods read it without a null check, so they must run only after that reply.
     */
    private ProductOrderDTO orderDto;
    /**
     * Order id from the launch extras. It stays 0 when there are no extras, and Bundle.getInt also
     * returns 0 when the key is absent.
     */
    int orderId;
    /**
     * Bonus handed to RedPacketUseActivity under "data"; it may be null.
     */
    private BonusDTO currentBonus;
    /**
     * Bonus whose amount applyBonusChoice adds back to the order price. It is set only when the
     * server reports a bonus as in use, and cleared when the first usable bonus is not in use.
     */
    private BonusDTO selectedBonus;
    /**
     * Bonus id sent with the alipay request; -1 means no bonus is chosen.
     */
    int selectedBonusId = -1;
    /**
     * Bonus source taken from paid orders, shown in a BonusSourceDialog when the icon is tapped.
     */
    private BonusSourceInfoDTO bonusSourceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.physical_order_detail_activity);
        // Arguments are read before loadData so the request uses the passed orderId. initViews
        // must run before initData, which sets listeners on the views it looks up.
        readArguments();
        initViews();
        initData();
        loadData();
    }

    public void readArguments() {
        if (intentExtras != null) {
            orderId = intentExtras.getInt("orderId");
        }
    }

    @Override
    protected void initViews() {
        initTitleBar();
        initReloadViews();
        setTitleBar("订单详情", R.drawable.back_selector);
        subTitleProduct = (TextView) findViewById(R.id.sub_title_product);
        markText = (TextView) findViewById(R.id.mark);
        numText = (TextView) findViewById(R.id.num);
        peopleText = (TextView) findViewById(R.id.people);
        phoneText = (TextView) findViewById(R.id.phone);
        productIcon = (SimpleDraweeView) findViewById(R.id.icon);
        cutLayout = (LinearLayout) findViewById(R.id.cut_lay);
        addressText = (TextView) findViewById(R.id.address);
        timeText = (TextView) findViewById(R.id.time);
        orderNumText = (TextView) findViewById(R.id.order_num);
        totalPriceText = (TextView) findViewById(R.id.total_price);
        priceText = (TextView) findViewById(R.id.price);
        skuPropertiesText = (TextView) findViewById(R.id.sku_propertie);
        companyLayout = (RelativeLayout) findViewById(R.id.company_lay);
        companyText = (TextView) findViewById(R.id.company_txt);
        postNumLayout = (RelativeLayout) findViewById(R.id.post_num_lay);
        postNumText = (TextView) findViewById(R.id.post_num);
        paymentTypeText = (TextView) findViewById(R.id.payment_type);
        paymentLayout = (RelativeLayout) findViewById(R.id.payment_layout);
        paySubLayout = (LinearLayout) findViewById(R.id.pay_sub_layout);
        luckyMoneyLayout = (RelativeLayout) findViewById(R.id.lucky_money_layout);
        luckyMoneyPriceText = (TextView) findViewById(R.id.lucky_money_price);
        luckyMoneyIcon = (ImageView) findViewById(R.id.lucky_money_icon);
        // Payment widgets are looked up inside paySubLayout, so that layout must be found first.
        bindPayViews();
    }

    @Override
    protected void initData() {
        luckyMoneyLayout.setOnClickListener(this);
        luckyMoneyIcon.setOnClickListener(this);
    }

    private void bindPayViews() {
        alipayCheck = (CheckBox) paySubLayout.findViewById(R.id.choice_alipay_check);
        deliCheck = (CheckBox) paySubLayout.findViewById(R.id.choice_deli);
        alipayLayout = (RelativeLayout) paySubLayout.findViewById(R.id.alipay_play_layout);
        deliLayout = (RelativeLayout) paySubLayout.findViewById(R.id.choice_deli_layout);
        // The cash-on-delivery row starts hidden, and no other code here makes it visible.
        deliLayout.setVisibility(View.GONE);
        payLine = paySubLayout.findViewById(R.id.line_pay);
        payButton = (Button) paySubLayout.findViewById(R.id.pay);
        cancelButton = (Button) paySubLayout.findViewById(R.id.btn_cancle);
    }

    /**
     * Binds every part of the order. The payment row is made visible before setPaymentType so that
     * method can hide it again for an unrecognised type.
     */
    private void bindOrder(ProductOrderDTO productOrderDTO) {
        bindProductInfo(productOrderDTO.getProducts());
        setPaymentLayoutVisibility(View.VISIBLE);
        setPaymentType(productOrderDTO.getPaymentType());
        setConsignee(productOrderDTO.getConsignee());
        setMobile(productOrderDTO.getMobile());
        // Address parts are joined with no separator, and String.format turns a null part into the
        // text "null".
        setAddress(String.format("%s%s%s%s", productOrderDTO.getProvince(),
                productOrderDTO.getCity(), productOrderDTO.getDistrict(), productOrderDTO.getAddress()));
        // getCreatedAt is used as epoch milliseconds, which is what java.util.Date expects.
        String orderTime = DateUtil.DATE_FORMAT.format(new Date(productOrderDTO.getCreatedAt()));
        setOrderTime(orderTime);
        setOrderNumber(productOrderDTO.getOrderSerNum());
        setTotalPrice(productOrderDTO.getTotalPrice());
        setActualPrice(productOrderDTO.getPrice());
        // Status text comes from both order and payment status, but the colour depends on order
        // status alone.
        bindOrderStatus(OrderStatusText.statusTextWithPart(productOrderDTO.getOrderStatus(),
                productOrderDTO.getPaymentStatus()), productOrderDTO.getOrderStatus());
        bindPayButtons(productOrderDTO.getOrderStatus(), productOrderDTO.getPaymentStatus());
        updateBonusIconVisibility(productOrderDTO);
        bindLogistics(productOrderDTO.getOrderStatus(), productOrderDTO.getLogisticsType(), productOrderDTO.getLogisticsNum());
        bindPriceItems(productOrderDTO.getOrderPriceItem());
    }

    /**
     * Only paid orders update bonusSourceInfo and the icon; for unpaid orders both keep their
     * earlier state.
     */
    private void updateBonusIconVisibility(ProductOrderDTO productOrderDTO) {
        if (PayStatus.isPaid(productOrderDTO.getPaymentStatus())) {
            bonusSourceInfo = productOrderDTO.getBonusSourceInfo();
            if (bonusSourceInfo == null) {
                luckyMoneyIcon.setVisibility(View.GONE);
            } else {
                luckyMoneyIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindLogistics(String orderStatus, String logisticsType, String logisticsNum) {
        // Created orders hide both logistics rows. For other orders, an empty or null company or
        // tracking number shows the placeholder text instead.
        if (OrderStatus.isCreated(orderStatus)) {
            companyLayout.setVisibility(View.GONE);
            postNumLayout.setVisibility(View.GONE);
        } else {
            companyLayout.setVisibility(View.VISIBLE);
            postNumLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(logisticsType)) {
                companyText.setText(logisticsType);
            } else {
                companyText.setText("暂无信息");
            }
            if (!TextUtils.isEmpty(logisticsNum)) {
                postNumText.setText(logisticsNum);
            } else {
                postNumText.setText("暂无信息");
            }
        }
    }

    private void bindOrderStatus(String statusText,String orderStatus) {
        markText.setText(StringUtils.nullToEmpty(statusText));
        // Created and shipping orders are shown in red, every other status in gray.
        if(OrderStatus.isCreated(orderStatus)||OrderStatus.isShipping(orderStatus)){
            markText.setTextColor(getResources().getColor(R.color.red));
        }else{
            markText.setTextColor(getResources().getColor(R.color.gray_one));
        }
    }

    private void setTotalPrice(double totalPrice) {
        // The double is printed in its default form, so 12.5 shows as ￥12.5 and 10 as ￥10.0.
        // setActualPrice, by contrast, rounds to two decimals.
        totalPriceText.setText(String.format("￥%s", totalPrice));
    }

    private void setOrderTime(String orderTime) {
        timeText.setText(StringUtils.nullToEmpty(orderTime));
    }

    private void setPaymentLayoutVisibility(int visibility) {
        paymentLayout.setVisibility(visibility);
    }

    private void bindProductInfo(List<ProductOrderDTO.ProductInfoDTO> products) {
        if (products != null && !products.isEmpty()) {
            // Only the first product is shown; a null or empty list leaves the product views as
            // they were.
            ProductOrderDTO.ProductInfoDTO productDTO = products.get(0);
            ImageHelper.showDraweeImage(productIcon, productDTO.getThumbnail(), R.drawable.default_shopping);
            subTitleProduct.setText(productDTO.getTitle());
            numText.setText("×" + String.valueOf(productDTO.getAmount()));
            // Empty sku properties are not written, so the label keeps whatever text it already
            // had.
            if (!TextUtils.isEmpty(productDTO.getSkuProperties())) {
                skuPropertiesText.setText(productDTO.getSkuProperties());
            }
        }
    }

    private void setConsignee(String consignee) {
        peopleText.setText(StringUtils.nullToEmpty(consignee));
    }

    private void setMobile(String mobile) {
        phoneText.setText(StringUtils.nullToEmpty(mobile));
    }

    private void setAddress(String address) {
        addressText.setText(StringUtils.nullToEmpty(address));
    }

    private void setOrderNumber(String orderNumber) {
        orderNumText.setText(StringUtils.nullToEmpty(orderNumber));
    }


    private void setPaymentType(String paymentType) {
        // Unrecognised methods hide the whole payment row and leave its text unset.
        if (PayMethod.isOnline(paymentType)) {
            paymentTypeText.setText("在线支付");
        } else if (PayMethod.isOnDelivery(paymentType)) {
            paymentTypeText.setText("货到付款");
        } else {
            paymentLayout.setVisibility(View.GONE);
        }
    }

    private void bindPriceItems(OrderPriceItemDTO[] priceItemDTOs) {
        // Old rows are removed first, so repeated loads do not stack duplicate rows.
        cutLayout.removeAllViews();
        // Rows are added only when the order's price-item array is non-null and non-empty. Each
        // row shows the reason and the value prefixed with -￥.
        if (orderDto.getOrderPriceItem() != null && priceItemDTOs.length > 0) {
            for (OrderPriceItemDTO priceItemDTO : priceItemDTOs) {
                View reductionSubView = getLayoutInflater().inflate(R.layout.reduction_price_sublayout, null);
                TextView cutReasonText = (TextView) reductionSubView.findViewById(R.id.cut_reson);
                cutReasonText.setTextColor(getResources().getColor(R.color.gray_one));
                TextView cutPriceText = (TextView) reductionSubView.findViewById(R.id.cut_price);
                cutReasonText.setText(priceItemDTO.getReason());
                cutPriceText.setText("-￥" + priceItemDTO.getValue());
                cutLayout.addView(reductionSubView);
            }
        }
    }


    private void bindPayButtons(String orderStatus, String paymentStatus) {
        // Only a created, unpaid order gets the confirm-payment title, alipay preselected, and
        // listeners on the pay, cancel and choice controls. Any other state hides the whole
        // payment panel.
        if (OrderStatus.isCreated(orderStatus) && PayStatus.isUnpaid(paymentStatus)) {
            setTitleBar("确认支付", R.drawable.back_selector);
            alipayCheck.setChecked(true);
            deliCheck.setChecked(false);
            alipayLayout.setOnClickListener(this);
            deliLayout.setOnClickListener(this);
            payButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            alipayCheck.setOnClickListener(this);
            deliCheck.setOnClickListener(this);
        } else {
            setTitleBar("订单详情", R.drawable.back_selector);
            paySubLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        // The detail reply is bound in handleResponse; successful cancel and offline pay call this
        // again to refresh.
        MyProductApi.getProductOrderDetail(orderId).toObservable(this).subscribe();
    }


    /**
     * Applies the first usable bonus from the server. With none, it shows the no-bonus text and
     * the plain order price. A bonus already in use is not subtracted again; the price shows as is
     * and the bonus becomes both current and selected. Otherwise its amount is subtracted, so
     * price 100 with bonus 15 shows a payable of 85, and selectedBonus is cleared. Either way its
     * id becomes the one sent when paying.
     */
    public void applyBonus(BonusDTO bonusDTO) {
        if (bonusDTO == null) {
            luckyMoneyPriceText.setText("暂无红包");
            priceText.setText(String.format("%s%s", "实付￥", StringUtils.formatNumber(orderDto.getPrice())));
        } else {
            luckyMoneyPriceText.setText(String.format("%s%s", "-￥", StringUtils.formatNumber(bonusDTO.getPrice())));
            double tempPrice = CouponStatus.isUsing(bonusDTO.getBonusStatus())
                    ? orderDto.getPrice()
                    : orderDto.getPrice() - bonusDTO.getPrice();
            setActualPrice(tempPrice);
            if (CouponStatus.isUsing(bonusDTO.getBonusStatus())) {
                currentBonus = bonusDTO;
                selectedBonus = bonusDTO;
            } else {
                selectedBonus = null;
            }
            selectedBonusId = bonusDTO.getId();
        }

    }

    /**
     * Recomputes the payable price after a pick returns. When selectedBonus is set, its amount is
     * added back first: price 100, in-use bonus 10 and new pick 15 give 100 + 10 - 15 = 95. With
     * no selectedBonus, the pick is just subtracted: 100 - 15 = 85. selectedBonus itself is never
     * changed here, so the add-back always uses the server's in-use bonus. The pick becomes
     * currentBonus for the next picker launch.
     */
    public void applyBonusChoice(BonusDTO bonusDTO, boolean isUnuse) {
        // The id is reset first and set again only for a non-null pick, so clearing the choice
        // sends -1 when paying.
        selectedBonusId = -1;
        if (selectedBonus != null) {
            double tempPrice;
            if (bonusDTO == null) {
                tempPrice = orderDto.getPrice() + selectedBonus.getPrice();
            } else {
                tempPrice = orderDto.getPrice() + selectedBonus.getPrice() - bonusDTO.getPrice();
            }
            setActualPrice(tempPrice);
        } else if (selectedBonus == null) {
            double tempPrice;
            if (bonusDTO == null) {
                tempPrice = orderDto.getPrice();
            } else {
                tempPrice = orderDto.getPrice() - bonusDTO.getPrice();
            }
            setActualPrice(tempPrice);
        }
        if (bonusDTO != null) {
            selectedBonusId = bonusDTO.getId();
            setLuckyMoneyText(String.format("%s%s", "-￥", StringUtils.formatNumber(bonusDTO.getPrice())));
        }
        // isUnuse overrides the amount label with the not-used text. onActivityResult passes true
        // exactly when the pick is null, so from there the no-bonus branch is not reached.
        if (isUnuse) {
            setLuckyMoneyText("未使用红包");
        } else if (bonusDTO == null) {
            setLuckyMoneyText("暂无红包");
        }
        currentBonus = bonusDTO;
    }

    public void setLuckyMoneyText(String text) {
        this.luckyMoneyPriceText.setText(StringUtils.nullToEmpty(text));
    }

    public void setActualPrice(double price) {
        // Rounds to two decimals through TextFormatter before adding the 实付￥ prefix.
        priceText.setText(String.format("%s%s", "实付￥", TextFormatter.roundToTwoDecimals(price)));
    }

    @Override
    public void onClick(View v) {
        // Each row and its checkbox act together as a radio pair. Tapping either alipay control
        // checks alipay and unchecks delivery, and the delivery controls do the reverse.
        if (v.getId() == R.id.alipay_play_layout || v.getId() == R.id.choice_alipay_check) {
            alipayCheck.setChecked(true);
            deliCheck.setChecked(false);
        } else if (v.getId() == R.id.choice_deli_layout || v.getId() == R.id.choice_deli) {
            alipayCheck.setChecked(false);
            deliCheck.setChecked(true);
        } else if (v.getId() == R.id.pay) {
            // The loading dialog is dismissed in handleResponse. The alipay request carries
            // selectedBonusId, where -1 means no bonus; the offline request sends only the order
            // id as text.
            showLoadingDialog(null);
            if (alipayCheck.isChecked()) {
                PayApi.buildStartPayRequest(orderId, "alipay", selectedBonusId).toObservable(this).subscribe();
            } else if (deliCheck.isChecked()) {
                PayApi.offlinePay(String.valueOf(orderId)).toObservable(this).subscribe();
            }
        } else if (v.getId() == R.id.btn_cancle) {//取消订单
            // Nothing is cancelled here; the dialog's two listeners receive this activity and act
            // on the user's answer.
            DialogUtils.showConfirmDialog(this, "温馨提示",
                    "是否确认要取消订单?", "取消订单", "暂不取消",
                    new OrderDetailRefreshListener(this),
                    new OrderDetailBackListener(this));
        } else if (v.getId() == R.id.lucky_money_layout) {
            Bundle bundle = new Bundle();
            bundle.putInt("orderId", orderId);
            bundle.putParcelable("data", currentBonus);
            // Request code 1 is the one onActivityResult checks.
            BaseActivity.openActivityForResult(this, RedPacketUseActivity.class, bundle, 1);
        } else if (v.getId() == R.id.lucky_money_icon) {
            if (bonusSourceInfo != null) {
                BonusSourceDialog dialog = new BonusSourceDialog();
                dialog.show(this, bonusSourceInfo);
            }
        }
    }

    /**
     * Shows the loading dialog and sends the cancel-order request with an empty reason. The
     * cancelOrder branch of handleResponse then toasts and reloads.
     */
    public void clearBonusAndReload() {
        showLoadingDialog(null);
        MyProductApi.cancelProductOrder(orderId, "").toObservable(this).subscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as data is present. A missing bundle or "data" entry
        // counts as choosing no bonus.
        if (requestCode == 1 && data != null) {
            Bundle bundle = data.getExtras();
            BonusDTO bonusDTO = null;
            if (bundle != null) {
                bonusDTO = bundle.getParcelable("data");
            }
            applyBonusChoice(bonusDTO, bonusDTO == null);
        }
    }

    @Override
    public ApiObservable<ResponseProtocol> handleResponse(ResponseProtocol response) {
        dismissLoadingDialog();
        loadingView.hideNow();
        if (response.isLocalErr()) {
            ToastUtils.show(this, "网络异常,请稍后重试!");
            reloadView.show();
        } else if (response.getCode() != ResponseProtocol.CODE_COMMON_SUCCESS) {
            ToastUtils.show(this, response.getMsg());
            reloadView.show();
        } else {
            if (response.getUrl().contains("/api/member/myProduct/cancelOrder/")) {
                ToastUtils.show(this, "取消订单成功");
                loadData();
            } else if (response.getUrl().contains("/api/member/myProduct/orderDetail/")) {
                orderDto = gson.fromJson(response.getData(), ProductOrderDTO.class);
                if (orderDto != null) {
                    bindOrder(orderDto);
                    // The bonus row and the usable-bonus request apply only to created, unpaid
                    // orders; other orders hide the row.
                    if (OrderStatus.isCreated(orderDto.getOrderStatus()) && PayStatus.isUnpaid(orderDto.getPaymentStatus())) {
                        luckyMoneyLayout.setVisibility(View.VISIBLE);
                        ApiObservable<ResponseProtocol> observable = BonusApi.getUsableBonuses(orderId)
                                .toObservable(this);
                        return observable;
                    } else {
                        luckyMoneyLayout.setVisibility(View.GONE);
                    }
                } else {
                    reloadView.show();
                }
            } else if (response.getUrl().contains("/api/member/myBonus/canUseBonuses/")) {
                // This branch reads orderDto, so the detail reply must already have been parsed.
                // Only the first usable bonus is applied, or none for a null or empty list, and
                // only while the order is still created.
                if (OrderStatus.isCreated(orderDto.getOrderStatus())) {
                    List<BonusDTO> canUseBonuses = gson.fromJson(response.getData(),
                            new BonusListTypeToken(this).getType());
                    BonusDTO bonusDTO = null;
                    if (canUseBonuses != null && !canUseBonuses.isEmpty()) {
                        bonusDTO = canUseBonuses.get(0);
                    }
                    applyBonus(bonusDTO);
                }
            } else if (response.getUrl().contains("/api/pay/startPay")) {
                // The pay payload goes to PayManager only if alipay is still checked, with a
                // PayResultCallback bound to this activity.
                if (alipayCheck.isChecked()) {
                    PayManager payManager = new PayManager(this);
                    payManager.setCallback(new PayResultCallback(this));
                    payManager.pay(response.getData(), this);
                }
            } else if (response.getUrl().contains("/api/pay/offlinePay")) {
                // A successful offline pay reloads the detail, which rebinds the whole screen.
                ToastUtils.show(this, "下单成功!");
                loadData();
            }
        }
        return ApiObservable.empty();
    }
}
