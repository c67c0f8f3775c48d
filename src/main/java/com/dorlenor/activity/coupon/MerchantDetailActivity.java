/*
 * Shows one store and the coupons it offers, with buttons to navigate to it or call it.
 * refreshData reads the store id from the "data" extra and asks DealerStoreApi for the store,
 * handing the answer to MerchantDetailSuccessListener. The coupons sit in an inner list view
 * inside a rebound scroll view, and tapping a row opens DiscountDetailActivity for that coupon and
 * its dealer store. The store and phone fields feed the navigation and call buttons.
 */
package com.dorlenor.activity.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.sample.AbInnerListView;
import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.CouponAdapter;
import com.dorlenor.gateway.api.DealerStoreApi;
import com.dorlenor.gateway.bean.DisCountItemCoupon;
import com.dorlenor.gateway.bean.DisCountItemStore;
import com.dorlenor.util.DialogUtils;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.view.ReboundScrollView;
import com.xutils.annotation.ContentView;
import com.xutils.annotation.ViewInject;
import com.xutils.annotation.event.OnClick;

/**
 * 根据 商家 选择 所有 卡劵 页面
 */

@ContentView(R.layout.merchant_detail_activity)
public class MerchantDetailActivity extends BaseActivity implements View.OnClickListener {
	// 自定义 listview, 为适配 ScrollView 嵌套 ListView 为问题
	@ViewInject(R.id.ab_listView)
	private AbInnerListView listView;
	// 图片
	@ViewInject(R.id.icon_image)
	ImageView iconImage;
	// 商家名
	@ViewInject(R.id.shop_name)
	TextView shopNameText;
	// 商家地址
	@ViewInject(R.id.shop_address)
	TextView shopAddressText;
	// 备注
	@ViewInject(R.id.describe)
	TextView describeText;
	// 回弹 scroollview
	@ViewInject(R.id.rebount_srollview)
	private ReboundScrollView scrollView;
	// 导航 button
	@ViewInject(R.id.address_layout)
	private RelativeLayout addressLayout;
	// 电话
	@ViewInject(R.id.btn_call)
	private ImageView callButton;
	// 可用商户
	@ViewInject(R.id.tap)
	TextView tapText;
	// 距离
	@ViewInject(R.id.distance)
	TextView distanceText;

    /**
     * Set on the inner list in onCreate; onItemClick reads rows back from it by position.
     */
    CouponAdapter adapter;
    /**
     * While null, the address click opens navigation with an empty bundle.
     */
    DisCountItemStore store;

    /**
     * When null or empty the call button shows a toast instead of the call dialog.
     */
    String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		adapter = new CouponAdapter(this, 0);
		listView.setAdapter(adapter);
		// The list is given the outer scroll view so the nested list can work inside it, as the
		// listView field notes.
		listView.setParentScrollView(scrollView);
		listView.setOnItemClickListener(this);
		// Unlike the coupon detail screen, data loads once here rather than on each resume.
		refreshData();
	}

	@Override
	protected void initViews() {
		initTitleBar();
		initReloadViews();
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The coupon's own id and its dealer store id become the "couponId" and "storeId" extras
		// that DiscountDetailActivity reads.
		DisCountItemCoupon item = adapter.getItem(position);
		Bundle bundle = new Bundle();
		int couponId = item.getId();
		int dealerId = item.getDealerStoreId();
		bundle.putInt("couponId", couponId);
		bundle.putInt("storeId",dealerId);
		openActivity(this, DiscountDetailActivity.class, bundle);
	}

	@Override
	public void refreshData(){
        loadingView.show();
        if (getIntent().getExtras() != null) {
            int data = getIntent().getExtras().getInt("data");
            // A missing "data" key gives 0, which still passes the >= 0 check and requests store
            // 0.
            if (data >= 0) {
                DealerStoreApi.getDealerStore(data, new MerchantDetailSuccessListener(this));
            }
        }
    }
	@Override
	public boolean isEmptyAllowed(){
		// Closes the screen and returns true, without the LaunchActivity step the coupon list
		// adds.
		closeActivity(this);
		return true;
	}

	@OnClick({R.id.address_layout, R.id.btn_call})
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
            case R.id.address_layout:
                Bundle bunde = new Bundle();
                if (store != null) {
                    bunde.putString("name", store.getName());
                    bunde.putString("address", shopAddressText.getText().toString());
                    // Same longitude-then-latitude split as in the coupon detail screen; lon and
                    // lat are left out when fewer than two parts exist.
                    String[] coords = store.getCoordinate().split(",");
                    if (coords.length > 1) {
                        bunde.putDouble("lon", Double.valueOf(coords[0]));
                        bunde.putDouble("lat", Double.valueOf(coords[1]));
                    }
                }
                BaseActivity.openActivity(this, MerchantNavActivity.class, bunde);
                break;
            case R.id.btn_call:
                if(!TextUtils.isEmpty(phone)){
                    DialogUtils.showCallDialog(this,phone,"即将拨打商家服务电话");
                }else{
                    ToastUtils.show(this, "商家服务电话为空,不能进行拨打!");
                }
                break;
		}
	}
}
