/*
 * Shows a confirmation screen for ordering one product: the product, its SKU and the quantity come
 * in as intent extras. loadData asks ProductApi to prepare an order for that single item.
 * refreshViews and refreshPromotions draw the product, delivery address, promotions and final
 * price from orderInit. The plus and minus buttons move the quantity within stock and request
 * promotions again. The address row opens an address screen whose result replaces the address kept
 * in orderInit. Paying first checks that a SKU, product id, orderInit and address exist, then
 * submits the item along with extra data built from stored salesman info.
 */
package com.dorlenor.activity.product;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.j.ah;
import com.dorlenor.R;
import com.dorlenor.activity.address.ChangeAddressActivity;
import com.dorlenor.activity.address.ReceivingAddressActivity;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.bean.ProductOrderInitDTO;
import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.api.MyProductApi;
import com.dorlenor.gateway.api.ProductApi;
import com.dorlenor.gateway.bean.CutPriceDTO;
import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.gateway.bean.OrderProItemDto;
import com.dorlenor.gateway.bean.ProductOrderAdditionalPostDTO;
import com.dorlenor.gateway.bean.ProductPromotionDTO;
import com.dorlenor.gateway.bean.ProductSkuDTO;
import com.dorlenor.gateway.enums.AddressType;
import com.dorlenor.tools.TextFormatter;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.StringUtils;
import com.dorlenor.view.widget.RunningTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The address row, the two quantity buttons and the pay button all route their clicks to onClick
 * below, and setButtonsEnabled switches all four together.
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout choiceAddressLayout;
    private TextView orderName;
    private TextView priceText;
    private TextView typeText;
    private TextView totalPriceText;
    private RunningTextView totalPriceView;
    private SimpleDraweeView orderImg;
    private EditText buyNumEdit;
    private Button addButton;
    private Button reduceButton;
    private LinearLayout promosLayout;

    private Button payButton;
    private String imageUrl;
    private String proType;//订单类型判断
    private ProductSkuDTO sku;
    private String title;
    /**
     * productId stays -1 only when the intent has no extras at all; with extras but no "pId" key,
     * getInt returns 0 instead. quantity starts at 1.
     */
    private int productId = -1, quantity = 1;
    /**
     * Holds the prepared-order response, from which promotions, final price and primary address
     * are read. onActivityResult overwrites its address, and buildAdditionalPost reads the address
     * id from it.
     */
    ProductOrderInitDTO orderInit;

    private RelativeLayout addressLayout;
    private TextView contactName, phoneNum, contactAddress;
    private TextView addAddressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_order_activity);
        Bundle data = getIntent().getExtras();
        if (data != null) {
            imageUrl = data.getString("imgUrl");
            // A missing "type" extra leaves sku null, which makes changeBuyNum return early and
            // checkCanPay refuse payment.
            sku = (ProductSkuDTO) data.getSerializable("type");
            // getInt falls back to the default of 1 when "nums" is absent.
            quantity = data.getInt("nums", 1);
            title = data.getString("title");
            productId = data.getInt("pId");
            proType = data.getString("proType");
        }
        // Views must be bound before initData attaches listeners to them and before loadData shows
        // loadingView and starts the request.
        initTitleBar();
        initReloadViews();
        initViews();
        initData();
        loadData();
    }

    @Override
    protected void initViews() {
        setTitleBar(getResources().getString(R.string.confirm_order_title), R.drawable.back_selector);
        contactName = (TextView) findViewById(R.id.contact_name);
        phoneNum = (TextView) findViewById(R.id.phone_num);
        contactAddress = (TextView) findViewById(R.id.contact_address);
        orderName = (TextView) findViewById(R.id.order_name);
        priceText = (TextView) findViewById(R.id.price);
        orderImg = (SimpleDraweeView) findViewById(R.id.order_img);
        buyNumEdit = (EditText) findViewById(R.id.buy_num);
        addButton = (Button) findViewById(R.id.buy_num_add);
        reduceButton = (Button) findViewById(R.id.buy_num_reduction);
        promosLayout = (LinearLayout) findViewById(R.id.promos_lay);
        typeText = (TextView) findViewById(R.id.type);
        choiceAddressLayout = (FrameLayout) findViewById(R.id.choice_address);
        payButton = (Button) findViewById(R.id.btn_pay);
        addressLayout = (RelativeLayout) findViewById(R.id.address_lay);
        totalPriceText = (TextView) findViewById(R.id.totalPrice);
        totalPriceView = (RunningTextView) findViewById(R.id.total_price);
        addAddressText = (TextView) findViewById(R.id.add_address);
    }

    @Override
    protected void initData() {
        addButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        choiceAddressLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The item sent carries quantity and product id, plus the SKU id only when a SKU was
        // passed in; the response is handed to OrderInitListener.
        loadingView.show();
        List<OrderProItemDto> items = new ArrayList<>();
        OrderProItemDto dto = new OrderProItemDto();
        dto.setNum(quantity);
        dto.setpId(productId);
        if (sku != null) {
            dto.setSkuId(sku.getId());
        }
        items.add(dto);

        ProductApi.prepareOrder(items, new OrderInitListener(this));
    }

    /**
     * Each block is filled only when its source is present, so this can run before orderInit
     * exists. The subtotal here is sale price times quantity, e.g. 12.5 × 3 shows 37.5 after the
     * currency sign.
     */
    final void refreshViews() {
        if (!StringUtils.isEmpty(imageUrl)) {
            orderImg.setImageURI(Uri.parse(imageUrl));
        }

        if (sku != null) {
            buyNumEdit.setText("" + quantity);
            orderName.setText(title);
            typeText.setText(sku.getProperties());
            priceText.setText("\uffe5" + sku.getSalePrice());
            totalPriceText.setText("\uffe5" + sku.getSalePrice() * quantity);
        }

        if (orderInit != null) {
            refreshPromotions();

            // With no primary address, the address block is hidden and the add-address prompt
            // shown; onClick later reads that visibility to decide which address screen to open.
            MemberAddressDTO address = orderInit.getPrimaryAddress();
            if (address != null) {
                addressLayout.setVisibility(View.VISIBLE);
                addAddressText.setVisibility(View.GONE);
                contactName.setText(address.getConsignee());
                phoneNum.setText(address.getMobile());
                // Clears the text, then appends province, city, district and street in that order
                // with no separator, skipping any that are empty.
                contactAddress.setText("");
                if (!TextUtils.isEmpty(address.getProvince())) {
                    contactAddress.append(address.getProvince());
                }
                if (!TextUtils.isEmpty(address.getCity())) {
                    contactAddress.append(address.getCity());
                }
                if (!TextUtils.isEmpty(address.getDistrict())) {
                    contactAddress.append(address.getDistrict());
                }
                if (!TextUtils.isEmpty(address.getAddress())) {
                    contactAddress.append(address.getAddress());
                }
            } else {
                addressLayout.setVisibility(View.GONE);
                addAddressText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the promotion rows from scratch on every call, then shows the final price from
     * orderInit whether or not any rows were added. Needs orderInit to be non-null.
     */
    final void refreshPromotions() {
        promosLayout.removeAllViews();
        if (orderInit.getPromotions() != null && !orderInit.getPromotions().isEmpty()) {
            for (ProductPromotionDTO promo : orderInit.getPromotions()) {
                // A promotion is listed when its product id is 0 or equals this screen's
                // productId; any other id is skipped.
                if (promo.getProductId() == 0 || promo.getProductId() == productId) {
                    RelativeLayout container = new RelativeLayout(this);

                    TextView nameView = new TextView(this);
                    nameView.setTextAppearance(this, R.style.black_14_font);
                    nameView.setTextSize(14);
                    nameView.setText(promo.getText());
                    nameView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                    TextView priceView = new TextView(this);
                    priceView.setTextAppearance(this, R.style.black_14_font);
                    priceView.setTextColor(getResources().getColor(R.color.red));
                    priceView.setTextSize(14);
                    List<CutPriceDTO> cutPriceDtos = promo.getCutPriceDTOs();
                    if (cutPriceDtos != null && !cutPriceDtos.isEmpty()) {
                        // Only the first cut-price entry is shown as a discount; with none, the
                        // right-hand text stays empty and only the promotion name appears.
                        priceView.setText("-\uffe5" + cutPriceDtos.get(0).getCuttedPrice());
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    priceView.setLayoutParams(params);

                    container.addView(nameView);
                    container.addView(priceView);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = layoutParams.bottomMargin = (int) ah.a(this, 8);
                    layoutParams.leftMargin = layoutParams.rightMargin = (int) ah.a(this, 16);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    // Each row is a RelativeLayout with the name on the left and the discount
                    // aligned to the right, stretched to the full width of promosLayout.
                    container.setLayoutParams(layoutParams);

                    promosLayout.addView(container);
                }
            }
        }
        // The final price comes from the server response rather than the local quantity times
        // price, rounded to two decimals by TextFormatter.
        totalPriceView.setText("" + TextFormatter.roundToTwoDecimals(orderInit.getFinalPrice()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked; both address screens are opened with code 1. Results other
        // than RESULT_OK leave the address unchanged.
        if (RESULT_OK == resultCode) {
            // Only a MemberAddressDTO under "data" counts as a chosen address. It updates both the
            // views and orderInit so that buildAdditionalPost submits its id.
            if (data != null && data.getExtras() != null && data.getExtras().getSerializable("data") instanceof MemberAddressDTO) {
                MemberAddressDTO address = (MemberAddressDTO) data.getSerializableExtra("data");
                addressLayout.setVisibility(View.VISIBLE);
                addAddressText.setVisibility(View.GONE);
                contactName.setText(address.getConsignee());
                phoneNum.setText(address.getMobile());
                contactAddress.setText("");
                if (!TextUtils.isEmpty(address.getProvince())) {
                    contactAddress.append(address.getProvince());
                }
                if (!TextUtils.isEmpty(address.getCity())) {
                    contactAddress.append(address.getCity());
                }
                if (!TextUtils.isEmpty(address.getDistrict())) {
                    contactAddress.append(address.getDistrict());
                }
                if (!TextUtils.isEmpty(address.getAddress())) {
                    contactAddress.append(address.getAddress());
                }
                // If the order response has not arrived yet, only the views change.
                if (orderInit != null) {
                    orderInit.setPrimaryAddress(address);
                }
                return;
            }
            // An OK result without an address clears the stored one, so checkCanPay will then ask
            // for an address before paying.
            addressLayout.setVisibility(View.GONE);
            addAddressText.setVisibility(View.VISIBLE);
            if (orderInit != null) {
                orderInit.setPrimaryAddress(null);
            }
        }
    }

    /**
     * Steps quantity by one within the range 1 to sku.getQuantity(). When a step is refused, the
     * buttons that onClick disabled are enabled again. When it is accepted, they stay disabled
     * while getPromotionsOnOrder runs with the new quantity. Example: with stock 5 and quantity 5,
     * plus shows the stock toast and quantity stays 5.
     */
    private void changeBuyNum(boolean autoAdd) {
        if (sku == null) {
            return;
        }
        if (autoAdd) {
            if (quantity >= sku.getQuantity()) {
                ToastUtils.show(this, "超出库存范围!");
                setButtonsEnabled(true);
                return;
            }
            quantity++;
        } else {
            if (quantity <= 1) {
                setButtonsEnabled(true);
                return;
            }
            quantity--;
        }

        buyNumEdit.setText("" + quantity);
        // The subtotal is updated locally before the server answers, e.g. 4 × 12.5 shows 50.
        totalPriceText.setText("\uffe5" + TextFormatter.roundToTwoDecimals(quantity * sku.getSalePrice()));

        List<OrderProItemDto> items = new ArrayList<>();
        OrderProItemDto dto = new OrderProItemDto();
        dto.setNum(quantity);
        dto.setpId(productId);
        if (sku != null) {
            dto.setSkuId(sku.getId());
        }
        items.add(dto);

        ProductApi.getPromotionsOnOrder(items, new OrderAdjustListener(this));
    }

    /**
     * onClick turns these off before a quantity change or an order submission, so further taps
     * cannot start overlapping requests.
     */
    public void setButtonsEnabled(boolean enabled) {
        addButton.setEnabled(enabled);
        reduceButton.setEnabled(enabled);
        choiceAddressLayout.setEnabled(enabled);
        payButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.choice_address:
                // When no address is shown, ChangeAddressActivity opens. When one is shown,
                // ReceivingAddressActivity opens with the current address under "data". Both
                // return through onActivityResult.
                if (addressLayout.getVisibility() == View.GONE) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", AddressType.realAddress.getCode());
                    openActivityForResult(this, ChangeAddressActivity.class, bundle, 1);
                } else if (addressLayout.getVisibility() == View.VISIBLE) {
                    Bundle bundle = new Bundle();
                    if (orderInit != null && orderInit.getPrimaryAddress() != null) {
                        bundle.putSerializable("data", orderInit.getPrimaryAddress());
                    }
                    bundle.putInt("type", AddressType.realAddress.getCode());
                    openActivityForResult(this, ReceivingAddressActivity.class, bundle, 1);
                }
                break;
            case R.id.buy_num_reduction:
                setButtonsEnabled(false);
                changeBuyNum(false);
                break;
            case R.id.buy_num_add:
                setButtonsEnabled(false);
                changeBuyNum(true);
                break;
            case R.id.btn_pay://确认支付
                // Passing checkCanPay means sku, orderInit and its primary address are non-null,
                // which sku.getId() and buildAdditionalPost depend on.
                if (checkCanPay()) {
                    setButtonsEnabled(false);
                    List<OrderProItemDto> items = new ArrayList<>();
                    OrderProItemDto dto = new OrderProItemDto();
                    dto.setNum(quantity);
                    dto.setpId(productId);
                    dto.setSkuId(sku.getId());
                    items.add(dto);

                    ProductOrderAdditionalPostDTO postDTO = buildAdditionalPost();
                    MyProductApi.createProductOrder(items, proType, postDTO, new OrderSubmitListener(this));

                }
                break;
        }
    }

    @NonNull
    private ProductOrderAdditionalPostDTO buildAdditionalPost() {
        ProductOrderAdditionalPostDTO postDTO = new ProductOrderAdditionalPostDTO();
        postDTO.setAddressId(orderInit.getPrimaryAddress().getId());

        AppSettings appSettings = AppSettings.getInstance();
        String saleInfo = appSettings.getString("saleKey", "");

        if (!StringUtils.isEmpty(saleInfo)) {
            Gson gson = new Gson();
            Map<String, Object> info = gson.fromJson(saleInfo, Map.class);
            // Gson turns JSON numbers into Double when parsing into an untyped Map, so the stored
            // scan time, a millisecond timestamp, is read as a double.
            double scanTime = (double) info.get("scanTime");
            // salesman info is only attached within one day of the scan
            if (System.currentTimeMillis() - scanTime < 24 * 3600 * 1000) {
                postDTO.setSalesmanType("" + info.get("salesmanType"));
                postDTO.setSalesmanId("" + info.get("salesmanId"));
            }
        }
        return postDTO;
    }

    /**
     * Tests run in order and only the first failure is shown as a toast: missing SKU or product
     * id, then missing orderInit, then missing address.
     */
    private boolean checkCanPay() {
        boolean pass = false;
        if (sku == null || productId == -1) {
            ToastUtils.show(this, "下单失败");
        } else if (orderInit == null) {
            ToastUtils.show(this, "订单初始化失败");
        } else if (orderInit.getPrimaryAddress() == null) {
            ToastUtils.show(this, "请填写收货地址");
        } else pass = true;
        return pass;
    }
}
