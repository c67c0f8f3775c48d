/*
 * Home product feed: a pull-to-refresh list of products and discount items, with an auto-playing
 * banner as its list header, plus a search button and a filter popup in the title bar.
 * createContentView, onContentViewReady and setupAdapter override PagedListFragment hooks;
 * setupAdapter creates the ProductAdapter and the banner view, which onResume and showBanners
 * depend on. On each load, banners are fetched through CmsBannerApi only on pull-down, and
 * HomeResponseCallback hands the response to showBanners. The product list loads in a background
 * task whose result reaches ProductListCallback on the UI thread. Row taps are shifted past header
 * views to adapter items and open the matching detail screen.
 */
package com.dorlenor.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Task;
import com.dorlenor.R;
import com.dorlenor.activity.HomeSearchActivity;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.coupon.DiscountDetailActivity;
import com.dorlenor.activity.product.ProductDetailActivity;
import com.dorlenor.adapter.ProductAdapter;
import com.dorlenor.application.UIApplication;
import com.dorlenor.bean.DiscountItem;
import com.dorlenor.config.EventNames;
import com.dorlenor.gateway.api.CmsBannerApi;
import com.dorlenor.gateway.bean.BannerDTO;
import com.dorlenor.gateway.bean.CommonListDTO;
import com.dorlenor.tools.autoscrollviewpager.SlidingPlayView;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.view.widget.PopupWindowView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.norvivia.protocol.ResponseProtocol;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends PagedListFragment implements View.OnClickListener,EventNames {

    private Button rightButton;
    private TextView secondButton;
    Gson gson7 = new Gson();
    private SlidingPlayView bannerView;
    /**
     * Anchor for the filter popup; its layout width sets the popup's horizontal offset.
     */
    private RelativeLayout titleLayout;
    private PopupWindowView filterPopup;//过滤器的弹出窗口
    private CheckBox officeCheck;
    private CheckBox beautyCheck;
    private CheckBox maintainCheck;
    private CheckBox repairCheck;
    /**
     * Holds both DiscountItem and CommonListDTO entries; onItemClick branches on the runtime type.
     */
    ProductAdapter adapter2;

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Screen size is read first so that screenWidth is ready when showBanners sizes the
        // banner.
        initScreenSize();
        View parentView = inflater.inflate(R.layout.home_fragment, null);
        return parentView;
    }

    @Override
    public void onContentViewReady(View parentView) {
        //这里顺序很重要
        bindTitleViews(parentView);
        // bindViews builds the filter popup and hides the right button, which setListeners wires
        // later.
        bindViews(parentView);
    }

    public void initBanner() {
        bannerView = new SlidingPlayView(getActivity());
        // Caches the pull-to-refresh list in listView; showBanners casts it to ListView to add or
        // remove the banner header.
        listView = refreshView.getAbsListView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // bannerView must already exist here, so setupAdapter has to have run before the first
        // resume.
        bannerView.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerView.stopAutoPlay();
    }

    public void showBanners(ResponseProtocol respData) {
        try {
            Gson gson = new Gson();
            // The response data is parsed as a JSON array of banners; any parse or cast failure is
            // caught below and only printed.
            List<BannerDTO> bannerDTOs = gson.fromJson(respData.getData(),
                    new BannerListTypeToken(this).getType());
            if (bannerDTOs != null && !bannerDTOs.isEmpty()) {
                if (bannerView != null) {
                    bannerView.setLayoutParams(
                            new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenWidth / 2));
                    bannerView.setImagesUrl(bannerDTOs.toArray(
                            new BannerDTO[bannerDTOs.size()]));
                    // Adds the banner only while the list has no header yet, so repeated
                    // pull-downs do not stack copies; the false argument makes the header
                    // unselectable.
                    if (((ListView) listView).getHeaderViewsCount() <= 0) {
                        ((ListView) listView).addHeaderView(bannerView, null, false);
                    }
                }
            } else {
                // An empty or missing banner list removes the header, which changes the header
                // count that onItemClick subtracts.
                if (bannerView != null)
                    ((ListView) listView).removeHeaderView(bannerView);
            }
        } catch (Exception e) {
            System.out.println(Log.getStackTraceString(e));
        }
    }

    public void bindViews(View parentView) {
        rightButton = (Button) parentView.findViewById(R.id.btn_right);
        secondButton = (TextView) parentView.findViewById(R.id.second_btn);
        titleLayout = (RelativeLayout)parentView.findViewById(R.id.title_lay);
        initFilterPopup();
        hideButtons();
    }

    public void hideButtons() {
        // With this button gone, the filter toggle that onClick ties to it cannot be reached while
        // it stays hidden.
        rightButton.setVisibility(View.GONE);
    }

    public void initFilterPopup() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.select_pop_window, null);
        filterPopup = new PopupWindowView(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        officeCheck = (CheckBox)layout.findViewById(R.id.checkOffice);
        beautyCheck = (CheckBox)layout.findViewById(R.id.checkBeauty);
        maintainCheck = (CheckBox)layout.findViewById(R.id.checkMaintain);
        repairCheck = (CheckBox)layout.findViewById(R.id.checkRepair);
        officeCheck.setOnCheckedChangeListener(new FilterCheckedListener());
        beautyCheck.setOnCheckedChangeListener(new FilterCheckedListener());
        maintainCheck.setOnCheckedChangeListener(new FilterCheckedListener());
        repairCheck.setOnCheckedChangeListener(new FilterCheckedListener());
    }

    public void toggleFilter() {
        if (!filterPopup.isShowing()) {
            // Drops the popup below the title bar, shifted right by half the title bar's layout
            // width.
            filterPopup.showAsDropDown(titleLayout,
                    titleLayout.getLayoutParams().width / 2, 0);
        } else {
            filterPopup.dismiss();
        }
    }

    @Override
    public void setListeners() {
        // Calling super first installs the reload and pull-to-refresh listeners before the title
        // buttons are wired.
        super.setListeners();
        secondButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    protected void setupAdapter() {
        // Order matters: the adapter is set on the list before initBanner caches that same list
        // view.
        adapter2 = new ProductAdapter(getActivity());
        setListAdapter(adapter2);
        initBanner();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // List positions include header views, so the header count is subtracted. With the banner
        // header present, tapping position 3 reads adapter item 2, and tapping the banner at
        // position 0 fails the position >= headerSize check.
        int headerSize = 0;
        if (listView instanceof ListView) {
            headerSize = ((ListView) listView).getHeaderViewsCount();
        }
        if (adapter2.getItems().size() > position - headerSize && position >= headerSize
                && adapter2.getItem(position - headerSize) != null) {
            if(adapter2.getItem(position - headerSize) instanceof DiscountItem){
                DiscountItem discountItem = (DiscountItem)adapter2.getItem(position-headerSize);
                int couponId = ((DiscountItem) discountItem).getCouponGoodId();
                int storeId = ((DiscountItem) discountItem).getStoreId();
                // Both ids must be zero or more; a negative id shows an invalid-coupon toast
                // instead of opening the details.
                if(couponId > -1 && storeId > -1){
                    bundle.putInt("couponId",couponId);
                    bundle.putInt("storeId",storeId);
                    // The analytics attributes carry the title and both ids as strings.
                    Map<String,String> attr = new HashMap<String, String>();
                    attr.put("title",discountItem.getTitle());
                    attr.put("couponId", String.valueOf(couponId));
                    attr.put("storeId", String.valueOf(storeId));
                    MobclickAgent.onEvent(getActivity(), "c_couponDetail", attr);
                    BaseActivity.openActivity(getActivity(), DiscountDetailActivity.class, bundle);
                }else{
                    ToastUtils.show(getActivity(),"优惠劵商品无效!");
                }
            }else if(adapter2.getItem(position - headerSize) instanceof CommonListDTO){
                // Product rows pass their good id under the key pId.
                bundle.putInt("pId", ((CommonListDTO) adapter2.getItem(position - headerSize)).getGoodId());
                BaseActivity.openActivity(getActivity(), ProductDetailActivity.class, bundle);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadData() {
        super.loadData();
        // Banners and products reload together, driven by the inherited refreshing flag.
        requestData();
    }

    public void requestData() {
        //加载Banner
        if (refreshing) {
            loadingView.show();
            CmsBannerApi.getBanners("mall").subscribe(new HomeResponseCallback(this));
        }
        //加载商品列表
        fetchList(refreshing);

    }

    public void fetchList(final boolean refreshing) {
        // ProductListLoadTask runs on a background thread, and its result goes to
        // ProductListCallback on the UI thread executor, where views may be touched. The
        // refreshing value is passed explicitly so both tasks see the value of this call.
        Task.callInBackground(new ProductListLoadTask(this,refreshing)).continueWith(new ProductListCallback(this,refreshing), Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                toggleFilter();
                MobclickAgent.onEvent(getActivity(), "c_clickFilter");
                break;
            case R.id.second_btn:
                BaseActivity.openActivity(getActivity(), HomeSearchActivity.class, null);
                MobclickAgent.onEvent(getActivity(), "c_clickSearchIcon");
                break;
            default:
                break;
        }

    }

    /**
     * Each check box gets its own instance; the changed box is found by reference comparison with
     * the four check box fields.
     */
    class FilterCheckedListener implements CompoundButton.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(officeCheck == buttonView){

            }else if(beautyCheck == buttonView){

            }else if(maintainCheck == buttonView){

            }else if(repairCheck == buttonView){
                if(isChecked){

                }else{

                }
            }
        }
    }
}
