/*
 * Lists the use records of the voucher passed in the "data" extra, in BaseActivity's
 * pull-to-refresh list. onCreate reads the voucher, builds the title bar, the reload views and the
 * list, sets the adapter and then starts a refresh that leads to loadData. Each page is requested
 * for pageIndex with PAGE_SIZE rows and handed to UsedRecordResponseCallback.
 */
package com.dorlenor.activity.virtualproduct;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.gateway.api.MyVoucherApi;
import com.dorlenor.gateway.bean.BaseApiQuery;
import com.dorlenor.gateway.bean.VoucherDTO;
import com.dorlenor.util.StringUtils;

/**
 * Where and when one voucher (Parcelable extra "data") was used, page by page.
 */
public class CredenceUsedRecordActivity extends BaseActivity {

    private VoucherDTO voucher;
    CredenceUsedRecordAdapter adapter;
    View emptyHintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credence_used_record_activity);
        // Without extras the voucher stays null, and loadData then shows the empty hint instead of
        // calling the server.
        if (intentExtras != null) {
            voucher = intentExtras.getParcelable("data");
        }
        initViews();
        initData();
        // This has to come after initViews, because initPullToRefresh sets hasListView and the
        // pull view that startRefresh relies on.
        startRefresh();
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleBar("使用记录", R.drawable.back_selector);
        initReloadViews();
        initPullToRefresh();
        emptyHintView = findViewById(R.id.empty_hint);
        TextView voucherTitle = (TextView) findViewById(R.id.voucher_title);
        if (voucher != null) {
            voucherTitle.setText(StringUtils.nullToEmpty(voucher.getTitle()));
        }
    }

    @Override
    protected void initData() {
        adapter = new CredenceUsedRecordAdapter(this, this, R.layout.credence_used_record_item);
        setListAdapter(adapter);
    }

    /** Loads the page pageIndex; a pull down starts again at the first page. */
    @Override
    public void loadData() {
        if (voucher == null) {
            stopRefresh();
            emptyHintView.setVisibility(View.VISIBLE);
            return;
        }
        MyVoucherApi.listVoucherUseRecords(voucher.getId(), new BaseApiQuery(pageIndex, PAGE_SIZE))
                .subscribe(new UsedRecordResponseCallback(this));
    }
}
