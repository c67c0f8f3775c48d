/*
 * Screen for editing an on-call maintenance order. It loads the order by orderId, lists its
 * standard service items with their parts in an expandable list and its custom items in a footer
 * layout, keeps a running total price, and sends the edited lists back to the server. The detail
 * request and the edit request share the onSuccessResponse and onErrorResponse callbacks, and
 * handleResponse tells them apart by URL. Standard items are picked in
 * TechnicianSelectProjectTypeActivity for a result. Submission passes through isValidOrder and
 * then a confirmation dialog, whose listeners call buildEditDTO and setEditable on this activity.
 */
package com.dorlenor.activity.oncalltechnician.selectmain;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.adapter.TechnicianServiceAdapter;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.gateway.api.TechnicianOrderApi;
import com.dorlenor.gateway.bean.TechnicianMemberCarDTO;
import com.dorlenor.gateway.bean.TechnicianOrderDTO;
import com.dorlenor.gateway.bean.TechnicianServiceItemDTO;
import com.dorlenor.gateway.bean.TechnicianServicePartDTO;
import com.dorlenor.gateway.bean.CustomServiceItemDTO;
import com.dorlenor.gateway.bean.oncalltechnician.CustomServiceItemPostDTO;
import com.dorlenor.gateway.bean.oncalltechnician.OncallServiceEditDTO;
import com.dorlenor.util.PhoneValidator;
import com.dorlenor.util.KeyboardUtils;
import com.dorlenor.util.DialogUtils;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.view.widget.CustomServiceLayout;
import com.google.gson.Gson;
import com.norvivia.protocol.ResponseProtocol;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

public class ModifyMaintenanceOrderActivity extends BaseActivity implements View.OnClickListener {
    private ExpandableListView expandableListView;
    private LinearLayout addLayout;
    private LinearLayout customAddLayout;
    private Button confirmButton;
    private TextView priceText;

    private TechnicianServiceAdapter adapter;
    /**
     * Request code for TechnicianSelectProjectTypeActivity. onActivityResult matches it to take
     * back the chosen service item list.
     */
    private final int requestCode = 3;
    /**
     * Package-visible so ModifyOrderConfirmListener can send it with the edit request. It stays 0
     * when no extras arrive.
     */
    int orderId;
    private TextView orderNumText;
    private TextView carInfoText;
    /**
     * Last order detail parsed successfully. It is null until the detail request succeeds, and
     * while it is null onTitleRightClick does nothing.
     */
    private TechnicianOrderDTO order;
    private CustomServiceLayout customServiceLayout;
    /**
     * A result with this request code carries one replacement part plus its groupPosition and
     * childPosition, which onActivityResult applies to the adapter.
     */
    public final static int REQUEST_EDIT_PART = 4;
    /**
     * Result code set on a successful edit, before the delayed close.
     */
    public static final int RESULT_ORDER_MODIFIED = 16;
    /**
     * Package-visible so KeyboardVisibilityListener can hide it while the keyboard is up.
     */
    RelativeLayout nextLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (intentExtras != null) {
            orderId = intentExtras.getInt("orderId");
        }
        setContentView(R.layout.modify_maintenance_order_layout);
        // initViews must run before initData, which attaches listeners to the views it looks up,
        // including addLayout and customAddLayout from the header and footer.
        initViews();
        initData();
        adapter = new TechnicianServiceAdapter(this);
        adapter.setListener(new ModifyOrderPriceListener(this));
        customServiceLayout.setChangeListener(new CustomServiceChangeListener(this));
        expandableListView.setAdapter(adapter);
        // Loading starts last, after the adapter is attached, because the detail response fills
        // that adapter and the custom layout.
        loadData();
    }

    /**
     * Checks the edit before it is submitted. At least one standard or custom item must exist, and
     * each custom item needs a non-empty name without special characters and a price other than
     * -1.23. The method toasts only the first problem it finds and returns false. For example, an
     * empty name on the second custom item is reported as item 2.
     */
    public boolean isValidOrder() {
        List<CustomServiceItemDTO> customResult = customServiceLayout.getmData();
        boolean result = false;
        if (adapter.getGroupCount() <= 0 && customServiceLayout.getmData().size() <= 0) {
            ToastUtils.show(this, "请选择或者填写项目");
            return result;
        }

        if (customResult != null && customResult.size() > 0) {
            for (int i = 0; i < customResult.size(); i++) {
                CustomServiceItemDTO temp = customResult.get(i);
                if (TextUtils.isEmpty(temp.getName())) {
                    ToastUtils.show(this, "自定义第" + (i + 1) + "项目名称不为空");
                    return result;
                } else if (PhoneValidator.containsSpecialChar(temp.getName())) {
                    ToastUtils.show(this, "自定义第" + (i + 1) + "项目名称中含有特殊字符");
                    return result;
                } else if (temp.getPrice() == -1.23) {
                    ToastUtils.show(this, "自定义第" + (i + 1) + "项价格为空或输入错误");
                    return result;
                }
            }
        }

        result = true;
        return result;
    }

    /**
     * Requests the order detail with this activity as the callback, so the reply arrives in
     * onSuccessResponse or onErrorResponse.
     */
    @Override
    public void loadData() {
        loadingView.show();
        TechnicianOrderApi.getOrderDetail(orderId, this);
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        handleResponse(response, false);

    }

    /**
     * Base error handling runs first, then the same URL routing as for success with isError set.
     */
    @Override
    public void onErrorResponse(ResponseProtocol errorProtocol) {
        super.onErrorResponse(errorProtocol);
        handleResponse(errorProtocol, true);
    }

    /**
     * Routes a reply by its URL. The detail path goes to handleOrderResponse and the edit path to
     * handleModifyResponse; replies for any other URL are ignored.
     */
    public void handleResponse(ResponseProtocol response, boolean isError) {
        if (response.getUrl().contains(TechnicianOrderApi.orderDetailPath)) {
            handleOrderResponse(response, isError);
        } else if (response.getUrl().contains(TechnicianOrderApi.editOrderPath)) {
            handleModifyResponse(response, isError);
        }
    }

    /**
     * A transport failure or a non-success code unlocks the screen again so the edit can be
     * retried. On success the result code is set and ModifyOrderTimerTask closes the screen after
     * 500 ms, and controls stay locked until then.
     */
    private void handleModifyResponse(ResponseProtocol response, boolean isError) {
        if (isError) {
            setEditable(true);
            ToastUtils.show(this, "请求失败,请稍后再试");
        } else {
            if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
                ToastUtils.show(this, "修改成功");
                setResult(RESULT_ORDER_MODIFIED);
                Timer timer = new Timer();
                timer.schedule(new ModifyOrderTimerTask(this), 500);
            } else {
                setEditable(true);
                ToastUtils.show(this, response.getMsg());
            }
        }
    }

    /**
     * Parses a successful detail reply into order with Gson and fills the screen from it. Failures
     * and non-success codes show the reload view instead. A null parse result leaves the screen as
     * it was.
     */
    private void handleOrderResponse(ResponseProtocol response, boolean isError) {
        loadingView.hideNow();
        if (isError) {
            reloadView.show();
            ToastUtils.show(this, "请求失败,请稍后再试");
        } else {
            if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
                Gson gson = new Gson();
                order = gson.fromJson(response.getData(), TechnicianOrderDTO.class);
                if (order != null) {
                    fillOrderInfo();
                }
            } else {
                reloadView.show();
                ToastUtils.show(this, response.getMsg());
            }
        }
    }

    /**
     * Writes the header texts first, then the standard and custom item lists, and only then the
     * total, because updateTotalPrice reads both lists. A missing or empty item array leaves the
     * matching list untouched.
     */
    private void fillOrderInfo() {
        orderNumText.setText("订单编号:" + order.getOrderSerNum());
        if (order.getMemberCar() != null) {
            TechnicianMemberCarDTO carDTO = order.getMemberCar();
            carInfoText.setText(carDTO.getBrandName() + " " + carDTO.getSeriesName() + " "
                    + carDTO.getStyleName());
        }

        if (order.getServiceItems() != null && order.getServiceItems().length > 0) {
            TechnicianServiceItemDTO[] serviceItems = order.getServiceItems();
            showServiceItems(Arrays.asList(serviceItems));
        }

        if (order.getCustomServiceItems() != null && order.getCustomServiceItems().length > 0) {
            customServiceLayout.removeAllViews();
            CustomServiceItemDTO[] customServices = order.getCustomServiceItems();
            customServiceLayout.setData(Arrays.asList(customServices));
        }
        updateTotalPrice();
        loadingView.hideNow();
    }

    /**
     * Replaces the adapter's items and expands every group. Because group taps are consumed by
     * ModifyOrderGroupClickListener, the groups then stay open.
     */
    public void showServiceItems(List<TechnicianServiceItemDTO> itemDTOs) {
        adapter.clear();
        adapter.addItems(itemDTOs);
        int childrenCount = adapter.getGroupCount();
        for (int i = 0; i < childrenCount; i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * Adds, for each non-null standard item, the prices of its non-null parts plus its time fee,
     * then adds each custom item price except -1.23. The result is shown with two decimals. For
     * example, parts of 120 and 35.5 with a time fee of 50, plus a custom item of 80, give 285.50.
     */
    public void updateTotalPrice() {
        double wholePrice = 0;
        List<TechnicianServiceItemDTO> itemDTOs = adapter.getItems();
        if (itemDTOs != null && itemDTOs.size() > 0) {
            for (TechnicianServiceItemDTO itemDTO : itemDTOs) {
                if (itemDTO != null) {
                    TechnicianServicePartDTO[] partDTOs = itemDTO.getServiceParts();
                    if (partDTOs != null && partDTOs.length > 0) {
                        for (TechnicianServicePartDTO partDTO : partDTOs) {
                            if (partDTO != null) {
                                wholePrice += partDTO.getPrice();
                            }
                        }
                    }
                    wholePrice += itemDTO.getTimeFeePrice();
                }
            }
        }

        List<CustomServiceItemDTO> customServiceDTOs = customServiceLayout.getmData();
        if (customServiceDTOs != null && customServiceDTOs.size() > 0) {
            for (CustomServiceItemDTO itemDTO : customServiceDTOs) {
                if (itemDTO != null && itemDTO.getPrice() != -1.23) {
                    wholePrice += itemDTO.getPrice();
                }
            }
        }

        try {
            // The pattern keeps at least one integer digit and always two decimals, so 0.5 is
            // shown as 0.50.
            String result = new DecimalFormat("######0.00").format(wholePrice);
            priceText.setText(result);
        } catch (Exception ex) {
            System.out.print(Log.getStackTraceString(ex));
        }
    }

    @Override
    protected void initViews() {
        initTitleBar();
        initReloadViews();
        setTitleBar("修改订单", R.drawable.back_selector, 0, "联系客户");
        nextLayout = (RelativeLayout) findViewById(R.id.next_layout);
        expandableListView = (ExpandableListView) findViewById(R.id.expandable_listView);
        expandableListView.setGroupIndicator(null);
        confirmButton = (Button) findViewById(R.id.btn_order_confirm);
        priceText = (TextView) findViewById(R.id.count_price);
        // Header and footer are added here, before onCreate sets the adapter, because on older
        // Android versions ListView rejects header views added after setAdapter.
        initHeaderAndFooter();
    }

    /**
     * Inflates the header, which holds the order number, the car info and the add-item button, and
     * the footer, which holds the add-custom button and the custom item layout. Both are added as
     * non-selectable list rows.
     */
    private void initHeaderAndFooter() {
        View header = getLayoutInflater().inflate(R.layout.modify_order_head, null);
        orderNumText = (TextView) header.findViewById(R.id.order_num);
        carInfoText = (TextView) header.findViewById(R.id.car_info);
        addLayout = (LinearLayout) header.findViewById(R.id.add_layout);

        View footer = getLayoutInflater().inflate(R.layout.modify_order_root, null);
        customAddLayout = (LinearLayout) footer.findViewById(R.id.custom_add);
        customServiceLayout = (CustomServiceLayout) footer.findViewById(R.id.custom_lay);

        expandableListView.addHeaderView(header, null, false);
        expandableListView.addFooterView(footer, null, false);
    }

    /**
     * Applies either a returned item list from the selection screen, which replaces the whole
     * standard list, or a single edited part at its group and child position. The part is dropped
     * unless both positions are present. The total is recomputed whenever any data comes back,
     * whatever the request code.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == this.requestCode && data.getExtras() != null) {
                List<TechnicianServiceItemDTO> itemDTOs = data.getExtras().getParcelableArrayList("data");
                if (itemDTOs != null) {
                    showServiceItems(itemDTOs);
                }
            } else if (REQUEST_EDIT_PART == requestCode) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    TechnicianServicePartDTO servicePartDTO = bundle.getParcelable("data");
                    if (servicePartDTO != null) {
                        int groupPosition = bundle.getInt("groupPosition", -1);
                        int childPosition = bundle.getInt("childPosition", -1);
                        if (-1 != groupPosition && -1 != childPosition) {
                            adapter.replacePart(groupPosition, childPosition, servicePartDTO);
                        }
                    }
                }
            }
            updateTotalPrice();
        }
    }

    @Override
    protected void initData() {
        addKeyBoardListener(findViewById(R.id.root));
        // The group click listener consumes group taps, so groups expanded by showServiceItems
        // cannot be collapsed.
        expandableListView.setOnGroupClickListener(new ModifyOrderGroupClickListener(this));
        addLayout.setOnClickListener(this);
        customAddLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Locks or unlocks every control that can change or submit the order, including both title
     * buttons and item removal in the adapter. ModifyOrderConfirmListener calls it with false
     * while the edit request is in flight, and handleModifyResponse calls it with true when that
     * request fails.
     */
    public void setEditable(boolean isEditable) {
        rightButton.setEnabled(isEditable);
        leftButton.setEnabled(isEditable);
        addLayout.setEnabled(isEditable);
        customAddLayout.setEnabled(isEditable);
        customServiceLayout.setIsEdit(isEditable);
        confirmButton.setEnabled(isEditable);
        adapter.setRemovable(isEditable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_layout) {
            Bundle bundle = new Bundle();
            // Passes the current items so the selection screen can pre-mark them as chosen.
            bundle.putParcelableArrayList("serviceItemDTOs", adapter.getItems());
            openActivityForResult(this, TechnicianSelectProjectTypeActivity.class, bundle, requestCode);
        } else if (v.getId() == R.id.custom_add) {
            customServiceLayout.addNewItem();
            // Scrolls the list toward its end, where the footer with the new custom row sits.
            expandableListView.setSelection(expandableListView.getBottom());
        } else if (v.getId() == R.id.btn_order_confirm) {
            KeyboardUtils.hideKeyboard(this);
            if (isValidOrder()) {

                showConfirmDialog();
            }
        }
    }

    /**
     * Builds the edit request from the current screen state. It takes the id of every standard
     * item and every part as a string, and the name and price of each custom item as they are. For
     * example, item 7 with parts 11 and 12 plus item 9 with no parts give item ids 7 and 9 and
     * part ids 11 and 12. It is package-visible so ModifyOrderConfirmListener can call it.
     */
    final OncallServiceEditDTO buildEditDTO() {
        OncallServiceEditDTO editDTO = new OncallServiceEditDTO();
        List<TechnicianServiceItemDTO> itemDTOs = adapter.getItems();
        List<CustomServiceItemDTO> customServiceItemDTOs = customServiceLayout.getmData();

        List<String> serviceList = new ArrayList<String>();
        List<String> serviceParts = new ArrayList<String>();
        List<CustomServiceItemPostDTO> customServices = new ArrayList<CustomServiceItemPostDTO>();

        if (itemDTOs != null && itemDTOs.size() > 0) {
            for (TechnicianServiceItemDTO itemDTO : itemDTOs) {
                serviceList.add(itemDTO.getId() + "");
                TechnicianServicePartDTO[] partDTOs = itemDTO.getServiceParts();
                if (partDTOs != null && partDTOs.length > 0) {
                    int length = partDTOs.length;
                    for (int i = 0; i < length; i++) {
                        TechnicianServicePartDTO part = partDTOs[i];
                        serviceParts.add(part.getId() + "");
                    }
                }
            }
        }

        if (customServiceItemDTOs != null && customServiceItemDTOs.size() > 0) {
            for (CustomServiceItemDTO temp : customServiceItemDTOs) {
                CustomServiceItemPostDTO postDTO = new CustomServiceItemPostDTO(temp.getName(), temp.getPrice());
                customServices.add(postDTO);
            }
        }
        String[] itemArray = new String[serviceList.size()];
        itemArray = serviceList.toArray(itemArray);

        String[] partArray = new String[serviceParts.size()];
        partArray = serviceParts.toArray(partArray);

        CustomServiceItemPostDTO[] customArray = new CustomServiceItemPostDTO[customServices.size()];
        customArray = customServices.toArray(customArray);

        editDTO.setServiceItemIds(itemArray);
        editDTO.setServicePartIds(partArray);
        editDTO.setCustomServiceItems(customArray);

        return editDTO;
    }


    /**
     * The right title button offers to call the customer's mobile, but only once the order has
     * loaded.
     */
    @Override
    public void onTitleRightClick() {
        if (order != null) {
            DialogUtils.showCallDialog(this, this.order.getMobile(), "即将拨打客户电话");
        }
    }

    /**
     * 给根布局添加布局改变监听器，监听软键盘是否弹出
     */
    public void addKeyBoardListener(View rootLayout) {
        // 获取视图树
        ViewTreeObserver viewTreeObserver = rootLayout.getViewTreeObserver();
        // 添加布局监听
        viewTreeObserver.addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, rootLayout));
    }

    /**
     * Builds a fresh confirmation dialog on each call and stores it in loadingDialog, where the
     * confirm and cancel listeners find it to dismiss it. Confirming submits the edit, while
     * cancelling only closes the dialog.
     */
    public void showConfirmDialog() {
        View outerView = getLayoutInflater().inflate(R.layout.confirm_oper_dialog, null);
        loadingDialog = new LoadingDialog(this).setView(outerView);
        loadingDialog.setCancelable(true);
        Button comfirmButton = (Button) outerView.findViewById(R.id.comfrim);
        Button cancleButton = (Button) outerView.findViewById(R.id.cancle);
        TextView contentView = (TextView) outerView.findViewById(R.id.content);
        comfirmButton.setText("全部确认");
        cancleButton.setText("取消");
        contentView.setText("配件价格是否已经全部确认？确认后即可完成服务");
        comfirmButton.setOnClickListener(new ModifyOrderConfirmListener(this));
        cancleButton.setOnClickListener(new ModifyOrderCancelListener(this));
        loadingDialog.show();
    }
}
