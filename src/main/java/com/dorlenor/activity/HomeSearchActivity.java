/*
 * Search screen with a close button and a search button above a list backed by a
 * DiscountSearchAdapter. onCreate sets the layout, finds the views, attaches click listeners and
 * then the adapter. The search button, after hiding the keyboard and showing the loading dialog,
 * and the loadData override both lead to onSearch, which only dismisses that dialog.
 */
package com.dorlenor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.util.KeyboardUtils;

public class HomeSearchActivity extends BaseActivity implements View.OnClickListener {

    private TextView closeButton;
    private TextView rightButton2;
    private EditText searchEdit;
    private BaseListAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_search_activity);
        // initViews must run before initData, which attaches listeners to the views initViews
        // finds.
        initViews();
        initData();
        searchAdapter = new DiscountSearchAdapter(this, this, R.layout.home_item_layout);
        setListAdapter(searchAdapter);
    }

    @Override
    protected void initViews() {
        closeButton = (TextView) findViewById(R.id.btnClose);
        rightButton2 = (TextView) findViewById(R.id.btnRight);
        searchEdit = (EditText) findViewById(R.id.search);
        initReloadViews();
        initPullToRefresh();
    }

    @Override
    protected void initData() {
        closeButton.setOnClickListener(this);
        rightButton2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                closeActivity(this);
                break;
            // The keyboard is hidden from the search field before the dialog is shown and the
            // search runs.
            case R.id.btnRight:
            	KeyboardUtils.hideKeyboard(searchEdit, this);
                searchEdit.getText().toString().trim();
                // The loading dialog is shown before onSearch runs, and onSearch dismisses it.
                loadingDialog.show();
                onSearch();

                break;
            default:
                break;
        }
    }

    /**
     * Reloads go through the same onSearch path as the search button, without first showing the
     * dialog.
     */
    @Override
    public void loadData() {
        onSearch();
    }

    public void onSearch(){
        loadingDialog.dismiss();
    }

}
