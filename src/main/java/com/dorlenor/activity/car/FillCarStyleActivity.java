/*
 * A step for choosing a style of the car's series. The car arrives in "data", and its series id
 * drives CarApi.getStylesBySeries with a FillCarStyleResponseListener. Tapping a style marks it as
 * the only selected one and copies its id and name into the car. The next button needs a
 * selection, then opens FillCarInfoActivity with the car under request code 1. A car returned from
 * that step is handed back as this screen's RESULT_OK result, and the screen closes.
 */
package com.dorlenor.activity.car;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.gateway.api.CarApi;
import com.dorlenor.gateway.bean.MemberCarDTO;
import com.dorlenor.gateway.bean.StyleDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xutils.annotation.ContentView;
import com.xutils.annotation.ViewInject;

/**
 * 完善车系
 */
@ContentView(R.layout.choice_car_style_activity)
public class FillCarStyleActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.list_view_select)
    private ListView styleListView;

    @ViewInject(R.id.btn_next)
    private Button nextButton;


    private MemberCarDTO car;

    /**
     * The series whose styles are loaded, taken from the car in "data"; it stays 0 when no car is
     * passed.
     */
    private int seriesId;

    BaseListAdapter<StyleDTO> styleAdapter;

    @ViewInject(R.id.icon_car_image)
    private SimpleDraweeView carImage;

    @ViewInject(R.id.car_info)
    private TextView carInfoText;

    @ViewInject(R.id.car_plate)
    private TextView plateText;


    @ViewInject(R.id.car_style_hit)
    private TextView styleHintText;

    private int selectedPosition = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (intentExtras != null) {
            car = (MemberCarDTO) intentExtras.getSerializable("data");
            if(car!=null){
                seriesId = car.getSeriesId();
            }
        }

        initViews();
        initData();

        // The adapter and item clicks are wired before the first load starts.
        styleAdapter = new FillCarStyleAdapter(this,this, R.layout.car_style_item_layout);
        styleListView.setAdapter(styleAdapter);
        styleListView.setOnItemClickListener(this);
        loadData();
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleBar("选择车款", R.drawable.back_selector);


        initReloadViews();
    }

    @Override
    public void loadData() {
        // Shows the loading view, then requests the styles of seriesId; the listener is given this
        // activity.
        loadingView.show();
        CarApi.getStylesBySeries(this.seriesId, new FillCarStyleResponseListener(this));
    }

    final void showCarHeader() {
        if (car != null) {
            this.carImage.setImageURI(Uri.parse(car.getBrandLogo()));
            this.carInfoText.setText(car.getBrandName() + " " + car.getSeriesName());
            this.plateText.setText(car.getPlate());

            // The hint is filled by String.format from a resource string, using the brand and
            // series name.
            String car_style = getResources().getString(R.string.car_style_txt);
            this.styleHintText.setText(String.format(car_style,car.getBrandName() + " " + car.getSeriesName()));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        // Clearing every item's flag first keeps exactly one style marked. The tapped style's id
        // and name are then copied into the car, so the last tap wins.
        for (StyleDTO s : styleAdapter.getItems()) {
            s.setSelect(false);
        }
        selectedPosition = position;
        StyleDTO style = styleAdapter.getItem(position);
        style.setSelect(true);

        if(car!=null){
            car.setStyleId(style.getId());
            car.setStyleName(style.getName());
        }


        // Redraws the list so the selection marks update.
        styleAdapter.notifyDataSetChanged();
    }


    @Override
    protected void initData() {
        nextButton.setOnClickListener(this);
    }

    /**
     * 检查是否选择了车款
     */
    public boolean checkStyleSelected() {
        // Fails, with a toast, while selectedPosition is still -1.
        boolean result = true;
        String errorMsg = "";
        if (selectedPosition == -1) {
            result = false;
            errorMsg = "请选择车款";
        }
        if (!StringUtils.isEmpty(errorMsg)) {
            ToastUtils.show(this, errorMsg);
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the FillCarInfoActivity step. Only a MemberCarDTO under "data" decides
        // the outcome, since the result code is not read. That car replaces the field and is
        // returned as this screen's result before it closes.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    car = (MemberCarDTO) data.getSerializableExtra("data");
                    if (car != null) {
                        Bundle result = new Bundle();
                        result.putSerializable("data", car);
                        setResult(RESULT_OK, new Intent().putExtras(result));
                        closeActivity(this);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                if (checkStyleSelected()) {
                    Bundle bundle = new Bundle();
                    // Passes the car, which now holds the chosen style, to the mileage and date
                    // step.
                    bundle.putSerializable("data", car);
                    openActivityForResult(this, FillCarInfoActivity.class,bundle,1);
                }
                break;
            default:
                break;
        }
    }
}
