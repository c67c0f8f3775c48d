/*
 * Lists service orders for a store, with a search box and a store picker, and opens the right
 * detail or payment screen for a tapped order. loadData fetches orders using the chosen store id,
 * the search keyword and the current page. onSuccessResponse tells the order reply from the
 * store-list reply by URL and fills the matching adapter. The picked store is kept as the tag of
 * storeListView, so the popup must be built before the first loadData. The store list is fetched
 * once and cached in stores for later popup openings.
 */
package com.dorlenor.activity.oncalladviser;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.oncallmaintain.CarMainTainOrderDetailActivity;
import com.dorlenor.activity.oncallmaintain.CarManTainPayActivity;
import com.dorlenor.activity.oncallwash.WashOrderDeatilActivity;
import com.dorlenor.activity.oncallwash.WashOrderPayActivity;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.api.ServiceOrderApi;
import com.dorlenor.gateway.api.CbyStoreApi;
import com.dorlenor.gateway.enums.ActivityTarget;
import com.dorlenor.gateway.enums.OrderStatus;
import com.dorlenor.gateway.enums.OrderType;
import com.dorlenor.gateway.enums.PayStatus;
import com.dorlenor.gateway.bean.DealerStoreDTO;
import com.dorlenor.gateway.bean.ServiceOrderListDTO;
import com.dorlenor.view.pullrefresh.PullToRefreshAbsListView;
import com.norvivia.protocol.ResponseProtocol;
import com.xutils.annotation.ContentView;
import com.xutils.annotation.ViewInject;

import java.util.List;

/***
 * 检测报告列表
 */
@ContentView(R.layout.adviser_report_list_act)
public class AdviserReportsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.pulltorefreshView)
    private PullToRefreshAbsListView pullRefreshView;
    /**
     * Holds the order rows; onSuccessResponse refills it, and onItemClick reads it through the
     * list's adapter.
     */
    private BaseListAdapter<ServiceOrderListDTO> orderAdapter;

    @ViewInject(R.id.store_view)
    private View storeView;
    /**
     * Loading view shown in the store popup while the store list is still loading; it is swapped
     * with storeListView when data arrives.
     */
    private View loadingView2;
    /**
     * Cache of the store list; it stays null until the first store reply, so the popup fetches
     * stores only on its first opening.
     */
    private List<DealerStoreDTO> stores;
    @ViewInject(R.id.store_tv)
    TextView storeText;

    @ViewInject(R.id.search_edit)
    private EditText searchEdit;
    @ViewInject(R.id.search_view)
    private View searchView;

    /**
     * Left package-private, like storeListView, storeAdapter and storeText, so
     * StoreItemClickListener can dismiss the popup, read the picked store and update the label.
     */
    PopupWindow storePopup;
    ListView storeListView;
    BaseListAdapter<DealerStoreDTO> storeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before loadData: it builds storeListView inside createStorePopup, and
        // loadData reads that view's tag.
        initViews();
        initData();
        loadData();
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleBar("检测报告", R.drawable.back_selector);

        createStorePopup();

        storeView.setOnClickListener(this);
        orderAdapter = new ServiceOrderAdapter(this, this, R.layout.adviser_reports_item);
        pullRefreshView.getAbsListView().setAdapter(orderAdapter);
    }

    /**
     * Builds the store popup once: a white FrameLayout stacks the store list and a centred loading
     * view, so either can be shown while the other is hidden.
     */
    private void createStorePopup(){
        storeAdapter = new DealerStoreAdapter( this,this, R.layout.store_spinner_dropdown_item);

        FrameLayout frameLayout = new FrameLayout( this );
        frameLayout.setBackgroundColor( Color.WHITE);

        storeListView = new ListView( this );
        storeListView.setAdapter( storeAdapter );
        frameLayout.addView(storeListView);

        loadingView2 = getLayoutInflater().inflate( R.layout.loading_view,frameLayout,false);
        loadingView2.setVisibility( View.VISIBLE );

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        layoutParams2.gravity = Gravity.CENTER;
        loadingView2.setLayoutParams( layoutParams2 );

        frameLayout.addView( loadingView2 );

        // Converts 200dp to pixels so the popup keeps the same physical height; at a density of
        // 2.0 this gives 400px.
        int height = (int) (getResources().getDisplayMetrics().density * 200);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        storePopup = new PopupWindow(frameLayout,
                FrameLayout.LayoutParams.MATCH_PARENT, height, true);
        storePopup.setBackgroundDrawable(new BitmapDrawable());

        storeListView.setOnItemClickListener( new StoreItemClickListener( this ) );
    }

    @Override
    protected void initData() {
        initPullToRefresh();
        initReloadViews();
        storeView.setOnClickListener( this );
        searchView.setOnClickListener( this );// 搜索
    }

    /**
     * Store id comes from the store picked in the popup, falling back to the store saved in
     * AppSettings before any pick is made (null when none is saved).
     */
    @Override
    public void loadData() {
        Integer storeId = 0;
        Object obj = storeListView.getTag();
        if( obj != null && obj instanceof DealerStoreDTO ){
            storeId = ((DealerStoreDTO)obj).getId();
        } else {
            storeId = AppSettings.getInstance().getStoreId();
        }

        // An empty search box is sent as the keyword "all", so every request carries a keyword.
        String keyword = searchEdit.getText().toString();
        if( TextUtils.isEmpty( keyword ) ) {
            keyword = "all";
        }
        // pageIndex is shared with onClick and StoreItemClickListener, which reset it to 0 before
        // calling here for a fresh query.
        ServiceOrderApi.searchServiceOrders(storeId, keyword, pageIndex, this);
    }

    @Override
    public void onClick( View view ) {
        switch (view.getId()) {
            case R.id.store_view:
                if( storePopup != null && storePopup.isShowing() ){
                    storePopup.dismiss();
                }
                // The first opening shows the loading view and requests stores; later openings
                // refill the adapter from the cached stores with no request.
                if( storePopup != null && !storePopup.isShowing() ){// 显示小店列表
                    storePopup.showAsDropDown( storeView);
                    if( stores == null ) {
                        loadingView2.setVisibility( View.VISIBLE );
                        storeListView.setVisibility( View.GONE);
                        loadStores();
                    } else {
                        storeAdapter.clear();
                        storeAdapter.addAll( stores );
                        storeListView.setVisibility( View.VISIBLE );
                        loadingView2.setVisibility( View.GONE);
                    }
                }
                break;
            case R.id.search_view:
                // A new search restarts from page 0 and sets hasFooter, so the reply replaces the
                // list instead of adding to it.
                startRefresh();
                pageIndex = 0;
                hasFooter = true;
                loadData();
                break;
        }
    }

    @Override
    public boolean isEmptyAllowed() {
        closeActivity( this );
        return true;
    }

    @Override
    public void onSuccessResponse( ResponseProtocol response ) {
        stopRefresh();
        // Any other response code is ignored here, and the list and popup stay as they were.
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            String url = response.getUrl();

            // Both requests report back here, so the reply is routed by its URL to either the
            // order search results or the store list.
            if( url.contains("/api/member/myOrder/searchServiceOrders")) {// 查询订单
                List<ServiceOrderListDTO> orders = gson.fromJson( response.getData(), new ServiceOrderListTypeToken( this ).getType() );
                // hasFooter set means a fresh query (a search or a store pick), so earlier rows
                // are cleared; otherwise new rows are appended.
                if( hasFooter ){
                    orderAdapter.clear();
                }
                orderAdapter.addAll( orders );
            } else if( url.contains( CbyStoreApi.cityStorePath )) {// 获取小店列表
                stores = gson.fromJson( response.getData(), new DealerStoreListTypeToken( this ).getType() );
                if( storeAdapter != null ){
                    storeAdapter.clear();
                    storeAdapter.addAll( stores );
                }
                // Swaps the loading view for the list; if the popup is open, this shows the stores
                // just loaded.
                if( storeListView != null && loadingView2 != null ){
                    storeListView.setVisibility( View.VISIBLE );
                    loadingView2.setVisibility( View.GONE );
                }
            }
        }
    }

    @Override
    public void onErrorResponse( ResponseProtocol response ) {
        super.onErrorResponse( response );
    }

    @Override
    public void startRefresh() {
        super.startRefresh();
    }

    @Override
    public void stopRefresh() {
        super.stopRefresh();
    }

    @Override
    public void onItemClick( AdapterView<?> adapterView, View view, int i, long l ) {
        Adapter adapter = adapterView.getAdapter();
        Object object = adapter.getItem(i);
        if( object instanceof ServiceOrderListDTO ){
            openOrderDetail((ServiceOrderListDTO) object);
        }
    }

    /**
     * Picks the target screen from the order type and status and passes the order id as "orderId".
     * Wash orders still in the created state go to payment, and other wash orders go to details.
     * Maintenance and repair orders go to payment only when serviced and unpaid; for example, a
     * serviced and paid order opens the detail screen. Orders of any other type open nothing.
     */
    private void openOrderDetail( ServiceOrderListDTO order ) {
        Bundle bundle = new Bundle();
        bundle.putInt( "orderId", order.getId() );
        String payStatus = order.getPaymentStatus();
        String orderStatus = order.getOrderStatus();
        if (OrderType.ONCALLWASH.getCode().equals(order.getOrderType())) {// 上门洗车订单
            // Logs an analytics event for each wash order opened.
            com.umeng.analytics.MobclickAgent.onEvent(this, "mine_washOrder");
            if (OrderStatus.isCreated(order.getOrderStatus())) {
                openActivity(this, WashOrderPayActivity.class, bundle);
            } else {
                openActivity(this, WashOrderDeatilActivity.class, bundle);
            }
        } else if( OrderType.ONCALLMAINTAIN.getCode().equals( order.getOrderType()) ||
                OrderType.ONCALLREPAIR.getCode().equals( order.getOrderType()) ){// 上门保养、上门维修
            // The order type is passed on so the shared maintenance screens know whether they show
            // maintenance or repair.
            if( ActivityTarget.isOncallMaintain( order.getOrderType() ) ){
                bundle.putString("orderType", OrderType.ONCALLMAINTAIN.getCode());
            } else if( ActivityTarget.isOncallRepair( order.getOrderType() ) ){
                bundle.putString("orderType", OrderType.ONCALLREPAIR.getCode());
            }
            if( OrderStatus.isServiced( orderStatus ) && PayStatus.isUnpaid( payStatus ) ){// 如果已服务且未付款，进入支付页面
                openActivity(this, CarManTainPayActivity.class, bundle);
            } else {
                openActivity(this, CarMainTainOrderDetailActivity.class, bundle);
            }
        }
    }

    /**
     * Requests stores only while none are cached; onSuccessResponse handles the reply.
     */
    private void loadStores() {
        if( stores == null ){
            CbyStoreApi.getStoresByCity( 1,this );
        }
    }
}
