/*
 * Shows the details of one on-call wash order. onCreate reads the order id and push flag from the
 * extras and binds the views, and loadData subscribes OrderDetailCallback to
 * OnCallWashApi.getDetail; fillOrderDetails then renders orderDto, which must be set first. Back
 * and isEmptyAllowed both close the screen and, for a push launch while UIApplication reports no
 * connection, open LaunchActivity. From here the user can view bonus source info or order again,
 * which reopens WashCarActivity with this order's id.
 */
package com.dorlenor.activity.oncallwash;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.LaunchActivity;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.application.UIApplication;
import com.dorlenor.gateway.api.OnCallWashApi;
import com.dorlenor.gateway.bean.BonusSourceInfoDTO;
import com.dorlenor.gateway.bean.OnCallWashDTO;
import com.dorlenor.gateway.enums.OrderStatus;
import com.dorlenor.gateway.route.OrderStatusText;
import com.dorlenor.util.BonusSourceDialog;

public class WashOrderDeatilActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView3;
    private TextView markView;
    private TextView carNumView;
    private TextView phoneView;
    private TextView addressView;
    private TextView timeView;
    private TextView cleanView;
    private TextView numberView;
    private TextView totalPriceView;
    private TextView creditView;
    private TextView hongbaoView;
    private TextView priceView;
    private RelativeLayout creditLayout;
    private RelativeLayout hongbaoLayout;
    private Button orderAgainButton;
    private ImageView luckyMoneyIcon;
    /**
     * Taken from the "push" extra; decides whether leaving this screen also starts LaunchActivity.
     */
    private Boolean pushFlag;
    private ImageView sendIcon;
    /**
     * Id of the order to fetch; 0 when the screen opens without extras.
     */
    private int orderId;

    OnCallWashDTO orderDto;
    private BonusSourceInfoDTO bonusSourceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderId = extras.getInt("orderId");
            pushFlag = extras.getBoolean("push");
        }

        setContentView(R.layout.wash_order_detail_activity);
        initViews();
        initData();
        loadData();
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleBar("订单详情", R.drawable.back_selector);
        initReloadViews();

        titleView3 = (TextView) findViewById(R.id.title);
        markView = (TextView) findViewById(R.id.mark);
        carNumView = (TextView) findViewById(R.id.car_num);
        phoneView = (TextView) findViewById(R.id.phone);
        addressView = (TextView) findViewById(R.id.address);
        timeView = (TextView) findViewById(R.id.time);
        cleanView = (TextView) findViewById(R.id.clean);
        numberView = (TextView) findViewById(R.id.number);
        totalPriceView = (TextView) findViewById(R.id.total_price);
        priceView = (TextView) findViewById(R.id.price);
        creditLayout = (RelativeLayout) findViewById(R.id.creditLay);
        hongbaoLayout = (RelativeLayout) findViewById(R.id.hongbaoLay);
        creditView = (TextView) findViewById(R.id.credit);
        hongbaoView = (TextView) findViewById(R.id.hongbao);
        sendIcon = (ImageView) findViewById(R.id.send);
        orderAgainButton = (Button) findViewById(R.id.order_again);
        luckyMoneyIcon = (ImageView) findViewById(R.id.lucky_money_icon);
    }

    @Override
    public void onBackPressed() {
        // The base back handling is not called; this method closes the screen itself before the
        // push check.
        closeActivity(this);
        if (pushFlag && !UIApplication.instance.isConnected()) {
            openActivity(WashOrderDeatilActivity.this, LaunchActivity.class, null);
        }
    }

    @Override
    public boolean isEmptyAllowed() {
        // Same exit as Back, then returns true.
        closeActivity(this);
        if (pushFlag && !UIApplication.instance.isConnected()) {
            openActivity(WashOrderDeatilActivity.this, LaunchActivity.class, null);
        }
        return true;
    }

    @Override
    protected void initData() {
        sendIcon.setOnClickListener(this);
        orderAgainButton.setOnClickListener(this);
        luckyMoneyIcon.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The loading view is shown before the request; the result goes to OrderDetailCallback,
        // which is given this activity.
        loadingView.show();

        //加载订单详情
        OnCallWashApi.getDetail(orderId).subscribe(new OrderDetailCallback(this));
    }

    /**
     * 填充订单详情页
     */
    final void fillOrderDetails() {
        // Needs orderDto set. The bonus icon shows only when the order carries bonus source info,
        // and that value is kept for the icon's click.
        bonusSourceInfo = orderDto.getBonusSourceInfoDTO();
        if (bonusSourceInfo != null) {
            luckyMoneyIcon.setVisibility(View.VISIBLE);
        } else {
            luckyMoneyIcon.setVisibility(View.GONE);
        }

        String status = orderDto.getOrderStatus();

        //根据状态调整界面:
        if (!OrderStatus.isCanceled(status)) {
            // Order-again is only ever made visible here, never hidden, so for canceled orders it
            // keeps the layout's initial visibility.
            orderAgainButton.setVisibility(View.VISIBLE);
        }

        markView.setText(OrderStatusText.statusText(status));
        carNumView.setText(orderDto.getPlate());
        phoneView.setText(orderDto.getMobile());
        addressView.setText(orderDto.getBlockName() + " " + orderDto.getAddressDetail());
        int time = orderDto.getTime();
        // For time 14 this reads "<date> 14:00-15:00", the same shape WashCarActivity writes and
        // parses.
        String timeStr = String.format("%1$s %2$s:00-%3$s:00", orderDto.getDate(), time, time + 1);
        timeView.setText(timeStr);
        if (orderDto.isInternal()) {
            cleanView.setText("是");
        } else {
            cleanView.setText("否");
        }
        numberView.setText(orderDto.getOrderSerNumber());

        // The total is the order's own price value with a yuan sign in front.
        totalPriceView.setText("￥" + orderDto.getPrice());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lucky_money_icon:
                //点击红包图标
                if (bonusSourceInfo != null) {
                    // Nothing happens when the order carries no bonus info.
                    new BonusSourceDialog().show(this, bonusSourceInfo);
                }
                break;

            case R.id.order_again:
                Bundle bundle = new Bundle();
                // Only the id is passed, so WashCarActivity loads the order by id rather than
                // receiving the object; this screen then closes.
                bundle.putInt("orderId", orderDto.getOrderId());
                openActivity(this, WashCarActivity.class, bundle);
                com.umeng.analytics.MobclickAgent.onEvent(this, "mine_orderAgain");
                closeActivity(this);
                break;

            default:
                break;
        }
    }

}
