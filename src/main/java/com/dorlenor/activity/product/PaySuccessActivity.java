/*
 * Shows the payment-success screen for an order whose id, wash flag and virtual flag arrive as
 * extras. It builds a dialog view from pay_success_dialog, asks BonusApi for bonus information
 * about the order, and subscribes BonusSourceCallback to the result. The check button opens the
 * order-detail screen that matches the kind of order, then closes this one.
 */
package com.dorlenor.activity.product;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.j.m;
import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.oncallwash.WashOrderDeatilActivity;
import com.dorlenor.activity.virtualproduct.VirtualProOrderDetailActivity;
import com.dorlenor.gateway.api.BonusApi;
import com.dorlenor.gateway.bean.BonusSourceInfoDTO;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.tools.view.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private Button checkButton;
    /**
     * Filled with getInt, which gives 0 when the "orderId" key is absent.
     */
    private Integer orderId;
    private TextView washHit;
    private boolean washOrder;
    private boolean virtualOrder;
    private View dialogView;
    TextView luckyMoneyCount, luckyMoneyDetail;
    BonusSourceInfoDTO bonusSourceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_success_activity);
        Bundle data = getIntent().getExtras();
        if (data != null) {
            washOrder = data.getBoolean("isWash");
            orderId = data.getInt("orderId");
            virtualOrder = intentExtras.getBoolean("virtualProOrder");
        }
        initViews();
        initData();
        // setupDialog must run before loadBonusInfo, because the latter looks up btnSend inside
        // dialogView.
        setupDialog();
        loadBonusInfo();
    }

    public void setupDialog() {
        dialogView = getLayoutInflater().inflate(R.layout.pay_success_dialog, null);
        // loadingDialog is not declared in this class; here it is reused to hold the pay-success
        // dialog view.
        loadingDialog = new LoadingDialog(this).setView(dialogView);

        luckyMoneyCount = (TextView) dialogView.findViewById(R.id.lucky_money_count);
        luckyMoneyDetail = (TextView) dialogView.findViewById(R.id.lucky_money_detaimsg);
        ((ImageView) dialogView.findViewById(R.id.close)).setOnClickListener(new RetryClickListener(this));
    }

    public void loadBonusInfo() {
        // The order id is sent to BonusApi, and the returned result is handled by
        // BonusSourceCallback.
        BonusApi.getBonusSourceInfo(orderId).subscribe(new BonusSourceCallback(this));
        dialogView.findViewById(R.id.btnSend).setOnClickListener(new DetailClickListener(this));
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleBar(getResources().getString(R.string.pay_success_title), R.drawable.back_selector);
        washHit = (TextView) findViewById(R.id.wash_hit);
        if (washOrder) {
            washHit.setVisibility(View.VISIBLE);
        }
        checkButton = (Button) findViewById(R.id.btnCheck);
    }

    @Override
    protected void initData() {
        checkButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                m.a(this);
                break;
            case R.id.btnCheck:
                // A wash order takes precedence over a virtual one; any other order opens
                // ProductOrderDetailActivity from this package.
                Bundle bundle = new Bundle();
                bundle.putInt("orderId", orderId);
                if (washOrder) {
                    openActivity(this, WashOrderDeatilActivity.class, bundle);
                    // Records an analytics event through MobclickAgent only for wash orders.
                    MobclickAgent.onEvent(this, "m_bookWash_Pay_order");
                } else if (virtualOrder) {
                    openActivity(this, VirtualProOrderDetailActivity.class, bundle);
                } else {
                    openActivity(this, ProductOrderDetailActivity.class, bundle);
                }
                // This screen is closed after the detail screen is opened.
                closeActivity(this);
                break;
            case R.id.btnSend:
                ToastUtils.show(this, "朋友圈发送红包");
                m.a(this);
                break;
        }
    }
}
