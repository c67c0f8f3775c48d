/*
 * Shows a balance history list. onCreate sets the layout, runs the base title bar and reload
 * setup, then builds a BalanceAdapter filled with seven fixed BalanceModel rows and attaches it to
 * the list view. initData and onClick are empty, so the screen has no input handling of its own.
 */
package com.dorlenor.activity.currency;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.BalanceAdapter;
import com.dorlenor.bean.BalanceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 余额明细
 */
public class BalanceDetailActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private BalanceAdapter  balanceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_detail_activity);
        // The base setup runs before initViews. initViews looks up views, and findViewById needs
        // the layout set just above to be in place, so the order matters.
        initTitleBar();
        initReloadViews();
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        setTitleBar(getResources().getString(R.string.balance_detail_title),R.drawable.back_selector);
        listView = (ListView)findViewById(R.id.balance_detail_listview);
        balanceAdapter = new BalanceAdapter(this, 0);
        // The rows are fixed in code. Each carries a label, a timestamp string and a signed amount
        // string such as "-10" or "+1". The amounts stay as text, not numbers.
        List<BalanceModel> list = new ArrayList<BalanceModel>();
        list.add(new BalanceModel("兑换线下优惠券","2015.11.21 19:33:15","-10"));
        list.add(new BalanceModel("兑换线下优惠券","2015.11.21 19:33:15","+10"));
        list.add(new BalanceModel("兑换线下优惠券","2015.11.21 19:33:15","-10"));
        list.add(new BalanceModel("兑换线下优惠券","2015.11.21 19:33:15","+1"));
        list.add(new BalanceModel("兑换线下优惠券","2015.11.21 19:33:15","-10"));
        list.add(new BalanceModel("兑换线下优惠券","2015.11.21 19:33:15","-10"));
        list.add(new BalanceModel("兑换线下优惠券","2015.11.21 19:33:15","-10"));
        balanceAdapter.addAll(list);
        listView.setAdapter(balanceAdapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
