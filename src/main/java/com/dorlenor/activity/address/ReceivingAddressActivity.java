package com.dorlenor.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.MaintenanceListAdapter;
import com.dorlenor.gateway.api.MemberAddressApi;
import com.dorlenor.gateway.bean.BaseApiQuery;
import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.view.swipelistview.SwipeMenu;
import com.dorlenor.view.swipelistview.SwipeMenuListView;
import com.norvivia.protocol.ResponseProtocol;

import java.io.Serializable;
import java.util.List;

/**
 * Lets the member choose a receiving address and returns it under "data" when leaving the screen.
 */
public class ReceivingAddressActivity extends BaseActivity {
    private SwipeMenuListView listView;
    private int	  type;

    public static final int ACTION_NONE          = 0;
    private MaintenanceListAdapter adapter;
    public static final  int REQUEST_ADDRESS_EDIT = 1;
    private              MemberAddressDTO selectedAddress = null;
    private              boolean               autoSelect      = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(intentExtras!=null){
            type = intentExtras.getInt("type");
        }
        setContentView(R.layout.receiving_address);
        initTitleBar();
        initReloadViews();
        initViews();
        initData();
        initData3();
    }

    private void initData3() {
        setTitleBar(getResources().getString(R.string.receiving_address_title), R.drawable.back_selector, 0, getResources().getString(R.string.control_address_title));
        if (intentExtras != null) {
            // Takes the caller's current address as the initial selection, so the adapter can mark
            // it.
            if (intentExtras.getSerializable("data") != null && intentExtras.getSerializable("data") instanceof MemberAddressDTO) {
                selectedAddress = (MemberAddressDTO) getIntent().getExtras().getSerializable("data");
            }
            type = intentExtras.getInt("type");
        }
        loadAddresses();
    }

    public void loadAddresses(){
        loadingView.show();
        MemberAddressApi.listAddresses(new BaseApiQuery(1, 1000), type, this);
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        super.onSuccessResponse(response);
        loadingView.hideNow();
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            // singleAddress is true only for exactly one address, and the adapter is told.
            List<MemberAddressDTO> addresses = gson.fromJson(response.getData(), new ReceivingAddressTypeToken(this).getType());
            if (addresses != null && !addresses.isEmpty()){
                boolean  singleAddress;
                singleAddress = addresses.size() == 1;
                adapter = new MaintenanceListAdapter(getApplicationContext(), 0, selectedAddress, singleAddress);
                adapter.addAll(addresses);
                listView.setAdapter(adapter);
                if (null != selectedAddress){
                    // autoSelect stays true only if the previous selection is no longer in the
                    // returned list, for example after it was deleted elsewhere.
                    autoSelect = true;
                    for (int i = 0; i < addresses.size(); i++){
                        if (selectedAddress.getId() == addresses.get(i).getId()){
                            autoSelect = false;
                        }
                    }
                }
            }
            else {
                // An empty or null list also turns on auto-selection and clears any rows left from
                // an earlier load.
                autoSelect = true;
                if (null != adapter && adapter.getCount() > 0){
                    adapter.clear();
                }
            }
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        super.onErrorResponse(response);
        loadingView.hideNow();
    }

    @Override
    protected void initViews() {
        listView = (SwipeMenuListView) findViewById(R.id.contact_listview);
        listView.setDivider(null);
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // When autoSelect is set, the result is the first primary address, else the first row,
        // else nothing. RESULT_OK is sent even with no address.
        if (autoSelect && adapter != null){
            selectedAddress = null;
            if (null != adapter){
                for (int i = 0; i < adapter.getCount() && null != adapter; i++) {
                    if (adapter.getItem(i).isPrimary()) {
                        selectedAddress = adapter.getItem(i);
                        break;
                    }
                }
            }

            if (null == selectedAddress && null  != adapter && adapter.getCount() > 0){
                selectedAddress = adapter.getItem(0);
            }
        }
        if (null != selectedAddress) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", selectedAddress);
            intent.putExtras(bundle);
        }
        setResult(Activity.RESULT_OK, intent);
        closeActivity(this);

    }

    @Override
    protected void initData() {
        ReceivingListListener listener = new ReceivingListListener();
        listView.setOnItemClickListener(listener);
        listView.setOnItemSelectedListener(listener);
        listView.setOnMenuItemClickListener(listener);
    }

    @Override
    public void onTitleRightClick() {
        super.onTitleRightClick();
        Bundle bd=new Bundle();
        bd.putInt("type", type);
        // Opens address management; any result coming back triggers a reload through
        // onActivityResult.
        openActivityForResult(this, AddressControlActivity.class, bd, ReceivingAddressActivity.REQUEST_ADDRESS_EDIT);
    }

    class ReceivingListListener implements View.OnClickListener,
            AdapterView.OnItemClickListener,
            AdapterView.OnItemSelectedListener,
            SwipeMenuListView.OnMenuItemClickListener {

        CheckBox         selectedCheck = null;

        @Override
        public void onClick(View v) {

        }

        /**
         * Callback method to be invoked when an item in this AdapterView has
         * been clicked.
         * <p/>
         * Implementers can call getItemAtPosition(position) if they need to
         * access the data associated with the selected item.
         *
         * @param parent   The AdapterView where the click happened.
         * @param view     The view within the AdapterView that was clicked
         *                 (this will be a view provided by the adapter)
         * @param position The position of the view in the adapter.
         * @param id       The row id of the item that was clicked.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", (Serializable) adapter.getItem(position));
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            closeActivity(ReceivingAddressActivity.this);
        }

        /**
         * Callback method to be invoked when an item in this view has been
         * selected. This callback is invoked only when the newly selected
         * position is different from the previously selected position or if
         * there was no selected item.
         * <p/>
         * Impelmenters can call getItemAtPosition(position) if they need to access the
         * data associated with the selected item.
         *
         * @param parent   The AdapterView where the selection happened
         * @param view     The view within the AdapterView that was clicked
         * @param position The position of the view in the adapter
         * @param id       The row id of the item that is selected
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedCheck =  (CheckBox) view.findViewById(R.id.choice_address);
            selectedCheck.setChecked(true);
        }

        /**
         * Callback method to be invoked when the selection disappears from this
         * view. The selection can disappear for instance when touch is activated
         * or when the adapter becomes empty.
         *
         * @param parent The AdapterView that now contains no selected item.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            selectedCheck =  (CheckBox) parent.findViewById(R.id.choice_address);
            if (selectedCheck != null) {
                selectedCheck.setChecked(false);
            }
        }


        @Override
        public void onMenuItemClick(int position, SwipeMenu menu, int index) {

        }
    }

    @Override
    public boolean isEmptyAllowed() {
        // Routes this callback through the same back handling, so a result is always set before
        // the screen finishes.
        onBackPressed();
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads whatever the requestCode or resultCode, so edits made in the management screen
        // are always shown.
        loadAddresses();
    }
}
