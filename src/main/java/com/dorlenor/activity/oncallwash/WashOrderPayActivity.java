/*
 * Pay screen for an on-call wash order. onCreate reads orderId and isOrder and wires the views and
 * PayManager. loadData then chains the detail request through OrderLoadFunction into the bonus
 * request handled by BonusLoadCallback. Bonuses from the load and from the bonus picker both
 * update selectedBonusId, the payable price and the bonus text. A pay tap sends orderId, the pay
 * type and selectedBonusId to PayApi.startPay.
 */
package com.dorlenor.activity.oncallwash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.redpacket.RedPacketUseActivity;
import com.dorlenor.gateway.api.OnCallWashApi;
import com.dorlenor.gateway.api.PayApi;
import com.dorlenor.gateway.bean.BonusDTO;
import com.dorlenor.gateway.bean.OnCallWashDTO;
import com.dorlenor.gateway.enums.CouponStatus;
import com.dorlenor.gateway.route.OrderStatusText;
import com.dorlenor.pay.PayManager;
import com.dorlenor.tools.TextFormatter;
import com.dorlenor.util.DialogUtils;
import com.dorlenor.util.StringUtils;

public class WashOrderPayActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleText,orderStatusText,plateText,phoneText, addressText, timeText, cleanText, serialText, totalPriceText;
	private TextView creditText;
	private TextView hongbaoText;
	private TextView priceText;
	private RelativeLayout creditLayout;
	private RelativeLayout hongbaoLayout;

	/**
	 * Order id from the launching bundle, 0 when no bundle is passed; every request and every
	 * opened screen uses it.
	 */
	int orderId;
	/**
	 * When true, back asks whether to continue paying or reorder instead of closing.
	 */
	private boolean isOrder;
	Button payButton;
	private Button cancelButton;
	private ImageButton alipayChoice,weixinChoice;
	PayManager payHelper;

	private TextView luckyMoneyPriceText;
	private RelativeLayout luckyMoneyLayout;

	/**
	 * Set by OrderLoadFunction from the detail response; the bonus and price methods read it and
	 * need it set first.
	 */
	OnCallWashDTO orderDto;
	/**
	 * Bonus whose status is in use, treated as already deducted from the order price; null after
	 * applyBonus gets a bonus not in use.
	 */
	private BonusDTO chosenBonus;
	/**
	 * Bonus shown as applied, handed to the bonus picker as its starting choice.
	 */
	private BonusDTO selectedBonus;
	/**
	 * Bonus id sent with the pay request; -1 when none is applied.
	 */
	private int selectedBonusId=-1;
	private ViewStub paySubStub;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wash_order_pay_activity);

		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		if(bundle!=null){
			orderId=bundle.getInt("orderId");
			isOrder=bundle.getBoolean("isOrder");
		}

		initViews();
		initData();

		// Inflating the stub adds its layout to the view tree; views from that layout can be found
		// only after this call.
		paySubStub = (ViewStub)findViewById(R.id.paySub);
		paySubStub.inflate();	
		alipayChoice=(ImageButton)findViewById(R.id.choice_alipay);
		// submitPay casts this tag to Boolean, so it must be set before any pay tap; Alipay starts
		// as the chosen pay type.
		alipayChoice.setTag(true);

		payHelper=new PayManager(this);
		payHelper.setCallback(new PayResultListener(this));

		loadData();
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	protected void initViews() {
		initTitleBar();
		setTitleBar("订单详情", R.drawable.back_selector);
		initReloadViews();
		titleText = (TextView) findViewById(R.id.title);
		orderStatusText = (TextView) findViewById(R.id.mark);
		plateText = (TextView) findViewById(R.id.car_num);
		phoneText = (TextView) findViewById(R.id.phone);
		addressText = (TextView) findViewById(R.id.address);
		timeText = (TextView) findViewById(R.id.time);
		cleanText = (TextView) findViewById(R.id.clean);
		serialText = (TextView) findViewById(R.id.number);
		totalPriceText = (TextView) findViewById(R.id.total_price);
		creditLayout=(RelativeLayout)findViewById(R.id.creditLay);
		hongbaoLayout=(RelativeLayout)findViewById(R.id.hongbaoLay);
		creditText=(TextView)findViewById(R.id.credit);
		hongbaoText=(TextView)findViewById(R.id.hongbao);
		priceText=(TextView)findViewById(R.id.price);
		payButton=(Button)findViewById(R.id.pay);
		cancelButton=(Button)findViewById(R.id.cancle);
		luckyMoneyLayout=(RelativeLayout)findViewById(R.id.lucky_money_layout);
		luckyMoneyPriceText=(TextView)findViewById(R.id.lucky_money_price);
	}

	@Override
	protected void initData() {
		payButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		luckyMoneyLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnLeft:
			handleBack();
			break;
		case R.id.lucky_money_layout:
			Bundle bundle=new Bundle();
			bundle.putInt("orderId", orderId);
			bundle.putParcelable("data", selectedBonus);
			// Request code 1 is matched in onActivityResult, which hands the picked bonus to
			// applyBonusSelection.
			openActivityForResult(WashOrderPayActivity.this, RedPacketUseActivity.class, bundle,1);
			break;
		// Each choice button's Boolean tag holds its checked state, and submitPay reads only the
		// Alipay tag.
		case R.id.choice_weixin:
			boolean checked=(Boolean)weixinChoice.getTag();
			if(!checked){
				alipayChoice.setImageResource(R.drawable.icon_tick_empty);
				weixinChoice.setImageResource(R.drawable.icon_tick);
				alipayChoice.setTag(false);
				weixinChoice.setTag(true);
			}
			break;
		case R.id.pay:
			//点击付款以后有两秒种无法继续操作
			payButton.setEnabled(false);
			// This restores the enabled state after 2000 ms, while submitPay separately turns
			// clickability off until the server replies.
			payButton.postDelayed(new EnablePayRunnable(this),2000);
			submitPay();
			break;
		case R.id.choice_alipay:
			boolean check=(Boolean)alipayChoice.getTag();
			if(!check){
				alipayChoice.setImageResource(R.drawable.icon_tick);
				weixinChoice.setImageResource(R.drawable.icon_tick_empty);
				alipayChoice.setTag(true);
				weixinChoice.setTag(false);
			}
			break;
		}
	}

	private void handleBack() {
		if (isOrder) {// 如果是已经生成订单了，然后再返回的话
			DialogUtils.showConfirmDialog(this, "", "您的订单已经生成",
					"继续支付", "重新下单",
					new ContinuePayClickListener(this),
					new ReorderClickListener(this));
		} else {
			closeActivity(this);
		}

	}

	/**
	 * The continue-pay dialog also calls this directly, without the two-second pay button lock.
	 */
	final void submitPay() {
		// Clickability stays off until PaySubmitListener gets a reply, which blocks a second
		// submission meanwhile.
		setPaymentEnabled(false);
		String payType;
		boolean alipayChecked = (Boolean) alipayChoice.getTag();
		if (alipayChecked) {
			payType = "alipay";
		} else {
			payType = "weixin_pay";
		}
		com.umeng.analytics.MobclickAgent.onEvent(this, "m_bookWash_Pay");
		PayApi.startPay(orderId, payType,selectedBonusId,new PaySubmitListener(this,payType));
	}

	/**
	 * Changes clickability, not the enabled state, so it works apart from the timed re-enable in
	 * EnablePayRunnable.
	 */
	void setPaymentEnabled(boolean enabled) {
		leftButton.setClickable(enabled);
		rightButton.setClickable(enabled);
		payButton.setClickable(enabled);
	}

	@Override
	public void loadData(){
		// BonusLoadCallback hides this loading view, or OrderLoadFunction does when the detail
		// request fails locally.
		loadingView.show();		
		OnCallWashApi.getDetail(orderId)
				 .flatMap(new OrderLoadFunction(this))
				 .subscribe(new BonusLoadCallback(this));
	}

	/**
	 * A bonus in use counts as already deducted, so the price stays at orderDto's; any other bonus
	 * is subtracted, for example price 50 and bonus 10 shows 40. Either kind sets selectedBonusId,
	 * but only a bonus in use becomes chosenBonus and selectedBonus.
	 */
	public void applyBonus(BonusDTO bonus) {
		if(bonus==null){
			luckyMoneyPriceText.setText("暂无红包");
			// A null bonus shows the order price through StringUtils.formatNumber rather than
			// through setPayPrice.
			priceText.setText(String.format("%s%s","实付￥", StringUtils.formatNumber(orderDto.getPrice())));
		}else {
			luckyMoneyPriceText.setText(String.format("%s%s", "-￥", StringUtils.formatNumber(bonus.getPrice())));
			setPayPrice(CouponStatus.isUsing(bonus.getBonusStatus()) ? orderDto.getPrice() : orderDto.getPrice() - bonus.getPrice());
			if (CouponStatus.isUsing(bonus.getBonusStatus())) {
				selectedBonus = chosenBonus = bonus;
			} else {
				chosenBonus = null;
			}
			selectedBonusId=bonus.getId();
		}
	}

	/**
	 * Example with chosenBonus 10 and order price 40: picking a bonus of 5 shows 45, and picking
	 * none shows 50. chosenBonus itself is not changed, so later picks are still measured against
	 * it.
	 */
	public void applyBonusSelection(BonusDTO bonus,boolean byUse) {
			selectedBonusId=-1;
			// a bonus already deducted from the order price is added back before deducting the new one
			if(chosenBonus!=null){
				setPayPrice(bonus==null ? orderDto.getPrice()+chosenBonus.getPrice() :orderDto.getPrice()+chosenBonus.getPrice()-bonus.getPrice());
			}else if(chosenBonus==null){
				setPayPrice(bonus==null ? orderDto.getPrice() : orderDto.getPrice()-bonus.getPrice());
			}
			if (bonus != null) {
				selectedBonusId=bonus.getId();
				setBonusText(String.format("%s%s", "-￥", StringUtils.formatNumber(bonus.getPrice())));
			}
			// onActivityResult passes true when the result has no extras; this text then replaces
			// any text set above.
			if (byUse) {
				setBonusText("未使用红包");
			} else if (bonus == null) {
				setBonusText("暂无红包");
			}
			selectedBonus = bonus;

	}

	public void setBonusText(String text) {
		luckyMoneyPriceText.setText(text);
	}

	public void setPayPrice(double price) {
		priceText.setText(String.format("%s%s", "实付￥",
				TextFormatter.roundToTwoDecimals(price)));
	}

	final void fillOrderInfo(){
		orderStatusText.setText(OrderStatusText.statusText(orderDto.getOrderStatus()));
		plateText.setText(orderDto.getPlate());
		addressText.setText(orderDto.getBlockName() + " "
				+ orderDto.getAddressDetail());
		phoneText.setText(orderDto.getMobile());
		int time=orderDto.getTime();
		// The slot is one hour long: time 14 on date D shows "D 14:00-15:00".
		int endTime=time+1;

		String dateDetail=String.format("%1$s %2$s:00-%3$s:00",orderDto.getDate(),time,endTime);

		timeText.setText(dateDetail);
		String strClean;
		if(orderDto.isInternal()){
			strClean="是";
		}else {
			strClean="否";
		}
		cleanText.setText(strClean);
		serialText.setText(orderDto.getOrderSerNumber());
		String strMoney="￥"+orderDto.getPrice();
		totalPriceText.setText(strMoney);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                // A result with no intent changes nothing; an intent without extras clears the
                // bonus with byUse true.
                if(data!=null) {
                    Bundle bundle = data.getExtras();
                    BonusDTO bonus=null;
                    if(bundle!=null){
                        bonus=bundle.getParcelable("data");
                    }
                    applyBonusSelection(bonus, bundle == null);
                }
                break;
        }
    }


}
