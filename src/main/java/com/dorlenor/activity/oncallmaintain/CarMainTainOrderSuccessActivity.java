/*
 * Confirms that an order was placed, booked or paid, depending on launch extras. A paid order gets
 * an evaluate button and a share dialog filled from a bonus request. The dialog is shown only when
 * bonus info comes back, and dismissed when the reply is empty. Otherwise the isAlive flag chooses
 * between the "placed" and "booked" texts. Back presses return to the main screen. The buttons
 * open the evaluation or detail screen for the same order id and type.
 */
package com.dorlenor.activity.oncallmaintain;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.gateway.api.BonusApi;
import com.dorlenor.gateway.bean.BonusSourceInfoDTO;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.util.StringUtils;
import com.reactive.ApiObservable;
import com.norvivia.protocol.ResponseProtocol;
import com.xutils.annotation.ContentView;
import com.xutils.annotation.ViewInject;

import java.util.Locale;

/**
 * 下单/支付成功页面activity
 */
@ContentView(R.layout.maintaince_pay_suc_activity)
public class CarMainTainOrderSuccessActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.btnCheck)
    private Button checkButton; // 查看订单按钮
    @ViewInject(R.id.btn_evaluate)
    private Button evaluateButton;
    @ViewInject(R.id.success_hit)
    private TextView successHint;
    @ViewInject(R.id.success_text)
    private TextView successText;
    private int orderId;
    private String orderType;
    /**
     * isPaid is read from the "isPay" extra. isAlive only matters when isPaid is false.
     */
    private boolean isPaid, isAlive;
    private View dialogView;
    private TextView luckyMoneyCount; // 获得的红包数量
    private TextView luckyMoneyMessage; // 红包提示信息
    /**
     * Bonus info parsed from the bonus reply; null means there is nothing to announce.
     */
    BonusSourceInfoDTO bonusInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras the flags stay false and the id stays 0, so the "booked" texts are shown.
        if (intentExtras != null) {
            isPaid = intentExtras.getBoolean("isPay");
            orderId = intentExtras.getInt("orderId");
            orderType = intentExtras.getString("orderType");
            isAlive = intentExtras.getBoolean("isAlive");
        }
        // Runs after the extras are read, because the titles and visible views depend on the
        // flags.
        initViews();
        initData();
        if (isPaid) {
            // The dialog view must exist before requestLuckyMoney, which attaches listeners to its
            // buttons.
            showPayDialog();
            requestLuckyMoney();
        }
    }

    // 创建支付成功后弹出的转发框
    public void showPayDialog() {
        dialogView = getLayoutInflater().inflate(
                R.layout.pay_success_dialog, null);
        // The dialog is only prepared here; handleResponse shows it once bonus info arrives.
        loadingDialog = new LoadingDialog(this).setView(dialogView);
        luckyMoneyCount = (TextView) dialogView.findViewById(R.id.lucky_money_count);
        luckyMoneyMessage = (TextView) dialogView.findViewById(R.id.lucky_money_detaimsg);
    }

    // 获取红包数量
    public void requestLuckyMoney() {
        dialogView.findViewById(R.id.close).setOnClickListener(
                new DismissDialogClickListener(this));
        BonusApi
                .getBonusSourceInfo(orderId)
                .toObservable(this).subscribe();
        dialogView.findViewById(R.id.btnSend).setOnClickListener(
                new SharePayClickListener(this));

    }

    @Override
    protected void initViews() {
        initTitleBar();

        // Paid takes precedence over isAlive when both flags are set.
        if (isPaid) {
            setTitleBar("支付成功", R.drawable.back_selector);
            successHint.setText("支付成功");
            evaluateButton.setVisibility(View.VISIBLE);
        } else if (isAlive) {
            setTitleBar("下单成功", R.drawable.back_selector);
            successHint.setText("下单成功");
            successText.setVisibility(View.VISIBLE);
            successText.setText("现场技师将尽快为您服务，请耐心等待！");
        } else {
            setTitleBar("预约成功", R.drawable.back_selector);
            successHint.setText("预约成功");
            successText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initData() {
        checkButton.setOnClickListener(this);
        evaluateButton.setOnClickListener(this);
    }

    @Override
    public boolean isEmptyAllowed() {
        // Goes back to the main screen and reports true.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back skips the previous screens and returns to the main screen.
        backToMain(this, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_evaluate:
                Bundle bundle = new Bundle();
                bundle.putInt("orderId", orderId);
                bundle.putString("orderType", orderType);
                openActivity(this, OrderEvaluateActivity.class, bundle);
                break;
            case R.id.btnCheck:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("orderId", orderId);
                bundle1.putString("orderType", orderType);
                openActivity(this, CarMainTainOrderDetailActivity.class, bundle1);
                break;
        }
    }

    // 数据请求完成后
    @Override
    public ApiObservable<ResponseProtocol> handleResponse(
            ResponseProtocol response) {
        dismissLoadingDialog();
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            String url = response.getUrl();
            if (url.contains(BonusApi.bonusSourceInfoPath)) {
                // Parsed with a type token built for the bonus source type.
                bonusInfo = gson.fromJson(response.getData(), new BonusSourceTypeToken(this).getType());
                if (bonusInfo == null) {
                    loadingDialog.dismiss();
                } else {
                    luckyMoneyMessage.setText("快发给朋友吧,自己也可以抢奥");
                    // A quantity of -1 shows a general message instead of a count. A quantity of 3
                    // gives "您本次获得" followed by 3 and "个红包".
                    if (bonusInfo.getInitQuantity() == -1) {
                        luckyMoneyCount.setText("一大波红包正在袭来!");
                    } else {
                        luckyMoneyCount.setText(String.format(Locale.getDefault(), "%s%s个红包",
                                "您本次获得", StringUtils.intToString(bonusInfo.getInitQuantity())));
                    }
                    // Shown only after both dialog texts are filled in.
                    loadingDialog.show();
                }
            }
        }
        return super.handleResponse(response);
    }
}
