/*
 * Shows one technician service order and drives its workflow. onCreate reads the order id,
 * loadData requests the order detail, and both network callbacks pass each reply, success or
 * failure, to dispatchResponse, which picks a handler by the request URL. handleOrderResult stores
 * the parsed order in the shared order field, and fillOrderInfo and updateButtons redraw the page
 * from it; several handlers call loadData on success so the page follows the server's new state.
 * Action buttons, the title bar's right button and confirm dialogs start requests, and
 * setButtonsEnabled(false) before a request with setButtonsEnabled(true) in its handler blocks
 * further taps while it is pending. Dialog button clicks are delegated to separate listener
 * classes that receive this activity.
 */
package com.dorlenor.activity.oncalltechnician;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.oncalltechnician.component.WapDetailActivity;
import com.dorlenor.activity.oncalltechnician.exam.CarExamActivity;
import com.dorlenor.adapter.ChoiceAdapter;
import com.dorlenor.fragment.oncalltechnician.VoucherInfoCheckFragment;
import com.dorlenor.gateway.api.TechnicianOrderApi;
import com.dorlenor.gateway.api.TechnicianVoucherApi;
import com.dorlenor.gateway.bean.OrderPriceItemDTO;
import com.dorlenor.gateway.bean.TechnicianMemberCarDTO;
import com.dorlenor.gateway.bean.TechnicianOrderDTO;
import com.dorlenor.gateway.bean.TechnicianVoucherCheckDataDTO;
import com.dorlenor.gateway.bean.TechnicianVoucherDTO;
import com.dorlenor.gateway.enums.OrderStatus;
import com.dorlenor.gateway.enums.OrderStatus2;
import com.dorlenor.gateway.route.OrderStatusText;
import com.dorlenor.tools.MaskTransformationMethod;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.OrderStatusUtil;
import com.dorlenor.util.StringUtils;
import com.dorlenor.view.ActionPopupWindow;
import com.google.gson.Gson;
import com.norvivia.protocol.ResponseProtocol;
import com.xutils.annotation.ContentView;
import com.xutils.annotation.ViewInject;

import java.util.Arrays;

/**
 * 技师端工单详情界面
 */
@ContentView(R.layout.technician_order3_detail_layout)
public class TechnicianOrder3DetailActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.order_num)
	private TextView orderNumText;
	@ViewInject(R.id.order_status)
	private TextView statusText;
	@ViewInject(R.id.order_technician)
	private TextView technicianText;
	@ViewInject(R.id.order_address)
	private TextView addressText;
	@ViewInject(R.id.order_mark)
	private TextView markText;
	@ViewInject(R.id.mark_lay)
	private RelativeLayout markLayout;
	@ViewInject(R.id.order_km)
	private TextView kilometrageText;
	@ViewInject(R.id.order_plate)
	private TextView plateText;
	@ViewInject(R.id.order_vin)
	private TextView vinText;
	@ViewInject(R.id.order_vin_layout)
	private View vinLayout;
	@ViewInject(R.id.bottom)
	private RelativeLayout bottomLayout;
	// 待服务按钮
	@ViewInject(R.id.wait_service)
	private LinearLayout waitServiceLayout;
	@ViewInject(R.id.service_ing)
	private LinearLayout serviceIngLayout;

	// 取消、开始服务
	@ViewInject(R.id.btn_cancle)
	private Button cancelButton;
	@ViewInject(R.id.btn_start_serivce)
	private Button startServiceButton;

	// 查看检测
	@ViewInject(R.id.btn_review)
	private Button reviewButton;
	// 去检测
	@ViewInject(R.id.btn_exam)
	private Button examButton;

	@ViewInject(R.id.btn_finsh_serivce)
	private Button finishServiceButton;

	// 已服务，支付相关按钮
	@ViewInject(R.id.pay_lay)
	private LinearLayout payLayout;

	@ViewInject(R.id.btn_online_pay)
	private Button onlinePayButton;
	@ViewInject(R.id.btn_offline_pay)
	private Button offlinePayButton;

	/**
	 * Order id from the "orderId" extra; it stays 0 when the activity starts without extras, and
	 * every order request here sends it.
	 */
	int orderId;
	/**
	 * Last order parsed by handleOrderResult; null until the first detail reply succeeds, and read
	 * by the click, dialog and title handlers.
	 */
	TechnicianOrderDTO order;
	/**
	 * Read only by showModifyPriceDialog to prefill the reason and amount.
	 */
	OrderPriceItemDTO priceItem;

	/**
	 * Voucher check dialog, built by initVoucherDialog on the first voucher reply that has check
	 * items and reused afterwards.
	 */
	LoadingDialog dialog;

	/**
	 * Dialog types passed to showConfirmDialog and on to its button listeners; the values 1 to 5
	 * match the list in showConfirmDialog's doc comment.
	 */
	private final int paidConfirmType = 1;
	private final int finishNoExamType = 2;
	private final int finishNoReportType = 3;
	private final int cancelOrderType = 4;
	private final int priceConfirmType = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The id must be read before loadData, which sends it in the detail request.
		if (null != intentExtras) {
			orderId = intentExtras.getInt("orderId");
		}
		initViews();
		initData();
		loadData();
	}

	@Override
	protected void initViews() {
		initTitleBar();
		setTitleBar("订单详情", R.drawable.back_selector, 0, "");
		initReloadViews();
	}

	@Override
	protected void initData() {
		cancelButton.setOnClickListener(this);
		finishServiceButton.setOnClickListener(this);
		examButton.setOnClickListener(this);
		startServiceButton.setOnClickListener(this);
		onlinePayButton.setOnClickListener(this);
		offlinePayButton.setOnClickListener(this);
		reviewButton.setOnClickListener(this);
	}

	/**
	 * Both network callbacks share dispatchResponse and differ only in the error flag.
	 */
	@Override
	public void onSuccessResponse(ResponseProtocol response) {
		dispatchResponse(response, false);
	}

	/**
	 * Each branch tests whether the reply URL contains an API path and the first match wins, so
	 * the order of checks decides the handler if one path contains another; a URL matching none is
	 * ignored. The start-serve reply goes to handleFinishResult and the finish-serve reply to
	 * handleMarkPaidResult.
	 */
	public void dispatchResponse(ResponseProtocol response, boolean error) {
		if (response.getUrl().contains(TechnicianOrderApi.cancelOrderPath)) {
			handleCancelOrderResult(response, error);
		} else if (response.getUrl().contains(TechnicianOrderApi.startServePath)) {
			handleFinishResult(response, error);
		} else if (response.getUrl().contains(TechnicianOrderApi.finishServePath)) {
			handleMarkPaidResult(response, error);
		} else if (response.getUrl().contains(TechnicianOrderApi.orderDetailPath)) {
			handleOrderResult(response, error);
		} else if (response.getUrl().contains(TechnicianOrderApi.confirmOfflinePaymentPath)) {
			handleConfirmResult(response, error);
		} else if (response.getUrl().contains(TechnicianOrderApi.confirmOnlinePaymentPath)) {// 线上支付确认收款
			handleReceiptResult(response, error);
		} else if (response.getUrl().contains(TechnicianVoucherApi.getCheckDataPath)) {// 检查凭证
			handleVoucherResult(response, error);
		} else if (response.getUrl().contains(TechnicianOrderApi.addAdjustPricePath)) {// 添加调价
			// Adding and setting a price adjustment share one handler.
			handleModifyResult(response, error);
		} else if (response.getUrl().contains(TechnicianOrderApi.setAdjustPricePath)) {// 设置调价
			handleModifyResult(response, error);
		}
	}

	private void handleModifyResult(ResponseProtocol response, boolean error) {
		if (error) {
			ToastUtils.show(this, "请求失败,请稍后再试");
		} else {
			// On success the order is reloaded so the new price shows; otherwise the server's
			// message is shown.
			if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
				loadData();
				ToastUtils.show(this, "修改成功");
			} else {
				ToastUtils.show(this, response.getMsg());
			}
		}
	}

	/**
	 * 处理收款业务
	 * 
	 * @param response
	 * @param error
	 */
	private void handleReceiptResult(ResponseProtocol response, boolean error) {
		setButtonsEnabled(true);
		if (error) {
			ToastUtils.show(this, "请求失败,请稍后再试");
		} else {
			if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
				loadData();
				ToastUtils.show(this, "收款成功");
			} else {
				ToastUtils.show(this, response.getMsg());
			}
		}
	}

	private void handleVoucherResult(ResponseProtocol response, boolean error) {
		setButtonsEnabled(true);
		if (error) {
			ToastUtils.show(this, "请求失败,请稍后再试");
		} else {
			if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
				TechnicianVoucherCheckDataDTO data = new Gson().fromJson(
						response.getData(), TechnicianVoucherCheckDataDTO.class);
				TechnicianVoucherDTO tmpVoucher = null != data ? data.getVoucher() : null;

				// A valid voucher with check items is shown in the dialog's
				// VoucherInfoCheckFragment; a valid voucher without them opens
				// CheckVoucherItemActivity with request code 1. An invalid voucher only shows a
				// toast, and a reply with no data or no voucher shows nothing.
				if (null!=data && null!=tmpVoucher && tmpVoucher.isValid()) {

					if (data.getCheckItems() != null && !data.getCheckItems().isEmpty()) {
						if(dialog == null) {
							initVoucherDialog();
						}
						// The lookup uses the voucher_check id from the dialog's layout, so
						// initVoucherDialog runs first; the fragment then gets the check data, the
						// loaded order's id and a callback bound to this activity.
						VoucherInfoCheckFragment vCheckFragment = (VoucherInfoCheckFragment) getSupportFragmentManager().findFragmentById(
								R.id.voucher_check);

						vCheckFragment.showVoucher(data, order.getId());

						vCheckFragment.setListener(new Order3VoucherCheckCallback(this));

						dialog.show();

					} else {
						Bundle bundle = new Bundle();
						if (null != tmpVoucher) {// 有凭证
							bundle.putSerializable("data", tmpVoucher);
						}
						bundle.putInt("orderId", orderId);
						bundle.putBoolean("isOrder", true);
						// onActivityResult reloads the order when this screen returns result code
						// 16 or 4096.
						openActivityForResult(this, CheckVoucherItemActivity.class, bundle, 1);
					}
				}else if(null != tmpVoucher && !tmpVoucher.isValid()){
					ToastUtils.show(this,"凭证无效或未生效");
				}
			} else {
				ToastUtils.show(this, response.getMsg());
			}
		}
	}

	private void initVoucherDialog() {
		View view = getLayoutInflater().inflate(R.layout.technician_voucher_check_layout, null);

		// Width is four fifths of the screen, divided in integers first: 1080 / 5 * 4 = 864 px,
		// and 1083 also gives 864.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				screenWidth / 5 * 4, RelativeLayout.LayoutParams.WRAP_CONTENT);

		view.setLayoutParams(params);

		dialog = new LoadingDialog(this).setView(view);
		dialog.setCancelable(false);
	}

	/**
	 * Last step of the finish-serve chain: it re-enables the buttons and on success reloads the
	 * order and shows the server's message.
	 */
	private void handleConfirmResult(ResponseProtocol response, boolean error) {
		setButtonsEnabled(true);
		if (error) {
			ToastUtils.show(this, "请求失败,请稍后再试");
		} else {
			if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
				loadData();
				ToastUtils.show(this, response.getMsg());
			} else {
				ToastUtils.show(this, response.getMsg());
			}
		}
	}

	private void handleOrderResult(ResponseProtocol response, boolean error) {
		// The loading view is hidden on every outcome; the reload view appears for a failed
		// request, a failure code, or data that parses to null.
		loadingView.hideNow();
		if (error) {
			reloadView.show();
			ToastUtils.show(this, "请求失败,请稍后再试");
		} else {
			if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
				order = new Gson().fromJson(response.getData(), TechnicianOrderDTO.class);
				if (order != null) {
					fillOrderInfo();
				} else {
					reloadView.show();
				}
			} else {
				reloadView.show();
				ToastUtils.show(this, response.getMsg());
			}
		}
	}

	private void fillOrderInfo() {
		orderNumText.setText("工单编号: " + order.getOrderSerNum());
		technicianText.setText(order.getTechnicianName());
		setStatusText(statusText, order.getOrderStatus());

		if (StringUtils.isEmpty(order.getMemo())) {
			markLayout.setVisibility(View.GONE);
		} else {
			markLayout.setVisibility(View.VISIBLE);
			markText.setText(order.getMemo());
		}
		// The joined address is built every time but shown only when the order has no dealer
		// store, whose name is shown instead.
		String addr = order.getProvince() + order.getCity() + order.getDistrict() + order.getAddress();
		if (order.getDealerStore() != null) {
			addressText.setText(order.getDealerStore().getName());
		} else {
			addressText.setText(addr);
		}
		TechnicianMemberCarDTO carInfo = order.getMemberCar();
		// The order's own VIN wins over the member car's; the row is hidden when neither is set.
		if (!TextUtils.isEmpty(order.getVin())) {
			vinLayout.setVisibility(View.VISIBLE);
			vinText.setText(order.getVin());
		} else if (carInfo != null && !TextUtils.isEmpty(carInfo.getVin())) {
			vinLayout.setVisibility(View.VISIBLE);
			vinText.setText(carInfo.getVin());
		} else {
			vinLayout.setVisibility(View.GONE);
		}
		// Mileage and plate are set only when a member car exists, otherwise the views keep their
		// earlier text; a kilometrage of 12000 shows as "12000km".
		if (carInfo != null) {
			kilometrageText.setText(carInfo.getKilometrage() + "km");
			plateText.setText(carInfo.getPlate());
		}
		// The bottom bar is shown here first, and updateButtons may hide it again for finished or
		// canceled orders.
		bottomLayout.setVisibility(View.VISIBLE);
		updateButtons();
		loadingView.hideNow();
	}

	/**
	 * Checks waiting, in service, serviced, finished and canceled in that order and shows the
	 * matching bottom group; a status that matches none leaves the views as they were. An exam
	 * status of 1 marks an existing report: in service it shows the review button instead of the
	 * exam button, and later it labels the title bar's right button for the report.
	 */
	private void updateButtons() {
		if (OrderStatusUtil.isWaitingService(order.getOrderStatus())) {
			waitServiceLayout.setVisibility(View.VISIBLE);
			serviceIngLayout.setVisibility(View.GONE);
			payLayout.setVisibility(View.GONE);
		} else if (OrderStatusText.isInService(order.getOrderStatus())) {
			waitServiceLayout.setVisibility(View.GONE);
			serviceIngLayout.setVisibility(View.VISIBLE);
			payLayout.setVisibility(View.GONE);
			// 检查是否有报告
			if (order.getMemberCarExamStatus() == 1) {
				reviewButton.setVisibility(View.VISIBLE);
				examButton.setVisibility(View.GONE);
			} else {
				reviewButton.setVisibility(View.GONE);
				examButton.setVisibility(View.VISIBLE);
			}
		} else if (OrderStatus2.isServiced(order.getOrderStatus())) {
			waitServiceLayout.setVisibility(View.GONE);
			serviceIngLayout.setVisibility(View.GONE);
			payLayout.setVisibility(View.VISIBLE);
			if (order.getMemberCarExamStatus() == 1) {
				rightButton.setText("查看检测报告");
			} else {
				rightButton.setVisibility(View.GONE);
			}
		} else if (OrderStatus.isFinished(order.getOrderStatus())) {
			bottomLayout.setVisibility(View.GONE);
			if (order.getMemberCarExamStatus() == 1) {
				rightButton.setText("查看检测报告");
			} else {
				rightButton.setVisibility(View.GONE);
			}
		} else if (OrderStatus.isCanceled(order.getOrderStatus())) {
			bottomLayout.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Created, assigned, in-service and serviced orders are shown in red and any other status in
	 * grey; the label comes from the status combined with the payment status.
	 */
	private void setStatusText(TextView text, String orderStatus) {
		if (OrderStatus2.ASSIGNED.getValue().equals(orderStatus)
				|| OrderStatus2.IN_SERVICE.getValue().equals(orderStatus)
				|| OrderStatus2.SERVICED.getValue().equals(orderStatus)
				|| OrderStatus2.CREATED.getValue().equals(orderStatus)) {
			text.setTextColor(getResources().getColor(R.color.red));
		} else {
			text.setTextColor(getResources().getColor(R.color.grey_1));
		}
		text.setText(OrderStatusUtil.getStatusText(orderStatus, order.getPaymentStatus()));
	}

	@Override
	public void onErrorResponse(ResponseProtocol resp) {
		dispatchResponse(resp, true);
	}

	@Override
	public void loadData() {
		// handleOrderResult hides this loading view again when the detail reply arrives.
		loadingView.show();
		TechnicianOrderApi.getOrderDetail(orderId, this);
	}

	/**
	 * 处理线下付款
	 * 
	 * @param response
	 * @param error
	 */
	private void handleMarkPaidResult(ResponseProtocol response, boolean error) {
		setButtonsEnabled(true);
		if (error) {
			ToastUtils.show(this, "请求失败,请稍后再试");
		} else {
			if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
				// A successful finish-serve reply leads straight into the offline payment
				// confirmation, so the buttons are disabled again until handleConfirmResult
				// handles that reply.
				setButtonsEnabled(false);
				TechnicianOrderApi.confirmOfflinePayment(orderId, this);
			} else {
				ToastUtils.show(this, response.getMsg());
			}
		}
	}

	private void handleFinishResult(ResponseProtocol response, boolean error) {
		setButtonsEnabled(true);
		if (error) {
			ToastUtils.show(this, "请求失败,请稍后再试");
		} else {
			// The start-serve reply lands here; success reloads the order so the page shows its
			// new status.
			if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
				loadData();
			} else {
				ToastUtils.show(this, response.getMsg());
			}
		}
	}

	private void handleCancelOrderResult(ResponseProtocol response, boolean error) {
		// Buttons are re-enabled only on failure; a successful cancel shows a toast without
		// re-enabling them or reloading the order.
		if (error) {
			setButtonsEnabled(true);
			ToastUtils.show(this, "请求失败,请稍后再试");
		} else {
			if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
				ToastUtils.show(this, "订单取消成功");
			} else {
				setButtonsEnabled(true);
				ToastUtils.show(this, response.getMsg());
			}
		}
	}

	/**
	 * Package-private, so classes in this package can call it; it covers the title bar's right
	 * button and every bottom button except reviewButton.
	 */
	void setButtonsEnabled(boolean enabled) {
		cancelButton.setEnabled(enabled);
		startServiceButton.setEnabled(enabled);
		examButton.setEnabled(enabled);
		finishServiceButton.setEnabled(enabled);
		rightButton.setEnabled(enabled);
		onlinePayButton.setEnabled(enabled);
		offlinePayButton.setEnabled(enabled);
	}

	/**
	 * 查看检测报告
	 */
	@Override
	public void onTitleRightClick() {
		// Opens the report page only for finished or serviced orders, passing the order's exam URL
		// to the web page screen.
		if (null != order) {
			String orderStatus = order.getOrderStatus();
			if (OrderStatus2.FINISHED.getValue().equals(orderStatus)
					|| OrderStatus2.SERVICED.getValue().equals(orderStatus)) {
				Bundle reportBundle = new Bundle();
				reportBundle.putString("title", "检测报告详情");
				reportBundle.putString("linkUrl", order.getMemberCarExamURL());
				WapDetailActivity.openActivity(this, WapDetailActivity.class, reportBundle);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A fresh bundle is built per click and used only by the review and exam branches.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.btn_cancle:// 取消
			showConfirmDialog(cancelOrderType);
			break;
		case R.id.btn_start_serivce:
			// Without a member car the technician enters VIN and mileage first, with mileage-only
			// mode off; otherwise service starts with the stored VIN and kilometrage, so 12000 is
			// sent as "12000".
			TechnicianMemberCarDTO car = order.getMemberCar();
			if (car == null) {
				showFillVinDialog(false);
				break;
			}
			startService(car.getVin(), String.valueOf(car.getKilometrage()));
			break;
		case R.id.btn_review:
			if (null != order) {
				if (order.getMemberCarExamStatus() == 1) {
					bundle.putString("title", "检测报告详情");
					bundle.putString("linkUrl", order.getMemberCarExamURL());
					WapDetailActivity.openActivity(this, WapDetailActivity.class, bundle);
				}
			}
			break;
		case R.id.btn_exam: // 去检测
			if (null != order) {
				// examId and carId are added only when present; if no order is loaded the exam
				// screen still opens, with an empty bundle, under request code 1.
				if (order.getMemberCarExamId() != null) {
					bundle.putInt("examId", order.getMemberCarExamId());
				}
				bundle.putInt("orderId", order.getId());
				if (null != order.getMemberCar()) {
					bundle.putInt("carId", order.getMemberCar().getId());
				}
			}
			openActivityForResult(this, CarExamActivity.class, bundle, 1);
			break;
		case R.id.btn_finsh_serivce:
			// No exam at all asks for confirmation with type 2, exam status 1 completes directly,
			// status 0 asks with type 3, and any other status completes directly; completeOrder
			// may still stop for price confirmation.
			if (order != null && order.getMemberCarExamId() == null) {
				showConfirmDialog(finishNoExamType);
			} else if (order.getMemberCarExamStatus() == 1) {
				completeOrder();
			} else if (order.getMemberCarExamStatus() == 0) {
				showConfirmDialog(finishNoReportType);
			} else {
				completeOrder();
			}
			break;
		case R.id.btn_online_pay:
			// Sent without disabling the buttons; the reply goes to handleReceiptResult.
			TechnicianOrderApi.confirmOnlinePayment(orderId, this);
			break;
		case R.id.btn_offline_pay:
			showConfirmDialog(paidConfirmType);
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void showModifyPriceDialog() {
		View v = getLayoutInflater().inflate(R.layout.modify_price_dialog, null);

		// Assigns the shared loadingDialog field, not the voucher dialog field, so later code that
		// uses loadingDialog reaches this dialog.
		loadingDialog = new LoadingDialog(this).setView(v);

		final ActionPopupWindow dealerPop = new ActionPopupWindow(this);

		final EditText reason = (EditText) v.findViewById(R.id.modi_res);// 修改原因
		final EditText priceEdit = (EditText) v.findViewById(R.id.modi_price);// 价格

		Button cancle = (Button) v.findViewById(R.id.cancle);// 取消
		cancle.setOnClickListener(new Order3HideProgressClickListener(this));

		Button confirm = (Button) v.findViewById(R.id.comfrim);
		final Button modiType = (Button) v.findViewById(R.id.modi_type);

		modiType.setOnClickListener(new Order3PopupClickListener(this, dealerPop, modiType));

		final String[] data = getResources().getStringArray(R.array.modi_type);

		// The same adapter is given to the popup, the choice listener and the confirm listener, so
		// they all see one selection.
		final ChoiceAdapter adapter = new ChoiceAdapter(this, Arrays.asList(data));

		modiType.setText(data[0]);

		dealerPop.setAdapter(adapter);

		dealerPop.setOnChoiceListener(new Order3ChoiceListener(this, adapter, modiType));

		confirm.setOnClickListener(new Order3PriceClickListener(this, reason, priceEdit, adapter));

		// A non-negative value selects the second adjustment type and is shown as is; a negative
		// one keeps the first type and drops the minus sign, so -50 shows as "50".
		if (null != priceItem) {
			reason.setText(priceItem.getReason());
			if (priceItem.getValue() >= 0) {
				modiType.setText(data[1]);
				adapter.setSelectedPosition(1);
				priceEdit.setText(priceItem.getValue() + "");
			} else {
				priceEdit.setText((priceItem.getValue() + "").replace("-", ""));
			}
		}

		loadingDialog.show();

	}

	void startService(String vin, String mileage) {
		// The buttons stay disabled until the start-serve reply reaches handleFinishResult, which
		// re-enables them.
		setButtonsEnabled(false);
		TechnicianOrderApi.startServe(orderId, vin, mileage, this);
	}

	private void showFillVinDialog(boolean isOnlyMileage) {
		View v = getLayoutInflater().inflate(R.layout.fill_vin_dialog, null);
		loadingDialog = new LoadingDialog(this).setView(v);
		loadingDialog.setCancelable(true);

		RelativeLayout vinLay = (RelativeLayout) v.findViewById(R.id.vin_lay);

		TextView title = (TextView) v.findViewById(R.id.title_hit);

		EditText vin = (EditText) v.findViewById(R.id.vin_num);

		EditText mileage = (EditText) v.findViewById(R.id.km_edit);// 里程
		title.setText("请输入车架号和当前公里数");
		// Mileage-only mode hides the VIN row and changes the prompt; otherwise the VIN field is
		// masked by MaskTransformationMethod.
		if (isOnlyMileage) {
			vinLay.setVisibility(View.GONE);
			title.setText("请输入当前里程");
		} else {
			vin.setTransformationMethod(new MaskTransformationMethod());
		}

		Button comfirm = (Button) v.findViewById(R.id.comfrim);
		// The confirm listener gets both fields and the mode flag to decide what to read.
		comfirm.setOnClickListener(new Order3MileageClickListener(this, vin, mileage, isOnlyMileage));
		Button cancle = (Button) v.findViewById(R.id.cancle);
		cancle.setOnClickListener(new Order3PopupDismissClickListener(this));
		loadingDialog.show();
	}

	/**
	 * 完成服务，价格未确认时先提示确认价格
	 */
	public void completeOrder() {
		// The finish-serve reply goes to handleMarkPaidResult, which on success continues to
		// confirm offline payment; an unconfirmed price shows the type 5 dialog instead.
		if (order.isPriceConfirmed()) {
			setButtonsEnabled(false);
			TechnicianOrderApi.finishServe(orderId, this);
		} else {
			showConfirmDialog(priceConfirmType);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 刷新订单详情
		if (resultCode == 16 || resultCode == 4096) {
			loadData();
		} else if (requestCode == 1 && resultCode == 4096) {
			loadData();
		}
	}

	/**
	 * 类别： 1 标记为已经线下付款 2 完成服务 3 完善报告 4 取消 5 确认价格
	 * 
	 * @param type
	 */
	public void showConfirmDialog(int type) {
		View v = getLayoutInflater().inflate(R.layout.confirm_oper_dialog, null);
		loadingDialog = new LoadingDialog(this).setView(v);
		loadingDialog.setCancelable(true);
		Button comfirm = (Button) v.findViewById(R.id.comfrim);
		Button cancle = (Button) v.findViewById(R.id.cancle);
		TextView content = (TextView) v.findViewById(R.id.content);
		// A type outside 1 to 5 keeps the layout's default texts but still wires both buttons.
		if (type == paidConfirmType) {
			comfirm.setText("已付款");
			cancle.setText("未付款");
			content.setText("请核实客户所付金额，确认无误后再点击已经付款");
		} else if (type == finishNoExamType) {
			comfirm.setText("完成服务");
			cancle.setText("开始检测");
			content.setText("该车的检测报告还未生成，确认要完成服务吗");
		} else if (type == finishNoReportType) {
			comfirm.setText("完成服务");
			cancle.setText("完善报告");
			content.setText("该车的检测报告还未生成，确认要完成服务吗");
		} else if (type == cancelOrderType) {
			// Only the cancel dialog is narrowed, to three fifths of the screen: 1080 / 5 * 3 =
			// 648 px.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					screenWidth / 5 * 3, LinearLayout.LayoutParams.WRAP_CONTENT);
			v.setLayoutParams(params);
			comfirm.setText("确定");
			cancle.setText("取消");
			content.setText("确定要取消该订单吗");
		} else if (type == priceConfirmType) {
			comfirm.setText("去确认");
			cancle.setText("取消");
			content.setText("订单中有配件价格未确定，请先确定价格");
		}
		// Both listeners get the type, so what each button does depends on which dialog was shown.
		comfirm.setOnClickListener(new Order3ActionClickListener(this, type));
		cancle.setOnClickListener(new Order3CarExamClickListener(this, type));
		loadingDialog.show();
	}
}
