/*
 * Confirms an order for one voucher product, asking for a name and a mobile instead of an address.
 * onCreate reads the product extras and the member id, builds the views and fills in the name and
 * mobile remembered for that member. It then calls loadData, which asks prepareOrder for the price
 * of the one-item list from buildItems. refreshView shows what orderInit holds and re-enables the
 * buttons. A quantity change disables them and asks again, and a pay tap passes checkCanPay before
 * createProductOrder sends the same item list.
 */
package com.dorlenor.activity.virtualproduct;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.bean.ProductOrderInitDTO;
import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.api.MyProductApi;
import com.dorlenor.gateway.api.ProductApi;
import com.dorlenor.gateway.bean.CutPriceDTO;
import com.dorlenor.gateway.bean.MemInfo;
import com.dorlenor.gateway.bean.OrderProItemDto;
import com.dorlenor.gateway.bean.ProductOrderAdditionalPostDTO;
import com.dorlenor.gateway.bean.ProductPromotionDTO;
import com.dorlenor.gateway.bean.ProductSkuDTO;
import com.dorlenor.tools.TextFormatter;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirms an order of a voucher product: no delivery address, but the name and mobile of the
 * voucher's user, which are remembered per member for the next order. Takes the extras of
 * OrderConfirmActivity: "imgUrl", "type" (the SKU), "nums", "title", "pId" and "proType".
 */
public class VirtConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

    private SimpleDraweeView orderImg;
    private TextView orderName;
    private TextView typeText;
    private TextView priceText;
    private EditText buyNumEdit;
    private Button addButton;
    private Button reduceButton;
    private TextView totalPriceText;
    private TextView finalPriceText;
    private LinearLayout promosLayout;
    private Button payButton;
    EditText addressNameEdit;
    EditText addressPhoneEdit;

    private String imageUrl;
    private String proType;
    private ProductSkuDTO sku;
    private String title;
    /**
     * -1 marks a product id the extras did not supply; checkCanPay refuses to pay while it stays
     * -1, but buildItems still sends it.
     */
    private int productId = -1;
    private int quantity = 1;
    /** The member the remembered name and mobile belong to; "" when not known. */
    String memberId = "";
    /**
     * Holds the prepareOrder answer and is null until it arrives; while it is null, refreshView
     * skips promotions and the final price, and checkCanPay refuses to pay.
     */
    ProductOrderInitDTO orderInit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.virtual_confirm_order_activity);
        Bundle data = getIntent().getExtras();
        if (data != null) {
            imageUrl = data.getString("imgUrl");
            sku = (ProductSkuDTO) data.getSerializable("type");
            // A missing "nums" falls back to 1, the lowest quantity changeQuantity allows.
            quantity = data.getInt("nums", 1);
            title = data.getString("title");
            productId = data.getInt("pId", -1);
            proType = data.getString("proType");
        }
        MemInfo memInfo = AppSettings.getInstance().getMemInfo();
        if (memInfo != null && memInfo.getId() != null) {
            // The id is kept as text because it prefixes the preference keys read in initData.
            memberId = String.valueOf(memInfo.getId());
        }
        initTitleBar();
        // This must come before loadData, which calls loadingView.show() on the view found here;
        // without it loadingView would be null.
        initReloadViews();
        initViews();
        initData();
        loadData();
    }

    @Override
    protected void initViews() {
        setTitleBar(getResources().getString(R.string.confirm_order_title), R.drawable.back_selector);
        orderImg = (SimpleDraweeView) findViewById(R.id.order_img);
        orderName = (TextView) findViewById(R.id.order_name);
        typeText = (TextView) findViewById(R.id.type);
        priceText = (TextView) findViewById(R.id.price);
        buyNumEdit = (EditText) findViewById(R.id.buy_num);
        addButton = (Button) findViewById(R.id.buy_num_add);
        reduceButton = (Button) findViewById(R.id.buy_num_reduction);
        totalPriceText = (TextView) findViewById(R.id.totalPrice);
        finalPriceText = (TextView) findViewById(R.id.total_price);
        promosLayout = (LinearLayout) findViewById(R.id.promos_lay);
        addressNameEdit = (EditText) findViewById(R.id.address_name);
        addressPhoneEdit = (EditText) findViewById(R.id.address_phone);
        payButton = (Button) findViewById(R.id.btn_pay);
    }

    @Override
    protected void initData() {
        addButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        // The name and mobile given last time by this member; the mobile defaults to the member's.
        AppSettings settings = AppSettings.getInstance();
        // Keys are the member id joined to a fixed suffix: member 42 reads "42virPhone", while an
        // unknown member reads plain "virPhone".
        String phone = settings.getString(memberId + "virPhone", "");
        if (StringUtils.isEmpty(phone)) {
            MemInfo memInfo = settings.getMemInfo();
            // With nothing remembered and no member info, the mobile box starts empty.
            phone = memInfo == null ? "" : StringUtils.nullToEmpty(memInfo.getMobile());
        }
        addressPhoneEdit.setText(phone);
        addressNameEdit.setText(settings.getString(memberId + "virName", ""));
    }

    /** Asks the server for the promotions and the final price of this product at this quantity. */
    @Override
    public void loadData() {
        loadingView.show();
        // The item list is built again on each call, so the request always carries the current
        // quantity.
        ProductApi.prepareOrder(buildItems(), new ConfirmOrderHttpListener(this));
    }

    private List<OrderProItemDto> buildItems() {
        List<OrderProItemDto> items = new ArrayList<>();
        // There is one item only, with its SKU id set only when a SKU came in the extras.
        OrderProItemDto dto = new OrderProItemDto();
        dto.setNum(quantity);
        dto.setpId(productId);
        if (sku != null) {
            dto.setSkuId(sku.getId());
        }
        items.add(dto);
        return items;
    }

    /** Shows the product, the quantity and, once prepareOrder has answered, the promotions. */
    final void refreshView() {
        if (!StringUtils.isEmpty(imageUrl)) {
            orderImg.setImageURI(Uri.parse(imageUrl));
        }
        orderName.setText(StringUtils.nullToEmpty(title));
        if (sku != null) {
            typeText.setText(StringUtils.nullToEmpty(sku.getProperties()));
            // The unit price comes straight from the SKU, not from the server's answer.
            priceText.setText("\uffe5" + sku.getSalePrice());
        }
        showQuantity();
        if (orderInit != null) {
            refreshPromotions();
            // The final price comes from the server's answer, while totalPriceText in showQuantity
            // is the local price times the quantity.
            finalPriceText.setText("\uffe5" + TextFormatter.roundToTwoDecimals(orderInit.getFinalPrice()));
        }
        // Turns back on the buttons that changeQuantity and the pay tap disable.
        setPayEnabled(true);
    }

    private void showQuantity() {
        buyNumEdit.setText(String.valueOf(quantity));
        if (sku != null) {
            // This is computed locally so it changes at once on a tap: a sale price of 20 at
            // quantity 3 shows 60 before the server's answer arrives.
            totalPriceText.setText("\uffe5" + TextFormatter.roundToTwoDecimals(sku.getSalePrice() * quantity));
        }
    }

    /** One row per promotion of this product or of the whole order; rebuilt on each call. */
    private void refreshPromotions() {
        promosLayout.removeAllViews();
        if (orderInit.getPromotions() == null) {
            return;
        }
        for (ProductPromotionDTO promo : orderInit.getPromotions()) {
            // Product id 0 is the whole-order case; promotions that name another product are left
            // out.
            if (promo.getProductId() == 0 || promo.getProductId() == productId) {
                View row = getLayoutInflater().inflate(R.layout.reduction_price_sublayout, null);
                TextView reasonText = (TextView) row.findViewById(R.id.cut_reson);
                TextView cutPriceText = (TextView) row.findViewById(R.id.cut_price);
                reasonText.setText(promo.getText());
                List<CutPriceDTO> cutPrices = promo.getCutPriceDTOs();
                // Only the first cut price is shown, and a row without one keeps the layout's own
                // text in cut_price.
                if (cutPrices != null && !cutPrices.isEmpty() && cutPrices.get(0).getCuttedPrice() != null) {
                    cutPriceText.setText("-\uffe5" + cutPrices.get(0).getCuttedPrice());
                }
                promosLayout.addView(row);
            }
        }
    }

    public void setPayEnabled(boolean enabled) {
        addButton.setEnabled(enabled);
        reduceButton.setEnabled(enabled);
        payButton.setEnabled(enabled);
    }

    /** Steps the quantity within 1 and the SKU's stock, then asks for the new price. */
    private void changeQuantity(boolean add) {
        if (add) {
            // Without a SKU there is no stock to compare, so adding has no upper bound. For
            // example, with a stock of 5 at quantity 5 the toast shows and the quantity stays at
            // 5.
            if (sku != null && quantity >= sku.getQuantity()) {
                ToastUtils.show(this, "超出库存范围!");
                return;
            }
            quantity++;
        } else {
            // Reducing stops at 1 without a message.
            if (quantity <= 1) {
                return;
            }
            quantity--;
        }
        showQuantity();
        // Paying waits until the price of the new quantity is back (refreshView).
        setPayEnabled(false);
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_num_add:
                changeQuantity(true);
                break;
            case R.id.buy_num_reduction:
                changeQuantity(false);
                break;
            case R.id.btn_pay:
                if (checkCanPay()) {
                    // The buttons are disabled before the request goes out, so further taps cannot
                    // submit the order again while it runs.
                    setPayEnabled(false);
                    ProductOrderAdditionalPostDTO postDTO = new ProductOrderAdditionalPostDTO();
                    postDTO.setName(addressNameEdit.getText().toString().trim());
                    postDTO.setMobile(addressPhoneEdit.getText().toString().trim());
                    // The name and mobile are trimmed exactly as checkCanPay checked them, and the
                    // items match what prepareOrder priced.
                    MyProductApi.createProductOrder(buildItems(), proType, postDTO, new ConfirmOrderSubmitListener(this));
                }
                break;
            default:
                break;
        }
    }

    private boolean checkCanPay() {
        String name = addressNameEdit.getText().toString().trim();
        String phone = addressPhoneEdit.getText().toString().trim();
        // The checks run in this order and only the first failure is shown, so a missing product
        // or a missing order answer is reported before the name and mobile.
        if (productId == -1) {
            ToastUtils.show(this, "下单失败");
        } else if (orderInit == null) {
            ToastUtils.show(this, "订单初始化失败");
        } else if (StringUtils.isEmpty(name)) {
            ToastUtils.show(this, "请填写姓名");
        } else if (!StringUtils.isMobile(phone)) {
            ToastUtils.show(this, "请填写正确的手机号");
        } else {
            return true;
        }
        return false;
    }
}
