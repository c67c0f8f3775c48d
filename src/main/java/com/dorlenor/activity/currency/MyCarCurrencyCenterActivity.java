/*
 * Drives the car currency centre, where three buttons and the title bar's right action each lead
 * somewhere. After the base setup, initViews looks up the buttons and the two count text views and
 * sets a title with a right-side label. initData then makes this activity the click listener for
 * all three buttons. Exchange opens ExChangeCenterActivity, payments opens BalanceDetailActivity,
 * and the title's right side opens CarCurrencyActivity. The sign button changes the shown count in
 * place.
 */
package com.dorlenor.activity.currency;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;

/**
 * Description:我的车币中心
 */
public class MyCarCurrencyCenterActivity extends BaseActivity implements View.OnClickListener {

    private Button  exchangeButton;
    private Button  paymentsButton;
    private Button  signButton;
    private TextView carNumView;
    private TextView  addNumView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_the_car_activity);
        initTitleBar();
        initReloadViews();
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        exchangeButton = (Button)findViewById(R.id.exchange_btn);
        paymentsButton = (Button)findViewById(R.id.see_payments);
        signButton = (Button)findViewById(R.id.sign_eachday_btn);
        carNumView = (TextView)findViewById(R.id.the_car_num);
        addNumView = (TextView)findViewById(R.id.the_car_add_num);
        setTitleBar(getResources().getString(R.string.my_the_car_title),R.drawable.back_selector,0,getResources().getString(R.string.the_car_office));
    }

    @Override
    protected void initData() {
        exchangeButton.setOnClickListener(this);
        paymentsButton.setOnClickListener(this);
        signButton.setOnClickListener(this);
    }

    @Override
    public void onTitleRightClick() {
        super.onTitleRightClick();
        openActivity(this,CarCurrencyActivity.class,null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exchange_btn){
            openActivity(this,ExChangeCenterActivity.class,null);
        }else if (v.getId() == R.id.see_payments){
            openActivity(this,BalanceDetailActivity.class,null);
        }else if (v.getId() == R.id.sign_eachday_btn){
            // Sign-in writes a fixed count and toggles the added-amount view, so a second tap
            // hides it again. No value is computed or stored.
            carNumView.setText("510车币");
            if(addNumView.getVisibility() == View.GONE){
                addNumView.setVisibility(View.VISIBLE);
            }else {
                addNumView.setVisibility(View.GONE);
            }
        }
    }
}
