/*
 * Shows the member's cars in a swipe-menu list, fetched from MyCarApi on create and again on each
 * new intent. The activity receives the list request's reply: success fills the adapter or shows
 * an empty layout, and a network error reveals the reload view. One inner listener routes row
 * taps, the add button and the swipe delete action. A row tap opens the maintenance list for cars
 * with a purchase time, or the car editor otherwise. Delete asks for confirmation first, and its
 * request reports to a separate listener.
 */
package com.dorlenor.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.maintenance.MaintenanceListActivity;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.gateway.api.MyCarApi;
import com.dorlenor.gateway.bean.MemberCarDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.DialogUtils;
import com.dorlenor.view.swipelistview.SwipeMenuListView;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

public class MyCarListActivity extends BaseActivity {

    private SwipeMenuListView carListView;
    private RelativeLayout emptyLayout;
    private Button addCarButton;
    private BaseListAdapter<MemberCarDTO> carAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_list_activity);
        initTitleBar();
        initReloadViews();
        initViews();
        initData();
        // Runs last so the views, listeners and adapter set up by the earlier calls exist before
        // results can be shown.
        loadData();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to the running instance re-fetches the list instead of keeping
        // the old rows.
        loadData();
    }

    @Override
    protected void initViews() {
        carListView = (SwipeMenuListView) findViewById(R.id.contact_listview);
        emptyLayout = (RelativeLayout) findViewById(R.id.add_the_car_layout);
        addCarButton = (Button) findViewById(R.id.add_the_car_btn);
        MyCarSwipeMenuCreator creator = new MyCarSwipeMenuCreator(this);
        carListView.setMenuCreator(creator);
        carListView.setDivider(null);
        carAdapter = new MyCarAdapter(this, this, R.layout.cat_list_item_layout);
        carListView.setAdapter(carAdapter);
    }

    @Override
    public void loadData() {
        showLoadingDialog(null);
        // This activity is passed as the callback target; its onSuccessResponse and
        // onErrorResponse below handle the reply.
        MyCarApi.listCars(this);
    }

    @Override
    protected void initData() {
        CarListItemListener mItemListener = new CarListItemListener();
        carListView.setOnItemClickListener(mItemListener);
        carListView.setOnItemSelectedListener(mItemListener);
        carListView.setOnMenuItemClickListener(mItemListener);
        addCarButton.setOnClickListener(mItemListener);
    }

    private void setupTitle() {
        setTitleBar(getResources().getString(R.string.my_car_list_title),
                R.drawable.back_selector);
        showLoadingDialog(null);
        MyCarApi.listCars(this);

    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        super.onSuccessResponse(response);
        // Dismissed before the code is checked, so both success and server-error replies clear the
        // dialog.
        dismissLoadingDialog();
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            showCarList(response.getData());
        } else {
            ToastUtils.show(this, response.getMsg());
        }
    }


    public void showCarList(String data) {

        // Gson returns null for null or empty data; a null list and an empty list are both treated
        // as no cars.
        List<MemberCarDTO> carList = gson.fromJson(data,new MyCarListTypeToken(this).getType());
        // Cleared first so a reload replaces the rows instead of appending to them.
        carAdapter.clear();
        // With no cars, the title has no right-hand action and the empty layout replaces the list;
        // with cars, the title gains the add-car action that onTitleRightClick handles.
        if(carList == null || carList.isEmpty()){
            setTitleBar(getResources().getString(R.string.my_car_list_title),
                    R.drawable.back_selector);
            carListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            carListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            setTitleBar(getResources().getString(R.string.my_car_list_title),
                    R.drawable.back_selector, 0,
                    getResources().getString(R.string.add_car_title));
            carAdapter.addAll(carList);
        }

    }



    @Override
    public void onErrorResponse(ResponseProtocol response) {
        super.onErrorResponse(response);
        dismissLoadingDialog();
        // Only the reload view is revealed; the list keeps whatever it was showing.
        reloadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleRightClick() {
        super.onTitleRightClick();
        openActivity(this, CarInfoActivity.class, null);
    }

    public void deleteCar(Integer carId) {
        // The reply goes to MyCarListResponseListener, not to this activity, so a delete result is
        // never parsed as a car list by onSuccessResponse.
        MyCarApi.deleteCar(carId, new MyCarListResponseListener(this));
    }

    class CarListItemListener implements android.view.View.OnClickListener,
            AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, SwipeMenuListView.OnMenuItemClickListener {
        final MyCarListActivity activity = MyCarListActivity.this;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            MemberCarDTO carDTO = carAdapter.getItem(position);
            if (carDTO != null) {
                bundle.putSerializable("carDTO", carDTO);
                // A car with a positive purchase time opens its maintenance list with
                // firstAddFinish false; a car with 0 or less opens CarInfoActivity in edit mode,
                // with the car under both carDTO and MemberCarDTO.
                if(carDTO.getBoughtAt() > 0) {
                    bundle.putBoolean("firstAddFinish", false);
                    openActivity(MyCarListActivity.this, MaintenanceListActivity.class, bundle);
                } else {
                    bundle.putBoolean("isEdit", true);
                    bundle.putSerializable("MemberCarDTO", carDTO);
                    openActivity(MyCarListActivity.this, CarInfoActivity.class, bundle);
                }
            }
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

        @Override
        public void onClick(View v) {
            if (R.id.add_the_car_btn == v.getId()) {
                openActivity(MyCarListActivity.this, CarInfoActivity.class, null);
            }
        }


        @Override
        public void onMenuItemClick(int position, com.dorlenor.view.swipelistview.SwipeMenu menu,
                                    int index) {
            // Only menu index 0 is handled; it leads to the delete confirmation. Other indexes do
            // nothing.
            switch (index) {
                case 0:
                    // The bounds and null checks skip a position that no longer matches the
                    // adapter, for example after a reload shortened the list.
                    if (carAdapter != null&&position<carAdapter.getCount() && carAdapter.getItem(position) != null) {
                        // The id is read now, so the confirm listener acts on this car even if the
                        // adapter changes while the dialog is open.
                        final int carId = carAdapter.getItem(position).getId();
                        if(carAdapter.getItems().size()>position){
                            // Confirm goes to MyCarItemClickListener, which carries the car id;
                            // cancel goes to MyCarRefreshClickListener.
                            DialogUtils.showConfirmDialog(MyCarListActivity.this, "温馨提示", "车辆删除后,对应的维保记录\n也会被删除","删除", "取消", new MyCarItemClickListener(this,carId), new MyCarRefreshClickListener(this));
                        }

                    }
                    break;

            }
        }
    }


}
