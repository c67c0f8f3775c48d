/*
 * Lists the series of the brand carried by the incoming car, grouped into categories. On a tap, it
 * stores the series id and name in the car and opens SelectCarStyleActivity. The series are
 * requested from CarApi by brand id, with CarTypeResponseListener as the callback. showSeries
 * turns a map of category name to series list into adapter categories. The "cls" extra is passed
 * along unchanged, so the style screen knows which activity to open last.
 */
package com.dorlenor.activity.car;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.CarTypeAdapter;
import com.dorlenor.gateway.api.CarApi;
import com.dorlenor.gateway.bean.Category;
import com.dorlenor.gateway.bean.MemberCarDTO;
import com.dorlenor.gateway.bean.SeriesDTO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SelectCarTypeActivity extends BaseActivity {

    private ListView listView;

    private CarTypeAdapter adapter;
    private MemberCarDTO car;

    /**
     * 0 when no car was passed in.
     */
    private int brandId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_type_activity);
        Bundle bundle = getIntent().getExtras();
        if(bundle !=null){
            car = (MemberCarDTO) bundle.getSerializable("data");
            if(car != null) {
                brandId = car.getBrandId();
            }
        }
        initViews();
        initData();
        adapter = new CarTypeAdapter(this);
        listView.setAdapter(adapter);
        loadData();
    }

    @Override
    protected void initViews() {
        initTitleBar();
        initReloadViews();
        setTitleBar("选择车系",R.drawable.back_selector);
        listView = (ListView) findViewById(R.id.list_view_select);
    }

    @Override
    protected void initData() {
        listView.setOnItemClickListener(this);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SeriesDTO dto = (SeriesDTO) adapter.getItem(position);
        car.setSeriesId(dto.getSeriesId());
        car.setSeriesName(dto.getSeriesName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",car);
        // Forwarded so that SelectCarStyleActivity can open whichever activity the original caller
        // chose.
        bundle.putSerializable("cls", getIntent().getSerializableExtra("cls"));
        openActivity(this, SelectCarStyleActivity.class, bundle);
    }

    @Override
    public void loadData() {
        loadingView.show();
        CarApi.getSeriesByBrand(brandId, new CarTypeResponseListener(this));
    }


    /**
     * Categories are appended in the map's iteration order, which for a LinkedHashMap is insertion
     * order; existing categories are not cleared, so a second call adds them again.
     */
    void showSeries(LinkedHashMap<String, ArrayList<SeriesDTO>> cate) {

        for (Map.Entry<String, ArrayList<SeriesDTO>> entry : cate.entrySet()) {
            Category category = new Category(entry.getKey(), entry.getValue());
            adapter.addCategory(category);
        }
        // A single notification after all categories are added, not one per category.
        adapter.notifyDataSetChanged();

    }

}
