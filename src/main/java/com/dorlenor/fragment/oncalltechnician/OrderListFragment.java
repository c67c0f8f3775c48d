/*
 * Shows the technician's current orders in a pull-to-refresh list, loaded 15 at a time, and opens
 * an order's detail screen when a row is tapped. Once the activity is created, listeners are
 * bound, the adapter is set and a pull-down refresh starts; OrderRefreshListener sets isRefreshing
 * and calls loadNextPage, which picks the page and calls loadOrders, whose OrderListCallback fills
 * the adapter. Orders are marked new by checking their ids against an id map cached in application
 * storage under this class's name.
 */
package com.dorlenor.fragment.oncalltechnician;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.oncalltechnician.TechnicianOrder3DetailActivity;
import com.dorlenor.activity.oncalltechnician.TechnicianOrderDetailActivity;
import com.dorlenor.adapter.OrderListAdapter;
import com.dorlenor.application.UIApplication;
import com.dorlenor.gateway.api.TechnicianOrderApi;
import com.dorlenor.gateway.bean.BaseApiQuery;
import com.dorlenor.gateway.bean.TechnicianOrderDTO;
import com.dorlenor.util.StringUtils;
import com.dorlenor.view.UIReLoadView;
import com.dorlenor.view.pullrefresh.PullToRefreshAbsListView;
import com.google.gson.Gson;

import bolts.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class OrderListFragment extends Fragment implements AdapterView.OnItemClickListener {

    protected OrderListAdapter adapter;

    protected UIReLoadView reloadView;

    protected PullToRefreshAbsListView pullToRefreshView;

    TextView noDataView;

    protected int page = 0;
    /**
     * True for a pull-down refresh, false for a pull-up load; set by OrderRefreshListener and read
     * here and in OrderListCallback.
     */
    protected boolean isRefreshing = false;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.pull_list_fragment, null);
        pullToRefreshView = (PullToRefreshAbsListView) rootview.findViewById(R.id.pulltorefreshView);
        reloadView = (UIReLoadView) rootview.findViewById(R.id.uiReLoadView);
        noDataView = (TextView) rootview.findViewById(R.id.no_data_hit);
        return rootview;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners and the adapter are in place before the first refresh starts, since
        // OrderListCallback writes into the adapter.
        bindListeners();
        createAdapter();
        pullToRefreshView.getAbsListView().setAdapter(adapter);
        startPullRefresh();
    }

    private void createAdapter() {
        adapter = new OrderListAdapter();
    }

    /**
     * 执行加载订单
     */
    public void loadOrders() {

        // Sends the current page with a page size of 15, the size isFullPage and loadNextPage also
        // assume.
        TechnicianOrderApi.getCurrentOrders(new BaseApiQuery(page, 15), new OrderListCallback(this));

    }

    /**
     * trimCache runs first on the calling thread, and the map is serialized here too; only the
     * storage write goes to a background task.
     */
    public void saveCache(String key, Map<Integer, String> map) {
        trimCache(key);
        final String str = new Gson().toJson(map);
        Task.callInBackground(new SaveCacheTask(this, key, str));

    }

    public String readCache(String key) {
        return UIApplication.instance.getStorage().get(key);
    }

    public void trimCache(String key) {
        String cacheValue = readCache(key);
        if (!StringUtils.isEmpty(cacheValue)) {
            Map<Integer, String> cachedData = new Gson().fromJson(cacheValue, new CachedOrderMapTypeToken(this).getType());
            // Once the stored id map holds 500 or more entries, the stored value is cleared.
            if (cachedData.size() >= 500) {
                UIApplication.instance.getStorage().put(key, "");
            }
        }
    }

    /***
     * 根据缓存，将订单标记为新订单
     * */
    public List<TechnicianOrderDTO> markNewOrders(List<TechnicianOrderDTO> orderlist) {

        // An order is new when its id is absent from the cached map. With cached ids {12} and a
        // page holding 12 and 40, only 40 is marked new and the saved map becomes {12, 40}. With
        // no cache, every order is marked new. The same list is returned with its flags set in
        // place.
        String key = OrderListFragment.class.getName();
        if (null != orderlist && !orderlist.isEmpty()) {
            String mapCache = readCache(key);
            if (!StringUtils.isEmpty(mapCache)) {
                Map<Integer, String> cachedData = new Gson().fromJson(mapCache, new OrderIdMapTypeToken(this).getType());
                List<TechnicianOrderDTO> newOrderList = new ArrayList<>();
                for (TechnicianOrderDTO order : orderlist) {
                    if (null != order) {
                        boolean newFlag = false;
                        // A missing id is recorded at once, so that order is not marked new again
                        // on a later load.
                        if (StringUtils.isEmpty(cachedData.get(order.getId()))) {
                            //putId
                            cachedData.put(order.getId(), order.getId() + "");
                            newFlag = true;
                        }
                        order.setNewOrderl(newFlag);
                        if (newFlag)
                            newOrderList.add(order);
                    }
                }
                saveCache(OrderListFragment.class.getName(), cachedData);
            } else {
                Map<Integer, String> cachedData = new HashMap<>();
                for (TechnicianOrderDTO order : orderlist) {
                    if (null != orderlist) {
                        order.setNewOrderl(true);
                    }
                    cachedData.put(order.getId(), order.getId() + "");
                }
                saveCache(OrderListFragment.class.getName(), cachedData);
            }
        }
        return orderlist;
    }

    /**
     * 执行加载更多
     */
    public void loadNextPage() {
        // A pull-down restarts at page 0; a pull-up asks for the page after the rows held, so 30
        // rows give page 2.
        if (isRefreshing) {
            page = 0;
        } else
            page = adapter.getCount() / 15;

        loadOrders();
    }

    /**
     * 判断是否有数据
     */
    public boolean isAdapterEmpty(BaseAdapter adapter) {

        // A null adapter counts as not empty.
        if (null != adapter && adapter.getCount() < 1) {
            return true;
        }
        return false;
    }

    /**
     * 绑定事件
     */
    public void bindListeners() {

        if (null != reloadView) {
            reloadView.setClickLoadListener(new ReloadClickHandler(this));
        }
        if (null != pullToRefreshView) {
            pullToRefreshView.getAbsListView().setOnItemClickListener(this);
            pullToRefreshView.setOnRefreshListener(new OrderRefreshListener(this));
        }
    }

    /**
     * 开始下拉刷新
     */
    public void startPullRefresh() {
        pullToRefreshView.doPullRefreshing(true, 500L);
    }

    /**
     * 停止下拉刷新
     */
    public void stopPullRefresh() {
        if (pullToRefreshView != null) {
            // Both indicators are ended because the request may have come from either a pull-down
            // or a pull-up.
            pullToRefreshView.onPullDownRefreshComplete();
            pullToRefreshView.onPullUpRefreshComplete();
        }
    }

    /***
     * 是否还有后续页面
     */
    public boolean isFullPage(int dataSize) {
        // A full page of 15 means more may follow; fewer means the end was reached.
        return dataSize >= 15;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        TechnicianOrderDTO orderDTO = (TechnicianOrderDTO) adapter.getItem(position);
        // Tapping clears the new mark and redraws the list before the detail screen opens.
        orderDTO.setNewOrderl(false);
        adapter.notifyDataSetChanged();
        Bundle bundle = new Bundle();

        bundle.putInt("orderId", orderDTO.getId());
        // Service type 3 opens its own detail activity; every other type uses the general one,
        // both given the order id.
        if (orderDTO.getServiceType() == 3) {
            BaseActivity.openActivity(getActivity(), TechnicianOrder3DetailActivity.class, bundle);
        } else {
            BaseActivity.openActivity(getActivity(), TechnicianOrderDetailActivity.class, bundle);
        }

    }
}
