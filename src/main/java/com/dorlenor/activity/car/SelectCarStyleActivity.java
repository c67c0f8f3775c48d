/*
 * Lists the styles of the series carried by the incoming car. On a tap, it writes the chosen
 * style's name and id into that car and opens the activity class passed in under "cls", with the
 * car under "data". The style list is requested from CarApi by series id, and
 * CarStyleResponseListener receives the reply.
 */
package com.dorlenor.activity.car;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.gateway.api.CarApi;
import com.dorlenor.gateway.bean.MemberCarDTO;
import com.dorlenor.gateway.bean.StyleDTO;

public class SelectCarStyleActivity extends BaseActivity {

    /**
     * Stays 0 when no car was passed in, and the request is still sent with 0.
     */
    private int seriesId;
    private ListView listView;
    private MemberCarDTO car;
    BaseListAdapter<StyleDTO> adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_type_activity);
        Bundle bundle = getIntent().getExtras();
        if(bundle !=null){
            car = (MemberCarDTO) bundle.getSerializable("data");
            if (car != null){
                seriesId = car.getSeriesId();
            }
        }
        initViews();
        initData();
        adapter = new CarStyleAdapter(this,this, R.layout.car_type_series_item_layout);
        listView.setAdapter(adapter);
        loadData();
    }

    @Override
    protected void initViews() {
        initTitleBar();
        initReloadViews();
        setTitleBar("选择车款",R.drawable.back_selector);
        listView = (ListView) findViewById(R.id.list_view_select);
    }

    @Override
    protected void initData() {
        listView.setOnItemClickListener(this);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StyleDTO dto = adapter.getItem(position);
        car.setStyleName(dto.getName());
        car.setStyleId(dto.getId());
        Bundle data = new Bundle();
        data.putSerializable("data",car);
        // The destination comes from the caller's "cls" extra, which SelectCarTypeActivity
        // forwards, so this screen does not decide where the selection ends up.
        openActivity(this, (Class<?>) getIntent().getSerializableExtra("cls"), data);
    }

    @Override
    public void loadData() {
        // The loading view is shown before the request; CarStyleResponseListener receives the
        // result.
        loadingView.show();
        CarApi.getStylesBySeries(seriesId, new CarStyleResponseListener(this));
    }

}
