/*
 * Lists the member's addresses in a swipe list, in one of two modes chosen by the "type" extra. In
 * oncall mode a tap returns the chosen address to the caller. In any other mode a tap opens
 * ChangeAddressActivity to edit the address, and the title bar's right action opens it to add one.
 * Swiping an item and choosing the first menu entry deletes that address. Each list request shows
 * the loading view, and both response callbacks hide it.
 */
package com.dorlenor.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.MaintenanceListAdapter;
import com.dorlenor.gateway.api.MemberAddressApi;
import com.dorlenor.gateway.bean.BaseApiQuery;
import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.gateway.enums.AddressType;
import com.dorlenor.view.swipelistview.SwipeMenu;
import com.dorlenor.view.swipelistview.SwipeMenuListView;
import com.norvivia.protocol.ResponseProtocol;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址
 */
public class AddressControlActivity extends BaseActivity {

    private MaintenanceListAdapter adapter;
    private SwipeMenuListView listView;
    private int addressType;
    private MemberAddressDTO selectedAddress;// 选中的地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras, addressType stays 0 and selectedAddress stays null, so the screen runs
        // in whichever mode code 0 matches.
        if (intentExtras != null) {
            addressType = intentExtras.getInt("type");
            selectedAddress = (MemberAddressDTO) intentExtras.getSerializable("data");
        }
        setContentView(R.layout.receiving_address);
        initTitleBar();
        initReloadViews();
        // initViews must run before initData, because initData attaches the listeners to listView,
        // which initViews looks up.
        initViews();
        initData();
        loadAddresses();
    }

    @Override
    protected void initViews() {
        listView = (SwipeMenuListView) findViewById(R.id.contact_listview);
        DeleteMenuCreator creator = new DeleteMenuCreator(this);
        listView.setMenuCreator(creator);
        listView.setDivider(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK reloads the list, whatever the request code. The title bar is not reset
        // here, unlike in loadAddresses.
        if (resultCode == RESULT_OK) {
            loadingView.show();
            MemberAddressApi.listAddresses(new BaseApiQuery(1, 1000), addressType, this);
        }
    }

    @Override
    protected void initData() {
        AddressItemListener itemListener = new AddressItemListener();
        listView.setOnItemClickListener(itemListener);
        listView.setOnItemSelectedListener(itemListener);
        listView.setOnMenuItemClickListener(itemListener);
    }

    final void loadAddresses() {
        // In oncall mode the title bar has only a back button. Other modes also get a right-hand
        // "add address" action, which is handled by onTitleRightClick.
        if (addressType == AddressType.oncallAddress.getCode()) {
            // 选择历史地址
            setTitleBar("历史地址", R.drawable.back_selector);
        } else {
            setTitleBar(getResources().getString(R.string.receipt_address_control), R.drawable.back_selector, 0, getResources().getString(R.string.add_address_title));
        }
        loadingView.show();
        MemberAddressApi.listAddresses(new BaseApiQuery(1, 1000), addressType, this);
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        super.onSuccessResponse(response);
        // A new adapter is built on every successful load, so any previous adapter and its rows
        // are replaced.
        loadingView.hideNow();
        if (addressType == AddressType.oncallAddress.getCode()) {
            // 选择地址
            adapter = new MaintenanceListAdapter(getApplicationContext(), 0, selectedAddress, false);
        } else {
            // 收货地址控制
            adapter = new MaintenanceListAdapter(getApplicationContext(), 1);
        }

        // The type token supplies the generic List<MemberAddressDTO> type, which Gson cannot infer
        // from the class alone.
        List<MemberAddressDTO> mMemberAddressDTO = gson.fromJson(response.getData(), new AddressListTypeToken(this).getType());
        // A null or empty result still installs the new, cleared adapter, so rows from an earlier
        // load are no longer shown.
        if (mMemberAddressDTO != null && !mMemberAddressDTO.isEmpty()) {
            adapter.setMode(addressType);
            adapter.clear();
            adapter.addAll(mMemberAddressDTO);
            listView.setAdapter(adapter);
        } else {
            // 如果没有地址
            if (adapter != null) {
                adapter.clear();
                listView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        // On error only the loading view is hidden; the list keeps whatever adapter it had before.
        super.onErrorResponse(response);
        loadingView.hideNow();
    }

    // 新增地址
    @Override
    public void onTitleRightClick() {
        super.onTitleRightClick();
        // Only "type" is passed, with no "data" extra, so ChangeAddressActivity opens with no
        // existing address. Request code 1 leads to a reload in onActivityResult when the result
        // is RESULT_OK.
        Bundle extras = new Bundle();
        extras.putInt("type", addressType);
        openActivityForResult(this, ChangeAddressActivity.class, extras, 1);
    }

    /**
     * One object serves as the list's item click, item selection and swipe menu listener; onClick
     * and onNothingSelected do nothing.
     */
    class AddressItemListener implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, SwipeMenuListView.OnMenuItemClickListener {
        final AddressControlActivity activity = AddressControlActivity.this;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (addressType == AddressType.oncallAddress.getCode()) {
                // 点击选择地址
                final Intent intent = new Intent();
                final Bundle data = new Bundle();
                // The tapped item is returned under the same "data" key that this screen reads its
                // own selectedAddress from.
                data.putSerializable("data", (Serializable) adapter.getItem(position));
                intent.putExtras(data);
                // The result is set before the activity is closed, so the caller receives the
                // chosen address with RESULT_OK.
                setResult(RESULT_OK, intent);

                closeActivity(AddressControlActivity.this);
            } else {
                // 点击修改地址
                MemberAddressDTO mAddressDTO = (MemberAddressDTO) adapter.getItem(position);
                Bundle extras = new Bundle();
                // The edit path sends the address but no "type" extra, unlike the add path in
                // onTitleRightClick.
                extras.putSerializable("data", mAddressDTO);
                openActivityForResult(AddressControlActivity.this, ChangeAddressActivity.class, extras, 1);
            }
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Selecting an item opens the editor in every mode, including oncall mode, unlike
            // onItemClick.
            MemberAddressDTO mAddressDTO = (MemberAddressDTO) adapter.getItem(position);
            Bundle extras = new Bundle();
            extras.putSerializable("data", mAddressDTO);
            openActivityForResult(AddressControlActivity.this, ChangeAddressActivity.class, extras, 1);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

        @Override
        public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            // 删除地址
            if (index == 0 && adapter != null && adapter.getCount() > position && adapter.getItem(position) != null) {
                MemberAddressApi.deleteAddress(((MemberAddressDTO) adapter.getItem(position)).getId(),
                        new DeleteAddressListener(this));
            }
        }
    }
}
