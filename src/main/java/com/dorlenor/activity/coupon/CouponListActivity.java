/*
 * Shows the user's coupons in a pull-to-refresh list and lets the user redeem a code. Loading goes
 * through refreshData, which calls loadCoupons for the page at the inherited pageIndex, and a
 * success and an error listener each built with this activity handle the result. Tapping a row
 * passes the coupon's id and its first store's id to DiscountDetailActivity. When the screen was
 * opened with the "push" extra and isConnected() returns false, leaving it also opens
 * LaunchActivity.
 */
package com.dorlenor.activity.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.dorlenor.R;
import com.dorlenor.activity.LaunchActivity;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.MyCouponAdapter;
import com.dorlenor.application.UIApplication;
import com.dorlenor.config.EventNames;
import com.dorlenor.gateway.api.DealerStoreCouponApi;
import com.dorlenor.gateway.bean.ConponItem;
import com.dorlenor.util.KeyboardUtils;
import com.dorlenor.util.StringUtils;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.tools.view.ToastUtils;
import com.google.gson.Gson;
import com.xutils.annotation.ContentView;
import com.xutils.annotation.ViewInject;
import com.xutils.annotation.event.OnClick;

/**
 * 优惠劵 列表
 */
@ContentView(R.layout.counp_list_activity)
public class CouponListActivity extends com.dorlenor.activity.component.BaseActivity implements EventNames {

    /**
     * Set as the list adapter in onCreate before startRefresh is called.
     */
    MyCouponAdapter couponAdapter;
    // 兑换码
    @ViewInject(R.id.code_edit)
    EditText codeEdit;
    // 兑换按钮
    @ViewInject(R.id.counp_btn)
    private Button exchangeButton;
    /**
     * Read from the "push" extra; stays false when the screen was opened without extras, and
     * getBoolean also gives false when the key is absent.
     */
    private boolean fromPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            fromPush = bundle.getBoolean("push");
        }
        couponAdapter = new MyCouponAdapter(this, 0);
        setListAdapter(couponAdapter);
        startRefresh();
        com.umeng.analytics.MobclickAgent.onEvent(this,"mine_coupon");
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleBar(getResources().getString(R.string.my_coupon_title),
                R.drawable.back_selector);
        initReloadViews();
        initPullToRefresh();
        initData();
    }

    @Override
    protected void initData() {

    }
    @Override
    public void onBackPressed() {
        // The screen is closed first; LaunchActivity is opened as well only for a push launch
        // while isConnected() is false.
        closeActivity(this);
        if(fromPush&&!UIApplication.getInstance().isConnected())
        {
            BaseActivity.openActivity(this, LaunchActivity.class, null);
        }
    }
    @Override
    public boolean isEmptyAllowed(){
        // Follows the same close-then-maybe-launch steps as onBackPressed, then returns true.
        closeActivity(this);
        if(fromPush&&!UIApplication.instance.isConnected())
        {
            BaseActivity.openActivity(this, LaunchActivity.class, null);
        }
        return true;
    }

     public void loadCoupons(){
        // Both listener objects hold this activity, so results reach it after the request
        // finishes.
        DealerStoreCouponApi.observeDealerStoreCoupons(pageIndex).subscribe(
                new CouponListSuccessListener(this),
                new CouponListErrorListener(this));
    }

    Gson gson = new Gson();
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // -1 marks an id not yet found; only when both end above -1 are they put in the bundle.
        int couponId = -1,storeId = -1;
        Bundle bundle = new Bundle();
        // The count check keeps getItem from being called with a position past the adapter's
        // items.
        if(parent.getAdapter().getCount() > position && parent.getAdapter().getItem(position) != null) {
            ConponItem item = (ConponItem)parent.getAdapter().getItem(position);
            if(item != null){
                couponId = item.getDealerStoreCouponGoodId();
                if(item.getStores() != null && !item.getStores().isEmpty()) {
                    // Only the first store is used; with a null or empty store list storeId stays
                    // -1 and the invalid-ID toast is shown.
                    storeId = item.getStores().get(0).getId();
                }
            }
            if(couponId > -1 && storeId > -1) {
                bundle.putInt("couponId",couponId);
                bundle.putInt("storeId",storeId);
            } else {
                ToastUtils.show(this,"优惠劵ID无效!");
            }
        }
        // Runs whether or not ids were found; without them the bundle stays empty.
        BaseActivity.openActivity(this, DiscountDetailActivity.class, bundle);
    }


    @Override
    public void refreshData() {
        // The inherited refresh runs before the coupon request is sent.
        super.refreshData();
        loadCoupons();
    }

    @OnClick({R.id.counp_btn})
    public void clickListener(View v) {
        // String.valueOf turns the Editable into a String, giving "null" if getText returns null.
        String code = String.valueOf(codeEdit.getText());
        // All spaces are removed, so " AB 12 " becomes "AB12"; a code of only spaces ends empty
        // and gets the prompt toast.
        if (code.contains(" ")) {//过滤空格
            code = code.replaceAll(" ", "");
        }
        if (!StringUtils.isEmpty(code)) {
            //输入兑换码
            KeyboardUtils.hideKeyboard(this);
            // The dialog is stored in the inherited loadingDialog field, where the response
            // listener can reach it through this activity.
            loadingDialog = new LoadingDialog(this).setMessage("正在兑换中...");
            loadingDialog.show();
            DealerStoreCouponApi.receiveDealerStoreCoupon(code, new ExchangeResponseListener(this));
        } else if (StringUtils.isEmpty(code)) {
            ToastUtils.show(CouponListActivity.this, "请输入优惠劵兑换码!");
        }
    }
}
