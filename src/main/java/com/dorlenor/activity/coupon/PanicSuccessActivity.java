/*
 * Shows the result page after a coupon is grabbed: loadSuccessInfo sets the title, reads a coupon
 * id from the "data" extra and asks DealerStoreCouponApi for it, handing the answer to
 * PanicDetailSuccessListener. The continue button only closes the screen.
 */
package com.dorlenor.activity.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.gateway.api.DealerStoreCouponApi;
import com.dorlenor.view.widget.RunningTextView;
import com.xutils.annotation.ContentView;
import com.xutils.annotation.ViewInject;
import com.xutils.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 秒杀成功 页面
 */

@ContentView(R.layout.panic_success_activity)
public class PanicSuccessActivity extends BaseActivity {
    // 标题
    @ViewInject(R.id.title_name)
    TextView titleText;
    @ViewInject(R.id.shop_name)
    TextView shopNameText;
    @ViewInject(R.id.price)
    RunningTextView priceText;
    @ViewInject(R.id.order_num)
    TextView orderNumText;
    @ViewInject(R.id.order_valid)
    TextView orderValidText;
    @ViewInject(R.id.order_mark)
    TextView orderMarkText;
    // 继续抢 Button
    @ViewInject(R.id.btn_continue)
    private Button continueButton;
    /**
     * One shared formatter with the pattern year, month and day as four, two and two digits joined
     * by dots; SimpleDateFormat is not thread-safe, so it belongs to the main thread.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initReloadViews();
        initViews();
        initData();
        // Runs after initTitleBar, since it sets the title bar text.
        loadSuccessInfo();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.btn_continue})
    public void clickListener(View v) {
        if (continueButton == v) {
            closeActivity(this);
        }
    }

    private void loadSuccessInfo() {
        setTitleBar(getString(R.string.coupons_success_title), R.drawable.back_selector);
        if (getIntent().getExtras() != null) {
            int data = getIntent().getExtras().getInt("data");
            // A missing "data" key gives 0, which still passes the >= 0 check and requests coupon
            // 0.
            if (data >= 0) {
                DealerStoreCouponApi.getDealerStoreCoupon(data, new PanicDetailSuccessListener(this));
            }
        }
    }
}
