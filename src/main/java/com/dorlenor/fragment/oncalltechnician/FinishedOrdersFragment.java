/*
 * Shows the technician's finished orders in a pull-to-refresh list fetched 15 at a time.
 * onCreateView finds the list, the reload view and the hint; onActivityCreated then binds
 * listeners, builds the adapter, attaches it and starts a refresh, so it relies on those views
 * existing. A pull sets refreshing through FinishedOrdersRefreshListener and calls reloadPage,
 * which picks the page and calls loadOrders; FinishedOrdersCallback writes the results back into
 * the package-visible fields. Tapping a row opens a detail screen chosen by the order's service
 * type.
 */
package com.dorlenor.fragment.oncalltechnician;

import android.os.Bundle;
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
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.gateway.api.TechnicianOrderApi;
import com.dorlenor.gateway.bean.BaseApiQuery;
import com.dorlenor.gateway.bean.TechnicianFinishedOrderDTO;
import com.dorlenor.view.UIReLoadView;
import com.dorlenor.view.pullrefresh.PullToRefreshAbsListView;

public class FinishedOrdersFragment extends Fragment implements AdapterView.OnItemClickListener {

    protected PullToRefreshAbsListView listView;

    protected UIReLoadView reloadView;

    /**
     * Found in onCreateView; FinishedOrdersCallback sets its text and visibility.
     */
    TextView noDataHint;

    protected BaseListAdapter adapter;
    /**
     * Page number sent with each request; only reloadPage changes it.
     */
    protected int pageIndex = 0;
    /**
     * True for a pull-down and false for a pull-up; read by reloadPage and by the callback to
     * decide between clearing and appending.
     */
    protected boolean refreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // findViewById gives null for an id the layout lacks; bindListeners and stopRefreshing
        // check for null, autoRefresh does not.
        View view = inflater.inflate(R.layout.pull_list_fragment, null);
        listView = (PullToRefreshAbsListView) view.findViewById(R.id.pulltorefreshView);
        reloadView = (UIReLoadView) view.findViewById(R.id.uiReLoadView);
        noDataHint = (TextView)view.findViewById(R.id.no_data_hit);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listeners and the adapter are in place before autoRefresh, so the load it leads to
        // has a callback target and an adapter to fill.
        bindListeners();
        initAdapter();
        listView.getAbsListView().setAdapter(adapter);
        autoRefresh();
    }

    private void initAdapter() {
        adapter = new FinishedOrderAdapter(this, getActivity(), R.layout.technician_order_finish_item_layout);
    }

    public void loadOrders() {
        // The page size 15 here matches the divisor in reloadPage and the threshold in isFullPage;
        // changing one means changing all three.
        TechnicianOrderApi.getFinishedOrders(new BaseApiQuery(pageIndex, 15), new FinishedOrdersCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TechnicianFinishedOrderDTO dto = (TechnicianFinishedOrderDTO) adapter.getItem(position);
        if (dto.getServiceType() != null && dto.getServiceType() == 3) {
            Bundle bundle = new Bundle();
            bundle.putInt("orderId", dto.getId());
            BaseActivity.openActivity(getActivity(), TechnicianOrder3DetailActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("orderId", dto.getId());
            BaseActivity.openActivity(getActivity(), TechnicianOrderDetailActivity.class, bundle);
        }
    }

    /**
     * Pull-down resets to page 0; pull-up asks for the page after the orders already loaded, e.g. 1
     * for the second batch of 15, so a failed page is asked for again.
     */
    public void reloadPage() {
        if (refreshing) {
            pageIndex = 0;
        } else {
            // Integer division: 44 loaded rows give page 2, and 45 give page 3.
            pageIndex = adapter.getCount() / 15;
        }
        loadOrders();
    }

    public boolean isAdapterEmpty(BaseAdapter adapter) {
        // A null adapter counts as not empty, so the callback then leaves the hint hidden.
        return adapter != null && adapter.getCount() < 1;
    }

    public void bindListeners() {
        if (reloadView != null) {
            reloadView.setClickLoadListener(new FinishedOrdersReloadListener(this));
        }

        if (listView != null) {
            listView.getAbsListView().setOnItemClickListener(this);
            listView.setOnRefreshListener(new FinishedOrdersRefreshListener(this));
        }
    }

    public void autoRefresh() {
        // Called at start-up and by FinishedOrdersReloadListener after its network check.
        listView.doPullRefreshing(true, 500L);
    }

    public void stopRefreshing() {
        if (listView != null) {
            // Both indicators are completed, so callers need not know which gesture started the
            // request.
            listView.onPullDownRefreshComplete();
            listView.onPullUpRefreshComplete();
        }
    }

    public boolean isFullPage(int size) {
        // A page of 15 or more orders counts as full, meaning a further page may exist.
        return size >= 15;
    }
}
