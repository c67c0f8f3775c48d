/*
 * Lets the user pick an address from AMap POI search results or from recently picked addresses.
 * With no search text, searchPoi fills the list from a JSON history stored under the class name,
 * plus a footer with a clear control. With search text, it starts an asynchronous AMap query whose
 * results arrive in onPoiSearched. A tapped row is merged into that history and returned to the
 * caller as an AddressPoiItem under the "data" extra. The static history helpers keep at most ten
 * entries, newest first, with no repeats.
 */
package com.dorlenor.activity.oncallmaintain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.application.UIApplication;
import com.dorlenor.bean.AddressPoiItem;
import com.dorlenor.util.KeyboardUtils;
import com.dorlenor.util.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 搜索Poi,高德的实现逻辑
 */
public class AddressSearchActivity extends BaseActivity implements View.OnClickListener,
        PoiSearch.OnPoiSearchListener {
    private ImageButton closeButton;
    private ImageButton rightButton3;
    private EditText searchEdit;
    private TextView historyHitView;
    ListView poiListView;
    BaseListAdapter<PoiItem> poiAdapter;
    private PoiSearch.Query poiQuery;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    View footerView;
    private TextView emptyHintView;// 搜索结果空提示语
    /**
     * Passed as the city argument of each PoiSearch.Query; it comes from the "cityCode" intent
     * extra and stays null when there are no extras.
     */
    String cityCode;// 城市编号

    /**
     * 二级页面Poi取出的搜索记录key
     */
    String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_search_activity);
        // The runtime class name is the storage key for history, so a subclass keeps its own
        // separate history.
        className = getClass().getName();
        if (intentExtras != null) {
            cityCode = intentExtras.getString("cityCode");
        }
        initViews();
        initData();
        initAdapter();
        // A null search text shows the stored history instead of querying, so the list is filled
        // before the user types anything.
        searchPoi(null, cityCode);

    }

    @Override
    protected void initViews() {
        closeButton = (ImageButton) findViewById(R.id.btnClose);
        rightButton3 = (ImageButton) findViewById(R.id.btnRight);
        searchEdit = (EditText) findViewById(R.id.search);
        historyHitView = (TextView) findViewById(R.id.address_his_hit);
        // The footer is inflated once and reused, so searchPoi can add it and remove it as the
        // list switches between history and search results.
        footerView = getLayoutInflater().inflate(R.layout.address_foot_subview, null);
        TextView clearView = (TextView) footerView.findViewById(R.id.clear_address);
        poiListView = (ListView) findViewById(R.id.address_poi_lv);
        emptyHintView = (TextView) findViewById(R.id.empty_hit_tv);

        clearView.setOnClickListener(new AddressSearchClearListener(this));
    }

    protected void initAdapter() {
        poiAdapter = new AddressSearchAdapter(this, this, R.layout.map_address_item_layout);
        poiListView.setAdapter(poiAdapter);
    }

    @Override
    protected void initData() {
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        closeButton.setOnClickListener(this);
        rightButton3.setOnClickListener(this);
        poiListView.setOnItemClickListener(this);
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // The empty hint is shown first and hidden only when the result has items, so a failed or
        // empty search leaves it visible.
        emptyHintView.setVisibility(View.VISIBLE);
        // Only a result code of 0 is handled as success; any other code changes nothing but the
        // hint.
        if (rCode == 0) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                ArrayList<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                if (poiItems != null && !poiItems.isEmpty()) {
                    emptyHintView.setVisibility(View.GONE);
                    // Appends to the adapter, which searchPoi cleared before it started the query.
                    poiAdapter.addAll(poiItems);
                }
            }
        }
    }

    protected void searchPoi(String searchText, String city) {
        // Each call starts from an empty list, whether it then loads history or starts a search.
        poiAdapter.clear();
        if (StringUtils.isEmpty(searchText)) {
            // 取本地存储的搜索历史
            String hisRecords = loadHistory(className);
            if (!StringUtils.isEmpty(hisRecords)) {
                Gson gson = new Gson();
                List<PoiItem> items =
                        gson.fromJson(hisRecords, new PoiItemTypeToken(this).getType());
                if (items != null && !items.isEmpty()) {
                    poiAdapter.addAll(items);
                    // The footer count is checked so repeated history loads don't attach the
                    // footer a second time.
                    if (poiListView.getFooterViewsCount() <= 0) {
                        poiListView.addFooterView(footerView);
                    }
                }
            }
        } else {
            // Search results never show the history footer.
            if (poiListView.getFooterViewsCount() > 0) {
                poiListView.removeFooterView(footerView);
            }
            pageIndex = 0;
            // Page 0, ten items per page, with an empty category string; the result comes back
            // through the listener set below.
            poiQuery = new PoiSearch.Query(searchText, "", city);
            poiQuery.setPageSize(10);
            poiQuery.setPageNum(pageIndex);
            poiSearch = new PoiSearch(this, poiQuery);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        }

    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        super.onItemClick(arg0, arg1, arg2, arg3);
        // 点击item把选中的地址返回
        if (arg0.getAdapter().getCount() > arg2
                && arg0.getAdapter().getItem(arg2) instanceof PoiItem) {
            PoiItem item = (PoiItem) arg0.getAdapter().getItem(arg2);
            List<PoiItem> list = new ArrayList<PoiItem>();
            if (item != null) {
                list.add(item);
            }
            // 保存到本地
            saveHistory(className, list);
            Intent intent = new Intent();
            Bundle mBundlePoiItem = new Bundle();
            if (item != null) {
                AddressPoiItem addressItem = new AddressPoiItem();
                addressItem.setProvinceName(item.getProvinceName());
                addressItem.setCityName(item.getCityName());
                addressItem.setDirection(item.getDirection());
                addressItem.setBusinessArea(item.getBusinessArea());
                addressItem.setmPoint(item.getLatLonPoint());// POI坐标
                addressItem.setTitle(item.getTitle());
                addressItem.setSnippet(item.getSnippet());// poi周边介绍
                mBundlePoiItem.putParcelable("data", addressItem);
            }
            // The extras bundle is attached even if empty, and the result is RESULT_OK in both
            // cases.
            intent.putExtras(mBundlePoiItem);
            setResult(RESULT_OK, intent);
            closeActivity(this);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem arg0, int arg1) {

    }

    /**
     * 保存搜索记录到本地
     * 
     * @param className
     *            二级页面取出的搜索记录key
     * @param items
     *            当前搜索得到的记录
     */
    public static void saveHistory(String className, List<PoiItem> items) {
        // 提取本地已有的历史数据
        String hisRecords = loadHistory(className);
        // Stays null when nothing is stored; mergeHistory accepts a null history.
        List<PoiItem> his = null;
        if (!StringUtils.isEmpty(hisRecords)) {
            Gson gson = new Gson();
            his = gson.fromJson(hisRecords, new PoiItemListTypeToken().getType());
        }
        // 当前搜索后得新的历史搜索数据
        List<PoiItem> sub = mergeHistory(his, items);
        // Storage is written only when the merged list has at least one item.
        if (sub != null && !sub.isEmpty()) {
            Gson gson = new Gson();
            String subRecords = gson.toJson(sub);
            UIApplication.getInstance().getStorage()
                    .put(className, subRecords);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity(this);
        KeyboardUtils.hideKeyboard(this);
    }

    public static String loadHistory(String className) {
        return UIApplication.getInstance().getStorage()
                .get(className);
    }

    public static List<PoiItem> mergeHistory(List<PoiItem> his, List<PoiItem> current) {
        // A copy-on-write list is used because its iterator works on a snapshot, so items can be
        // removed inside the loop below without an exception.
        CopyOnWriteArrayList<PoiItem> temp = new CopyOnWriteArrayList<PoiItem>();
        if (his != null && !his.isEmpty()) {
            temp.addAll(his);
        }
        // 将新增的加入集合
        if (current != null && !current.isEmpty()) {
            // New items go in front, so they rank before older history. Example: history [A, B]
            // and current [B] give [B, A, B].
            temp.addAll(0, current);
        }
        // 移除重复后面的
        for (PoiItem item : temp) {
            // For any item that appears again later, the later copy is removed and the first copy
            // is kept. In the example, [B, A, B] becomes [B, A]. This relies on PoiItem equality.
            if (item != null && (temp.lastIndexOf(item) > temp.indexOf(item)))
                temp.remove(temp.lastIndexOf(item));
        }
        // 最多保留10条记录
        while (temp.size() > 10) {
            // Trims from the end, so the oldest entries go first.
            temp.remove(temp.size() - 1);
        }
        return temp;
    }

    public static String buildAddressText(PoiItem item) {
        // Joins the six fields in order with no separators.
        return String.format("%s%s%s%s%s%s", item.getProvinceName(), item.getCityName(),
                item.getAdName(), item.getBusinessArea(), item.getDirection(), item.getSnippet());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                closeActivity(this);
                break;
            case R.id.btnRight:
                // An empty field makes searchPoi show the history instead of querying.
                searchPoi(String.valueOf(searchEdit.getText()), cityCode);
                break;
            default:
                break;
        }

    }
}
