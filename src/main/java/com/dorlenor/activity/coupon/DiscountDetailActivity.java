/*
 * Shows one coupon as offered by one store and lets the user buy it, call the store, or open the
 * store, the store list and navigation screens. refreshData reads the couponId and storeId extras
 * and asks DealerStoreApi for the detail, which DiscountDetailSuccessListener receives; it runs on
 * every onResume, so the page reloads whenever it returns to the front. Buying needs a stored
 * member value; without one LoginActivity opens for a result, and onActivityResult buys once
 * AppSettings reports a login. All clicks go to one handler that compares the clicked view with
 * the injected fields, and the banner built by showBanner stops auto play in onStop and restarts
 * it in onResume.
 */
package com.dorlenor.activity.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.address.StoreListActivity;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.user.LoginActivity;
import com.dorlenor.config.AppSettings;
import com.dorlenor.config.EventNames;
import com.dorlenor.gateway.api.DealerStoreApi;
import com.dorlenor.gateway.api.DealerStoreCouponApi;
import com.dorlenor.gateway.bean.DisCountItemCoupon;
import com.dorlenor.gateway.bean.DisCountItemStore;
import com.dorlenor.util.DialogUtils;
import com.dorlenor.util.StringUtils;
import com.dorlenor.tools.autoscrollviewpager.SlidingPlayView;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.tools.view.ToastUtils;
import com.xutils.annotation.ContentView;
import com.xutils.annotation.ViewInject;
import com.xutils.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 优惠详情页面
 */

@ContentView(R.layout.discount_detail_activity)
public class DiscountDetailActivity extends BaseActivity implements
        EventNames{
    // 轮播图
    @ViewInject(R.id.branner)
    private RelativeLayout bannerLayout;
    // 标题
    @ViewInject(R.id.commod_dishit_title)
    TextView titleText;
    // 价格
    @ViewInject(R.id.price)
    TextView priceText;
    // 原价
    @ViewInject(R.id.ori_price)
    TextView originalPriceText;
    // 购买按钮
    @ViewInject(R.id.btn_buy)
    TextView buyButton;
    // 拨打电话按钮
    @ViewInject(R.id.btn_call)
    private ImageView callButton;
    // 到店消费文字
    @ViewInject(R.id.tap_text)
    TextView tapText;
    // 商家名称
    @ViewInject(R.id.shop_name)
    TextView shopNameText;
    // 商家地址
    @ViewInject(R.id.shop_address)
    TextView shopAddressText;
    // 优惠描述
    @ViewInject(R.id.dis_describe)
    TextView discountDescribeText;
    // 购买文字描述
    @ViewInject(R.id.buy_describe)
    private TextView buyDescribeText;
    // 详细描述
    @ViewInject(R.id.order_des)
    TextView orderDescText;
    // 滚动轮播图
    private SlidingPlayView slidingPlayView;
    // 商家信息
    @ViewInject(R.id.store_info)
    private RelativeLayout storeInfoLayout;
    // 查看所有商家
    @ViewInject(R.id.see_all_store_layout)
    RelativeLayout seeAllStoreLayout;
    // 地址导航
    @ViewInject(R.id.address_layout)
    private RelativeLayout addressLayout;
    // 可用商家
    @ViewInject(R.id.see_all_store)
    TextView seeAllStoreText;
    // 分割线
    @ViewInject(R.id.buttom_line)
    View bottomLine;
    // 优惠金额
    @ViewInject(R.id.coupon_price_hou)
    TextView couponPriceText;
    // 距离
    @ViewInject(R.id.distance)
    TextView distanceText;

    /**
     * Stays -1 until refreshData reads the extra; used by buying, the buy analytics event and the
     * store list screen.
     */
    private int couponId = -1;//优惠劵ID
    /**
     * Passed to LoginActivity and checked in onActivityResult to know the login screen has
     * returned.
     */
    private static final int LOGIN_REQUEST_CODE = 1;
    /**
     * Sent with the buy request and passed to MerchantDetailActivity under "data".
     */
    int storeId = -1;//商家ID
    /**
     * Dialed by the call button; when null or empty a toast is shown instead.
     */
    String storePhone;//商家电话

    List<DisCountItemStore> storeList = null;
    /**
     * While null, the address click opens the navigation screen with no place data.
     */
    DisCountItemStore store = null;
    DisCountItemCoupon coupon = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initReloadViews();
        initViews();
        initData();
    }


    @Override
    protected void initViews() {
        // Banner height is half the screen width, e.g. 540 px on a 1080 px wide screen;
        // default_coupon fills it until a SlidingPlayView is added.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 2);
        bannerLayout.setLayoutParams(layoutParams);
        bannerLayout.setBackgroundResource(R.drawable.default_coupon);
    }

    /**
     * 加载广告栏
     */
    public void showBanner(List<String> list) {
        ArrayList<String> bannerList;
        bannerList = new ArrayList<>();
        // The old view's auto play is stopped before it leaves the layout, so it no longer cycles
        // once removed.
        if (slidingPlayView != null) {
            slidingPlayView.stopAutoPlay();
            bannerLayout.removeView(slidingPlayView);
        }
        slidingPlayView = new SlidingPlayView(this);
        // Each call replaces the previous SlidingPlayView in the layout.
        slidingPlayView.setImagesUrl(list.toArray(new String[list.size()]));
        bannerLayout.addView(slidingPlayView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login screen closes without a result, so the login state decides.
        if(requestCode == LOGIN_REQUEST_CODE && AppSettings.isLoggedIn()){
            buyCoupon();
        }
    }
    @Override
    protected void initData() {
    }

    @Override
    public void refreshData(){
        // The loading view is shown first; a request is made only when both ids are above -1, and
        // getInt gives 0 for a missing key, so a bundle without "storeId" still requests store 0.
        loadingView.show();
        if (getIntent().getExtras() != null) {
            couponId = getIntent().getExtras().getInt("couponId");
            if(couponId>-1){
                storeId = getIntent().getExtras().getInt("storeId");
                if(storeId>-1) {
                    DealerStoreApi.getDealerStoreCoupon(couponId,storeId, new DiscountDetailSuccessListener(this));
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Auto play stops while the screen is hidden and restarts in onResume.
        if (slidingPlayView != null)
            slidingPlayView.stopAutoPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume, including the return from LoginActivity or the store screens.
        refreshData();         // 加载数据
        if (slidingPlayView != null)
            slidingPlayView.startAutoPlay();

    }

    @OnClick({R.id.btn_buy, R.id.btn_call, R.id.store_info, R.id.see_all_store_layout,R.id.address_layout})
    public void allOnClick(View v){
        if(buyButton == v){//购买按钮
            // The buy click checks the "x-cby-member" setting, while onActivityResult checks
            // AppSettings.isLoggedIn().
            String user = AppSettings.getInstance().getString("x-cby-member", "");
            if(!TextUtils.isEmpty(user)) {
                buyCoupon();
            }
            else
            {
                BaseActivity.openActivityForResult(DiscountDetailActivity.this, LoginActivity.class, null,LOGIN_REQUEST_CODE);
            }
        }else if(callButton == v){//拨打电话
            if(!StringUtils.isEmpty(storePhone)){
                DialogUtils.showCallDialog(this, storePhone, "即将拨打门店服务电话");
            }else{
                ToastUtils.show(DiscountDetailActivity.this, "门店服务电话无效!");
            }
        }else if(storeInfoLayout == v){//商家信息
            Bundle bundle = new Bundle();
            // The store id goes under "data", the key MerchantDetailActivity reads in refreshData.
            bundle.putInt("data",storeId );
            BaseActivity.openActivity(this, MerchantDetailActivity.class, bundle);

            HashMap<String, String> map = new HashMap<>();
            map.put("storeId",String.valueOf(storeId));
            com.umeng.analytics.MobclickAgent.onEvent(this,"c_couponDetail_dealer",map);

        }else if(seeAllStoreLayout == v){//可用商家
            Bundle bunde = new Bundle();
            // StoreListActivity receives the coupon id, not a store id, under "data".
            bunde.putInt("data",couponId);
            BaseActivity.openActivity(this, StoreListActivity.class, bunde);
        }else if(addressLayout == v){//地址导航
            Bundle bunde = new Bundle();
            if(store != null){
                bunde.putString("name",store.getName());
                bunde.putString("address",shopAddressText.getText().toString());
                // The coordinate is split as longitude then latitude: "120.15,30.28" puts 120.15
                // under lon and 30.28 under lat; with fewer than two parts neither key is set.
                String[] coords = store.getCoordinate().split(",");
                if(coords.length > 1) {
                    bunde.putDouble("lon",Double.valueOf(coords[0]));
                    bunde.putDouble("lat", Double.valueOf(coords[1]));
                }
            }
            BaseActivity.openActivity(this, MerchantNavActivity.class, bunde);
        }
    }

    /**
     * Logs the buy event with the coupon id, shows a loading dialog, then sends the request with
     * both ids; DiscountExchangeListener receives the result. Called from the buy button and after
     * a login result.
     */
    public void buyCoupon(){
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("couponId", String.valueOf(couponId));
        com.umeng.analytics.MobclickAgent.onEvent(this,"c_coupon_buy",map);
        loadingDialog = new LoadingDialog(this).setMessage("正在抢劵中...");
        loadingDialog.show();

        DealerStoreCouponApi.createDealerStoreCoupon(couponId,storeId,new DiscountExchangeListener(this));
    }

}
