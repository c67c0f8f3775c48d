/*
 * Shows an exchange catalogue grid and a link to the balance history. onCreate sets the layout and
 * runs the base setup, then initViews looks up the log text view and the grid. initData registers
 * this activity as the log view's click listener, and loadItems fills the grid. loadItems must run
 * after initViews because it uses the gridView field, which is null until then. Tapping the log
 * view opens BalanceDetailActivity.
 */
package com.dorlenor.activity.currency;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.adapter.ExchangeAdapter;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.bean.ExChangeModel;

import java.util.ArrayList;
import java.util.List;

public class ExChangeCenterActivity extends BaseActivity implements View.OnClickListener {

   private TextView  exchangeLogView;
   private GridView  gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange_center_activity);
        initTitleBar();
        initReloadViews();
        initViews();
        initData();
        loadItems();
    }

   /**
    * Builds a new ExchangeAdapter holding fourteen identical ExChangeModel entries and attaches it
    * to the grid. Each entry has an image address, an item name and a price label, and nothing is
    * fetched from elsewhere.
    */
   private void loadItems(){
       ExchangeAdapter adapter = new ExchangeAdapter(this, 0);
       List<ExChangeModel> list = new ArrayList<ExChangeModel>();
       list.add(new ExChangeModel("http://pic.sucai.com/tp/foto/img/xpic1348.jpg", "全车精细喷漆", "2000车币"));
       list.add(new ExChangeModel("http://pic.sucai.com/tp/foto/img/xpic1348.jpg", "全车精细喷漆", "2000车币"));
       list.add(new ExChangeModel("http://pic.sucai.com/tp/foto/img/xpic1348.jpg", "全车精细喷漆", "2000车币"));
       list.add(new ExChangeModel("http://pic.sucai.com/tp/foto/img/xpic1348.jpg", "全车精细喷漆", "2000车币"));
       list.add(new ExChangeModel("http://pic.sucai.com/tp/foto/img/xpic1348.jpg", "全车精细喷漆", "2000车币"));
       list.add(new ExChangeModel("http://pic.sucai.com/tp/foto/img/xpic1348.jpg", "全车精细喷漆", "2000车币"));
       list.add(new ExChangeModel("http://pic.sucai.com/tp/foto/img/xpic1348.jpg", "全车精细喷漆", "2000车币"));
       list.add(new ExChangeModel("http://pic.sucai.com/tp/foto/img/xpic1348.jpg", "全车精细喷漆", "2000车币"));
       list.add(new ExChangeModel("http://pic.sucai.com/tp/foto/img/xpic1348.jpg", "全车精细喷漆", "2000车币"));
       list.add(new ExChangeModel("http://pic.sucai.com/tp/foto/img/xpic1348.jpg", "全车精细喷漆", "2000车币"));
       list.add(new ExChangeModel("http://pic.sucai.com/tp/foto/img/xpic1348.jpg", "全车精细喷漆", "2000车币"));
       list.add(new ExChangeModel("http://pic.sucai.com/tp/foto/img/xpic1348.jpg", "全车精细喷漆", "2000车币"));
       list.add(new ExChangeModel("http://pic.sucai.com/tp/foto/img/xpic1348.jpg", "全车精细喷漆", "2000车币"));
       list.add(new ExChangeModel("http://pic.sucai.com/tp/foto/img/xpic1348.jpg", "全车精细喷漆", "2000车币"));
       adapter.addAll(list);
       gridView.setAdapter(adapter);
   }

    @Override
    public void onClick(View v) {
        // Only the exchange log view is given this activity as its listener, so the empty default
        // branch covers every other id.
        switch (v.getId()){
            case R.id.exchange_log:
               openActivity(this,BalanceDetailActivity.class,null);
                break;
            default:
        }
    }

    @Override
    protected void initViews() {
        setTitleBar(getResources().getString(R.string.exchange_center),R.drawable.back_selector);
        exchangeLogView = (TextView)findViewById(R.id.exchange_log);
        gridView = (GridView)findViewById(R.id.grid_view);
    }

    @Override
    protected void initData() {
        // Requires initViews to have run first; otherwise exchangeLogView is still null and this
        // call throws.
        exchangeLogView.setOnClickListener(this);
    }

}
