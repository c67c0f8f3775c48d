/*
 * Shows a technician the details of a redemption voucher passed in the launching extras, lists one
 * selectable row per voucher item, and on confirm sends the selected item ids and their use counts
 * to the item-check endpoint. onCreate reads the extras before it inflates, wires and fills the
 * views, so voucher is set before refreshData runs. Both the success and error callbacks go
 * through handleResponse, which filters by request path. A successful check sets result 4096 and
 * closes the screen, first opening the owner-info success screen when the check is not tied to an
 * order.
 */
package com.dorlenor.activity.oncalltechnician;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.oncalltechnician.validate.CheckOwnersInfoSuccessActivity;
import com.dorlenor.gateway.api.TechnicianVoucherApi;
import com.dorlenor.gateway.bean.TechnicianVoucherDTO;
import com.dorlenor.gateway.bean.TechnicianVoucherItemDTO;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.view.VoucherItemView;
import com.norvivia.protocol.ResponseProtocol;

import java.util.ArrayList;
import java.util.List;

public class CheckVoucherItemActivity extends BaseActivity implements
        OnClickListener {
    private TextView noticeView;
    private TextView proNameView;
    private TextView proPriceView;
    private Button confirmButton;
    private LinearLayout itemsLayout;
    private TechnicianVoucherDTO voucher; // 核销凭证
    /**
     * Read with getInt, so a missing extra becomes 0 rather than null.
     */
    private Integer orderId;
    private String km;
    /**
     * When true, a successful check closes this screen without opening the owner-info success
     * screen.
     */
    private boolean isOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited intentExtras is null, voucher stays null and refreshData shows the
        // data-error toast instead of building item rows.
        if(intentExtras!=null){
            voucher = (TechnicianVoucherDTO) intentExtras.getSerializable("data"); // 凭证
            orderId= intentExtras.getInt("orderId"); // 订单Id
            km = intentExtras.getString("km");
            isOrder=intentExtras.getBoolean("isOrder");
        }
        setContentView(R.layout.technician_choice_validate_pro_layout);

        initViews();
        initData();
        refreshData();
    }

    @Override
    protected void initViews() {
        initTitleBar();
        this.setTitleBar("选择服务项目", R.drawable.back_selector);
        noticeView = (TextView) findViewById(R.id.notice);
        proNameView = (TextView) findViewById(R.id.pro_name);
        proPriceView = (TextView) findViewById(R.id.pro_price);
        confirmButton = (Button) findViewById(R.id.confirm);
        itemsLayout = (LinearLayout) findViewById(R.id.choice_items);
    }

    @Override
    protected void initData() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                checkVoucherItem();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        handleResponse(response, false);
    }

    /**
     * Only replies whose URL contains the item-check path are handled, and other replies are
     * ignored, so a new request type needs its own branch here.
     */
    public void handleResponse(ResponseProtocol response, boolean isDefaultHandle) {
        String path = response.getUrl();
        if (path.contains(TechnicianVoucherApi.itemCheckSuccessPath)) {
            handleConfirmResult(response, isDefaultHandle);
        }
    }

    /**
     * The loading dialog is dismissed on every reply; on success the activity closes.
     */
    private void handleConfirmResult(ResponseProtocol response, boolean isDefaultHandle) {
        loadingDialog.dismiss();
        // A transport error (onErrorResponse) passes true.
        if (isDefaultHandle) {
            ToastUtils.show(this, "请求失败,请稍后再试");
            return;
        }
        if (response.getCode() ==ResponseProtocol.CODE_COMMON_SUCCESS) {
            // The caller receives 4096 as its activity result before this screen closes.
            this.setResult(4096);
            if(!isOrder){
                Bundle bundle=new Bundle();
                bundle.putString("code",voucher.getCode());
                // The voucher code is forwarded under "code" to the success screen.
                openActivity(this,CheckOwnersInfoSuccessActivity.class,bundle);
            }
            closeActivity(this);
        } else {
            ToastUtils.show(this, response.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        super.onErrorResponse(response);
        handleResponse(response, true);
    }

    private void checkVoucherItem() {
        // items and nums are filled in step, so the entry at index i of nums is the use count for
        // the item id at index i of items.
        List<Integer> items = new ArrayList<Integer>();// 勾选项id
        List<Integer> nums = new ArrayList<Integer>();// 勾选项id对应的使用次数
        // When the voucher or its item list is missing or empty, confirm does nothing and shows no
        // toast.
        if (voucher != null && voucher.getVoucherItems() != null
                && voucher.getVoucherItems().length > 0) {
            // The dialog is shown before the selection is counted, which is why the
            // empty-selection branch below has to dismiss it again.
            showLoadingDialog("验证中...");
            TechnicianVoucherItemDTO[] voucherItems = voucher
                    .getVoucherItems();
            for (int i = 0; i < voucherItems.length; i++) {
                TechnicianVoucherItemDTO item = voucherItems[i];
                if (item.isSelected()) {
                    items.add(item.getId());
                    nums.add(item.getNum());
                }
            }
            if (items.size() > 0) {
                // 发送验证请求
                TechnicianVoucherApi.itemCheckSuccess(voucher.getId(),
                        items.toArray(new Integer[items.size()]),
                        nums.toArray(new Integer[nums.size()]),
                        orderId,
                        km,this);
            } else {
                loadingDialog.dismiss();
                ToastUtils.show(this, "请勾选验证项目!");
            }
        }

    }

    @Override
    public void showLoadingDialog(String message) {
        // Each call replaces the inherited loadingDialog with a new one, so later dismiss calls
        // act on the most recent dialog.
        loadingDialog = new LoadingDialog(this).setMessage(message);
        loadingDialog.show();
    }

    @Override
    public void refreshData() {
        if (voucher != null) {
            noticeView.setText("凭证号: " + voucher.getCode() + "可用");
            proNameView.setText("商品名称: " + voucher.getTitle());
            proPriceView.setText("商品价格: ￥" + voucher.getSalePrice());
            if (voucher.getVoucherItems() != null
                    && voucher.getVoucherItems().length > 0) {
                // Item rows are added only when the voucher has at least one item.
                addVoucherItemViews();
            }
        } else{
            ToastUtils.show(this, "凭证数据错误!");
        }
    }

    /**
     * Each row is bound to the voucher's own item object, and checkVoucherItem later reads
     * isSelected from these same objects.
     */
    private void addVoucherItemViews() {
        TechnicianVoucherItemDTO[] voucherItems = voucher.getVoucherItems();
        if (voucherItems != null && voucherItems.length > 0) {
            for (TechnicianVoucherItemDTO item : voucherItems) {
                VoucherItemView itemView = new VoucherItemView(this);
                itemView.bind(item);
                itemsLayout.addView(itemView);
            }
        }
    }

}
