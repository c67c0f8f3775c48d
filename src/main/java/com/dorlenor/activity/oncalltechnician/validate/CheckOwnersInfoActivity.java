/*
 * Shows the owner-information check for one voucher. onCreate reads the serialized voucher from
 * the launch extras under "data" and binds the title bar and the embedded check fragment. loadData
 * then hands the voucher to that fragment and registers a callback that moves on once the check
 * passes. The fragment lookup in initViews must run before loadData, which needs both the fragment
 * and the voucher.
 */
package com.dorlenor.activity.oncalltechnician.validate;

import android.os.Bundle;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.fragment.oncalltechnician.VoucherInfoCheckFragment;
import com.dorlenor.gateway.bean.TechnicianVoucherCheckDataDTO;

public class CheckOwnersInfoActivity extends BaseActivity {
    private VoucherInfoCheckFragment voucherInfoFragment;
    private TechnicianVoucherCheckDataDTO voucherData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_ownersinfo_activity);


        if (intentExtras != null) {
            voucherData = (TechnicianVoucherCheckDataDTO) intentExtras.getSerializable("data");
        }

        initViews();
        initData();
        loadData();
    }

    @Override
    public void loadData() {
        loadingView.show();
        // Without both the fragment and a voucher nothing is shown, and the loading view stays
        // visible.
        if(voucherInfoFragment!=null&&voucherData!=null) {
            voucherInfoFragment.showVoucher(voucherData, null);
            voucherInfoFragment.setListener(new CheckOwnersInfoCallback(this));
            loadingView.hideNow();
        }
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleBar("验证车主信息", R.drawable.back_selector);
        initReloadViews();

        voucherInfoFragment = (VoucherInfoCheckFragment) getSupportFragmentManager().findFragmentById(
                R.id.voucher_check);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
