/*
 * Shows one voucher product order and, while it is created and unpaid, also acts as its pay
 * screen. onCreate reads the order id, finds the views and makes this class their click listener.
 * loadOrderDetail then requests the order and passes the result through OrderDetailFunction and
 * OrderBonusCallback, both built with this activity. renderOrder and the red packet methods read
 * orderDetail, so it must be set before they run. The paid amount is always recomputed from
 * orderDetail's price plus the red packet state kept in selectedBonus, currentBonus and
 * selectedBonusId; the last of these is sent with the pay request.
 */
package com.dorlenor.activity.virtualproduct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.redpacket.RedPacketUseActivity;
import com.dorlenor.gateway.api.MyProductApi;
import com.dorlenor.gateway.api.MyVoucherApi;
import com.dorlenor.gateway.api.PayApi;
import com.dorlenor.gateway.bean.BonusDTO;
import com.dorlenor.gateway.bean.BonusSourceInfoDTO;
import com.dorlenor.gateway.bean.OrderPriceItemDTO;
import com.dorlenor.gateway.bean.VoucherDTO;
import com.dorlenor.gateway.bean.VoucherOrderDTO;
import com.dorlenor.gateway.enums.CouponStatus;
import com.dorlenor.gateway.enums.OrderStatus;
import com.dorlenor.gateway.enums.PayStatus;
import com.dorlenor.gateway.route.OrderStatusText;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.tools.TextFormatter;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.BonusSourceDialog;
import com.dorlenor.util.DialogUtils;
import com.dorlenor.util.ImageHelper;
import com.dorlenor.util.StringUtils;
import com.dorlenor.view.widget.VirtualItemView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Detail of a voucher product order (extra "orderId"). While the order is created and unpaid it is
 * also the pay screen, with a red packet and cancelling; once paid it lists the order's vouchers.
 */
public class VirtualProOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView markText;
    private TextView orderNumText;
    private TextView timeText;
    private SimpleDraweeView productIcon;
    private TextView titleText;
    private TextView numText;
    private TextView nameText;
    private TextView phoneText;
    private TextView totalPriceText;
    private TextView priceText;
    private LinearLayout cutLayout;
    private LinearLayout voucherLayout;
    private View luckyMoneyLayout;
    private TextView luckyMoneyPriceText;
    ImageView luckyMoneyIcon;
    private LinearLayout paySubLayout;
    private View alipayLayout;
    CheckBox alipayCheck;
    private Button payButton;
    private Button cancelButton;

    /**
     * Taken from the "orderId" extra and stays 0 when there are no extras. Every request here uses
     * it: detail, cancel, pay, and the red packet screen.
     */
    int orderId;
    /**
     * Read by renderOrder, applyBonus and applyBonusChoice; onActivityResult ignores red packet
     * results while it is still null.
     */
    VoucherOrderDTO orderDetail;
    /**
     * Set only by renderOrder, and only for a paid order; while it is null a tap on the red packet
     * icon does nothing.
     */
    BonusSourceInfoDTO bonusSourceInfo;
    /**
     * The red packet now shown in the red packet row; it is handed to the red packet screen as
     * "data" and may become null after a choice there.
     */
    private BonusDTO currentBonus;
    /**
     * Set only to a packet whose status is "using". Its price is already taken off orderDetail's
     * price, so applyBonusChoice adds it back before taking off a new choice.
     */
    private BonusDTO selectedBonus;
    /**
     * Id of the packet to pay with, sent to PayApi.startPay; -1 means no packet.
     */
    private int selectedBonusId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.virtual_order_detail_activity);
        if (intentExtras != null) {
            orderId = intentExtras.getInt("orderId");
        }
        // The views must be found before initData attaches listeners to them, and both must happen
        // before the load, whose result is rendered into these views.
        initViews();
        initData();
        loadOrderDetail();
    }

    @Override
    protected void initViews() {
        initTitleBar();
        initReloadViews();
        // Default title; renderOrder switches it to the pay title when the order can still be
        // paid.
        setTitleBar("订单详情", R.drawable.back_selector);
        markText = (TextView) findViewById(R.id.mark);
        orderNumText = (TextView) findViewById(R.id.order_num);
        timeText = (TextView) findViewById(R.id.time);
        productIcon = (SimpleDraweeView) findViewById(R.id.icon);
        titleText = (TextView) findViewById(R.id.sub_title_product);
        numText = (TextView) findViewById(R.id.num);
        nameText = (TextView) findViewById(R.id.people);
        phoneText = (TextView) findViewById(R.id.phone);
        totalPriceText = (TextView) findViewById(R.id.total_price);
        priceText = (TextView) findViewById(R.id.price);
        cutLayout = (LinearLayout) findViewById(R.id.cut_lay);
        voucherLayout = (LinearLayout) findViewById(R.id.voucher_list_layout);
        luckyMoneyLayout = findViewById(R.id.lucky_money_layout);
        luckyMoneyPriceText = (TextView) findViewById(R.id.lucky_money_price);
        luckyMoneyIcon = (ImageView) findViewById(R.id.lucky_money_icon);
        paySubLayout = (LinearLayout) findViewById(R.id.pay_sub_layout);
        // The pay widgets are looked up inside paySubLayout, so hiding that layout in renderOrder
        // hides all of them.
        alipayLayout = paySubLayout.findViewById(R.id.alipay_play_layout);
        alipayCheck = (CheckBox) paySubLayout.findViewById(R.id.choice_alipay_check);
        payButton = (Button) paySubLayout.findViewById(R.id.pay);
        cancelButton = (Button) paySubLayout.findViewById(R.id.btn_cancle);
    }

    @Override
    protected void initData() {
        luckyMoneyLayout.setOnClickListener(this);
        luckyMoneyIcon.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        alipayCheck.setOnClickListener(this);
        payButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Runs the same request that onCreate starts.
        loadOrderDetail();
    }

    /** Loads the order; for a created order the usable red packets follow (OrderDetailFunction). */
    public void loadOrderDetail() {
        loadingView.show();
        MyVoucherApi.getVoucherDetail(orderId)
                .flatMap(new OrderDetailFunction(this))
                .subscribe(new OrderBonusCallback(this));
    }

    /** Shows orderDetail. */
    final void renderOrder() {
        VoucherOrderDTO order = orderDetail;
        // The status text combines order status and payment status; a null text is shown as empty.
        markText.setText(StringUtils.nullToEmpty(OrderStatusText.statusTextWithPart(order.getOrderStatus(), order.getPaymentStatus())));
        // Only a created order gets the red status colour; every other state is gray.
        if (OrderStatus.isCreated(order.getOrderStatus())) {
            markText.setTextColor(getResources().getColor(R.color.red));
        } else {
            markText.setTextColor(getResources().getColor(R.color.gray_one));
        }
        orderNumText.setText(StringUtils.nullToEmpty(order.getOrderSerNum()));
        // A creation time of 0 or less counts as missing and leaves the field blank instead of
        // formatting it.
        timeText.setText(order.getCreatedAt() <= 0L ? "" : DateUtil.formatMillis(DateUtil.DATE_TIME_FORMAT, order.getCreatedAt()));
        ImageHelper.showDraweeImage(productIcon, order.getThumbnail(), R.drawable.default_shopping);
        titleText.setText(StringUtils.nullToEmpty(order.getTitle()));
        // For example, an amount of 3 is shown as "×3".
        numText.setText("×" + order.getAmount());
        nameText.setText(StringUtils.nullToEmpty(order.getName()));
        phoneText.setText(StringUtils.nullToEmpty(order.getMobile()));
        totalPriceText.setText(String.format("￥%s", StringUtils.formatNumber(order.getTotalPrice())));
        // This shows the order price with no packet taken off; applyBonus and applyBonusChoice
        // later overwrite it from the same base price.
        setActualPrice(order.getPrice());
        // Both lists are rebuilt from scratch on every render, so rendering again never duplicates
        // rows.
        bindPriceItems(order.getOrderPriceItem());
        bindVouchers(order.getVouchers());

        // Paying needs both conditions; a created but already paid order, or any other state,
        // hides the pay section and the red packet row.
        if (OrderStatus.isCreated(order.getOrderStatus()) && PayStatus.isUnpaid(order.getPaymentStatus())) {
            setTitleBar("确认支付", R.drawable.back_selector);
            paySubLayout.setVisibility(View.VISIBLE);
            luckyMoneyLayout.setVisibility(View.VISIBLE);
            // Alipay is the only payment method shown, so it starts checked and the pay button
            // works without a tap.
            alipayCheck.setChecked(true);
        } else {
            setTitleBar("订单详情", R.drawable.back_selector);
            paySubLayout.setVisibility(View.GONE);
            luckyMoneyLayout.setVisibility(View.GONE);
        }
        // Paid orders may come with a red packet to share; OrderDetailFunction shows its icon.
        if (PayStatus.isPaid(order.getPaymentStatus())) {
            // When the order is not paid, the earlier value is left as it was.
            bonusSourceInfo = order.getBonusSourceInfo();
        }
    }

    private void bindPriceItems(OrderPriceItemDTO[] priceItems) {
        // Old rows are removed first, so a reload replaces the list instead of adding to it.
        cutLayout.removeAllViews();
        // A null array gives no rows; there is no separate empty state.
        if (priceItems != null) {
            for (OrderPriceItemDTO priceItem : priceItems) {
                View row = getLayoutInflater().inflate(R.layout.reduction_price_sublayout, null);
                TextView reasonText = (TextView) row.findViewById(R.id.cut_reson);
                TextView cutPriceText = (TextView) row.findViewById(R.id.cut_price);
                reasonText.setText(StringUtils.nullToEmpty(priceItem.getReason()));
                // Each row shows its reduction as a negative amount, e.g. value 5 is shown as "-￥"
                // followed by formatNumber(5).
                cutPriceText.setText("-￥" + StringUtils.formatNumber(priceItem.getValue()));
                cutLayout.addView(row);
            }
        }
    }

    /** One card per voucher of the order; a tap on a card opens its usage record. */
    private void bindVouchers(VoucherDTO[] vouchers) {
        // Cleared first for the same reason as the price rows; an empty or null array hides the
        // whole block.
        voucherLayout.removeAllViews();
        if (vouchers == null || vouchers.length == 0) {
            voucherLayout.setVisibility(View.GONE);
            return;
        }
        voucherLayout.setVisibility(View.VISIBLE);
        // Null entries are skipped. The divider test uses the array index, so when the last entry
        // is null, the card before it keeps its divider.
        for (int i = 0; i < vouchers.length; i++) {
            if (vouchers[i] != null) {
                VirtualItemView itemView = new VirtualItemView(this);
                itemView.bindVoucher(vouchers[i]);
                itemView.setLineVisibile(i == vouchers.length - 1 ? View.GONE : View.VISIBLE);
                voucherLayout.addView(itemView);
            }
        }
    }

    /**
     * Shows the first usable red packet (null: none). A packet already in use is part of the
     * order's price, so it is not taken off again.
     */
    public void applyBonus(BonusDTO bonusDTO) {
        // With no packet, only the label and the price change; currentBonus, selectedBonus and
        // selectedBonusId keep their earlier values.
        if (bonusDTO == null) {
            luckyMoneyPriceText.setText("暂无红包");
            setActualPrice(orderDetail.getPrice());
        } else {
            luckyMoneyPriceText.setText(String.format("%s%s", "-￥", StringUtils.formatNumber(bonusDTO.getPrice())));
            // Example with an order price of 100 and a packet of 10: a packet not yet in use shows
            // 90, while one already "using" shows 100, because its 10 is already in the price.
            boolean using = CouponStatus.isUsing(bonusDTO.getBonusStatus());
            setActualPrice(using ? orderDetail.getPrice() : orderDetail.getPrice() - bonusDTO.getPrice());
            // Only an in-use packet is remembered here; it is what applyBonusChoice adds back when
            // the member picks something else.
            selectedBonus = using ? bonusDTO : null;
            currentBonus = bonusDTO;
            // The packet becomes the one paid with, whether or not it is already in use.
            selectedBonusId = bonusDTO.getId();
        }
    }

    /** The choice made on the red packet screen; an in-use packet is first added back. */
    private void applyBonusChoice(BonusDTO bonusDTO, boolean isUnuse) {
        // Reset first, so a result without a packet leaves the pay request at -1.
        selectedBonusId = -1;
        // Example: the order price is 90 after an in-use packet of 10, and a packet of 15 is
        // chosen, giving 90 + 10 − 15 = 85.
        double price = orderDetail.getPrice();
        if (selectedBonus != null) {
            price += selectedBonus.getPrice();
        }
        if (bonusDTO != null) {
            price -= bonusDTO.getPrice();
            selectedBonusId = bonusDTO.getId();
            luckyMoneyPriceText.setText(String.format("%s%s", "-￥", StringUtils.formatNumber(bonusDTO.getPrice())));
        }
        setActualPrice(price);
        // The "not used" label replaces any label set above; onActivityResult passes true only
        // when no packet came back.
        if (isUnuse) {
            luckyMoneyPriceText.setText("未使用红包");
        } else if (bonusDTO == null) {
            luckyMoneyPriceText.setText("暂无红包");
        }
        // selectedBonus is not touched, because orderDetail's price still includes the in-use
        // packet's deduction.
        currentBonus = bonusDTO;
    }

    private void setActualPrice(double price) {
        // Every paid amount on screen goes through here, so the prefix and the two-decimal
        // rounding are the same for all of them.
        priceText.setText(String.format("%s%s", "实付￥", TextFormatter.roundToTwoDecimals(price)));
    }

    /** Cancels the order; CancelOrderCallback loads it again. */
    public void refreshOrder() {
        showLoadingDialog(null);
        MyProductApi.cancelProductOrder(orderId, "").subscribe(new CancelOrderCallback(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the row or the box always leaves the box checked, so the one payment method
        // cannot be unticked.
        if (id == R.id.alipay_play_layout || id == R.id.choice_alipay_check) {
            alipayCheck.setChecked(true);
        } else if (id == R.id.pay) {
            // Guard kept for the case where the box is not checked; a toast asks for a payment
            // method.
            if (!alipayCheck.isChecked()) {
                ToastUtils.show(this, "请选择支付方式");
                return;
            }
            showLoadingDialog(null);
            // Sends the chosen packet id, or -1 when no packet applies.
            PayApi.startPay(orderId, "alipay", selectedBonusId, new OrderPayListener(this));
        } else if (id == R.id.btn_cancle) {
            // Cancelling waits for the member to confirm in a dialog; the order action and back
            // listeners receive the two buttons.
            DialogUtils.showConfirmDialog(this, "温馨提示", "是否确认要取消订单?", "取消订单", "暂不取消",
                    new OrderActionClickListener(this), new OrderBackClickListener(this));
        } else if (id == R.id.lucky_money_layout) {
            Bundle bundle = new Bundle();
            bundle.putInt("orderId", orderId);
            // The current packet is passed in so the red packet screen can start from it; request
            // code 1 is matched in onActivityResult.
            bundle.putParcelable("data", currentBonus);
            openActivityForResult(this, RedPacketUseActivity.class, bundle, 1);
        } else if (id == R.id.lucky_money_icon) {
            // Only paid orders set bonusSourceInfo, so the dialog opens for those alone.
            if (bonusSourceInfo != null) {
                new BonusSourceDialog().show(this, bonusSourceInfo);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the red packet screen; a result without a packet means "not used".
        if (requestCode == 1 && data != null && orderDetail != null) {
            // Missing extras are treated the same as no packet, which shows "not used".
            BonusDTO bonusDTO = data.getExtras() == null ? null : (BonusDTO) data.getExtras().getParcelable("data");
            applyBonusChoice(bonusDTO, bonusDTO == null);
        }
    }
}
