/*
 * Screen for choosing which bonus to apply to an order. It reads orderId and the order's current
 * bonus from the intent, then loads usable bonuses for that order through BonusApi.
 * UseRedPacketCallback passes the response back to showRequestResult. Gson parses the list there,
 * selectMatchingBonus marks one entry, and BonusAdapter draws the rows and ticks. Tapping a row
 * toggles the selection, and the use button returns the selected bonus, or null, as the result.
 */
package com.dorlenor.activity.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.component.WapDetailActivity;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.gateway.api.BonusApi;
import com.dorlenor.gateway.bean.BonusDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.google.gson.Gson;
import com.norvivia.protocol.ResponseProtocol;

import java.lang.reflect.Type;
import java.util.List;

public class RedPacketUseActivity extends BaseActivity implements View.OnClickListener{

    private TextView usedText;

    private Button useButton;

    private BaseListAdapter adapter;

    private LinearLayout emptyLayout;

    private RelativeLayout bottomLayout;

    private LinearLayout priceLayout;

    private int orderId;

    /**
     * Package-visible because BonusAdapter writes the selected price into it while binding rows.
     */
    TextView priceText;

    //当前选择的红包,初始值为用户订单关联的红包
    private  BonusDTO selectedBonus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.used_red_packet_activity);
        // Without extras, orderId stays 0 and selectedBonus stays null, so the first loaded bonus
        // becomes selected.
        if(intentExtras!=null){
            orderId = intentExtras.getInt("orderId");
            selectedBonus = (BonusDTO) intentExtras.getParcelable("data");
        }
        initViews();
        initData();
        // The adapter is created after initViews because BonusAdapter's convert writes to
        // priceText, which is found there; startRefresh comes last, once the adapter is set.
        adapter = new BonusAdapter(this,this,R.layout.hongbao_available_item);
        setListAdapter(adapter);
        startRefresh();
    }

    @Override
    protected void initViews() {
        initTitleBar();
        initReloadViews();
        setTitleBar("使用红包", R.drawable.back_selector,0,"使用规则");
        initPullToRefresh();
        // Only pull-down refresh is used, since the request takes just the order id and has no
        // paging.
        pullToRefreshView.setPullLoadEnabled(false);
        priceText  = (TextView) findViewById(R.id.price);
        usedText  = (TextView) findViewById(R.id.used_txt);
        useButton = (Button) findViewById(R.id.red_packet_used);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_hit);
        priceLayout = (LinearLayout) findViewById(R.id.price_lay);
         bottomLayout =(RelativeLayout)findViewById(R.id.used_bottom);
    }

    @Override
    public void onTitleRightClick() {
        super.onTitleRightClick();
        Bundle data = new Bundle();
        data.putString("title","使用规则");
        data.putString("linkUrl","http://web.autoapp.example/m/opt/bonus/rule.html");
        WapDetailActivity.openActivity(this,WapDetailActivity.class,data);
    }

    @Override
    protected void initData() {
       useButton.setOnClickListener(this);
    }


    @Override
    public void loadData() {
        BonusApi.getUsableBonuses(orderId).subscribe(new UseRedPacketCallback(this));
    }

    /**
     * When isLocErr is true the response is not read at all; the reload view is shown with a
     * toast.
     */
    void showRequestResult(ResponseProtocol response,boolean isLocErr){
        stopRefresh();
        emptyLayout.setVisibility(View.GONE);
        if(isLocErr){
            reloadView.show();
            ToastUtils.show(this, "请求失败,请稍后再试");
        }else{
            if(response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS ){
                Type listType = new UsedBonusListTypeToken(this).getType();
                List<BonusDTO> data = new Gson().fromJson(response.getData(), listType);
                // Old rows are dropped only when hasFooter is set; otherwise the new data is added
                // to what the adapter already holds.
                if(hasFooter)
                    adapter.clear();
                // selectMatchingBonus calls data.get(0), so it runs only for a non-empty list.
                if(null!=data&& data.size()>0){
                    selectMatchingBonus(data);
                    adapter.addAll(data);
                }
                // The empty hint and bottomLayout are shown one at a time, so an empty list hides
                // the bottom bar.
                if(isAdapterEmpty(adapter)) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                }
                else {
                    emptyLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }

            }else{
                reloadView.show();
                ToastUtils.show(this, response.getMsg());
            }
        }
    }

    //匹配
    private void selectMatchingBonus(List<BonusDTO> data){
        // A passed-in bonus is matched by id, and selectedBonus is swapped for the list's own
        // object, so later toggles act on the instance the adapter shows. If no id matches,
        // nothing is ticked and the passed-in bonus's price is still shown. With no passed-in
        // bonus, the first entry is chosen.
        if(selectedBonus != null){
            for(BonusDTO bonus : data){
                if(selectedBonus.getId() == bonus.getId()){
                    bonus.setSelected(true);
                    selectedBonus = bonus;
                    break ;
                }
            }
        }else{// 默认选中第一个
            selectedBonus = data.get(0);
            selectedBonus.setSelected(true);
        }
        priceText.setText(selectedBonus.getPrice()+"");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with A selected, tapping B ticks B, unticks A and shows B's price; tapping B
        // again sets selectedBonus to null, hides the price row and shows the no-bonus text.
        BonusDTO bonus = (BonusDTO) adapter.getItem(position);
        if(bonus.isSelected()){
            bonus.setSelected(false);
            selectedBonus = null;
            priceLayout.setVisibility(View.GONE);
            usedText.setText("不使用红包");
        }else{
            bonus.setSelected(true);
            if(selectedBonus!=null)
                selectedBonus.setSelected(false);
            selectedBonus = bonus;
            priceLayout.setVisibility(View.VISIBLE);
            usedText.setText("使用红包折扣");
            priceText.setText(selectedBonus.getPrice()+"");
        }
        // The redraw is needed because the selected flag lives on the items and convert reads it
        // to place the tick.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.red_packet_used :
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // selectedBonus may be null here, which tells the caller that no bonus is used.
                bundle.putParcelable("data",selectedBonus);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                closeActivity(this);
                break ;
            default:break;
        }
    }

}
