/*
 * Shows one product fetched by id and lets the user pick a SKU and quantity, then routes to an
 * order confirmation screen. onCreate reads the id, wires views and listeners, and calls loadData.
 * The reply is passed through handleResponse into the product and promotions fields, which
 * refreshProductView renders. Click handling then reads the shared productType, selectedSku and
 * buyCount fields to decide between the SKU panel, the confirmation screens and login.
 */
package com.dorlenor.activity.product;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.j.ah;
import com.ab.view.sliding.AbSlidingPlayView;
import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.user.LoginActivity;
import com.dorlenor.activity.virtualproduct.VirtConfirmOrderActivity;
import com.dorlenor.gateway.api.ProductApi;
import com.dorlenor.gateway.bean.ProductDTO;
import com.dorlenor.gateway.bean.ProductDetailInfoDTO;
import com.dorlenor.gateway.bean.ProductPromotionDTO;
import com.dorlenor.gateway.bean.ProductSkuDTO;
import com.dorlenor.gateway.enums.CouponType;
import com.dorlenor.config.AppSettings;
import com.dorlenor.tools.TextFormatter;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.StringUtils;
import com.dorlenor.view.SingleSelectView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.norvivia.protocol.ResponseProtocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/*
 * 商品详情页面
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Comes from the "pId" intent extra and stays 0 when no extras are passed. It is sent in the
     * detail request and also used to filter promotions.
     */
    private int productId;

    private TextView buyNumView;
    private TextView disDescribeView;
    private TextView priceView;
    private TextView titleView4;
    private TextView qualityPriceView;
    private LinearLayout reduceLayout;
    private TextView typeHitView;
    private TextView noticeView;
    private RelativeLayout branner;
    private TextView buyBtn;
    private AbSlidingPlayView slidingPlayView;

    /**
     * Set from each successful detail reply. A null or empty list hides the promotion row.
     */
    private List<ProductPromotionDTO> promotions;
    /**
     * Stays null until a successful reply carries product data. The view and confirmation code
     * checks for this before using it.
     */
    ProductDTO product;


    /*=======================type layout======================*/
    private RelativeLayout choiceTypeLayout;
    FrameLayout typeSelectContainer;
    Animation bottomOutAnim;
    Animation bottomInAnim;

    private SimpleDraweeView thumbnailView;
    private TextView typeTitleView;
    TextView typePriceView;
    private SingleSelectView<ProductSkuDTO> typeSelectView;

    EditText buyNumEdit;
    private Button buyNumAddBtn;
    private Button buyNumReductionBtn;

    Button choiceFinalBtn;
    private ImageButton typeCloseBtn;
    /**
     * Set for voucher products from the first SKU in refreshProductView, and otherwise left to the
     * SKU listener. While null, the stock cap in changeBuyNum does not apply and common products
     * cannot be ordered.
     */
    ProductSkuDTO selectedSku;
    private TextView facePriceView;
    /***********************type layout end*******************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quality_item_detail);
        initTitleBar();
        setTitleBar("商品详情", R.drawable.back_selector);
        initReloadViews();
        initViews();
        // getExtras is null when the intent carries no extras, so the guard leaves productId at
        // its default of 0.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            productId = bundle.getInt("pId");
        }
        // Listeners are attached before loadData sends the request, so clicks are already handled
        // by the time the reply fills the views.
        initData();

        // setFillAfter keeps each panel animation's final state once it ends, instead of snapping
        // back to the start.
        bottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
        bottomOutAnim.setFillAfter(true);
        bottomInAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
        bottomInAnim.setFillAfter(true);
        loadData();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // slidingPlayView is only created in showBanner after a reply with images arrives, so it
        // can still be null here and in onResume.
        if (slidingPlayView != null) {
            slidingPlayView.d();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (slidingPlayView != null) {
            slidingPlayView.c();
        }
    }

    @Override
    protected void initViews() {
        branner = (RelativeLayout) findViewById(R.id.branner);
        buyBtn = (TextView) findViewById(R.id.btn_buy);

        buyNumView = (TextView) findViewById(R.id.buy_num);
        disDescribeView = (TextView) findViewById(R.id.dis_describe);
        priceView = (TextView) findViewById(R.id.price);
        titleView4 = (TextView) findViewById(R.id.competitive_title);
        qualityPriceView = (TextView) findViewById(R.id.quality_price);
        reduceLayout = (LinearLayout) findViewById(R.id.reduce_lay);
        typeHitView = (TextView) findViewById(R.id.type_hit);
        noticeView = (TextView) findViewById(R.id.notice_describe);

        choiceTypeLayout = (RelativeLayout) findViewById(R.id.choice_type_lay);
        // Kept disabled until refreshProductView has product data to show in the selection panel.
        choiceTypeLayout.setEnabled(false);

        typeSelectContainer = (FrameLayout) findViewById(R.id.type_select_view);
        thumbnailView = (SimpleDraweeView) findViewById(R.id.img);
        typeTitleView = (TextView) findViewById(R.id.type_title);
        typePriceView = (TextView) findViewById(R.id.type_price);
        typeSelectView = (SingleSelectView<ProductSkuDTO>) findViewById(R.id.type_select);
        buyNumEdit = (EditText) findViewById(R.id.buy_num_ed);
        buyNumAddBtn = (Button) findViewById(R.id.buy_num_add);
        buyNumReductionBtn = (Button) findViewById(R.id.buy_num_reduction);
        choiceFinalBtn = (Button) findViewById(R.id.choice_final);
        typeCloseBtn = (ImageButton) findViewById(R.id.type_close);
        facePriceView = (TextView) findViewById(R.id.face_price);
        // Adds the strike-through flag so this view shows the original price crossed out next to
        // the sale price.
        facePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        facePriceView.getPaint().setAntiAlias(true);
    }


    /**
     * A new play view is built from the given URLs and added to branner. The caller only invokes
     * this with a non-null, non-empty array.
     */
    public void showBanner(String[] images) {
        List<View> list = new ArrayList<View>();
        slidingPlayView = new AbSlidingPlayView(this);
        for (int i = 0; i < images.length; i++) {
            View itemView = getLayoutInflater().inflate(R.layout.play_view_item, null);
            SimpleDraweeView play_image = (SimpleDraweeView) itemView.findViewById(R.id.mPlayImage);
            // Empty URL entries still get a slide, showing the default drawable in place of a
            // remote image.
            if (!TextUtils.isEmpty(images[i])) {
                play_image.setImageURI(Uri.parse(images[i]));
            } else {
                play_image.setBackgroundResource(R.drawable.default_ask);
            }
            list.add(itemView);

        }
        slidingPlayView.a(list);
        slidingPlayView.c();
        branner.addView(slidingPlayView);
    }


    @Override
    public void onSuccessResponse(ResponseProtocol responseProtocol) {
        super.onSuccessResponse(responseProtocol);
        handleResponse(responseProtocol, false);
    }

    @Override
    public void onErrorResponse(ResponseProtocol responseProtocol) {
        super.onErrorResponse(responseProtocol);
        handleResponse(responseProtocol, true);
    }


    /**
     * Shared by both response callbacks, and always hides the loading view first. Network errors
     * and non-success codes both show a toast and the reload view. Only a success code is parsed
     * and rendered.
     */
    private void handleResponse(ResponseProtocol responseProtocol, final boolean isError) {
        loadingView.hideNow();
        if (isError) {
            ToastUtils.show(this, "网络异常,请稍后再试");
            reloadView.show();
        } else if (responseProtocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            // The reply's data is mapped onto ProductDetailInfoDTO with Gson. A null result skips
            // rendering and shows no error.
            ProductDetailInfoDTO productInfo = new Gson().fromJson(responseProtocol.getData(), ProductDetailInfoDTO.class);

            if (productInfo != null) {
                product = productInfo.getProduct();
                promotions = productInfo.getPromotions();
                refreshProductView();
            }

        } else {
            ToastUtils.show(this, responseProtocol.getMsg());
            reloadView.show();
        }
    }

    /**
     * Fills the page and the SKU panel from product, then rebuilds the promotion rows. The
     * promotion part runs even when product is null.
     */
    private void refreshProductView() {

        if (product != null) {
            productType = product.getType();
            // Voucher products hide the selection row, because the first SKU is picked
            // automatically further down.
            if (CouponType.voucher.name().equals(productType)) {
                choiceTypeLayout.setVisibility(View.GONE);
            }
            // Clearing first stops SKUs from an earlier render from staying alongside the new
            // list.
            typeSelectView.clearItems();

            titleView4.setText(product.getTitle());
            buyNumView.setText("已售" + product.getSaleCount());
            disDescribeView.setText(product.getDetail());
            noticeView.setText(product.getReadme());
            qualityPriceView.setText("" + product.getSalePrice());

            String[] images = product.getImages();

            // With images, the banner's height is half of screenWidth. Without images it is
            // collapsed to height 0.
            if (images != null && images.length > 0) {
                // For example, a screenWidth of 1080 gives a banner 540 tall.
                branner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 2));
                showBanner(images);
            } else {
                branner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
            }
            // Unlocks the selection row now that its panel has a title, price, count and
            // thumbnail.
            choiceTypeLayout.setEnabled(true);
            typeTitleView.setText(product.getTitle());
            typePriceView.setText("" + product.getSalePrice());
            buyNumEdit.setText("" + buyCount);

            String imgUrl = product.getThumbnail();
            if (!StringUtils.isEmpty(imgUrl)) {
                thumbnailView.setImageURI(Uri.parse(imgUrl));
            }

            List<ProductSkuDTO> skus = product.getSkus();
            // The loop tracks the lowest and highest SKU sale price, seeding both from the first
            // SKU. For prices 12.5, 9.9 and 15.0 this gives min 9.9 and max 15.0, so the text
            // shows "9.9-15.0".
            if (skus != null && !skus.isEmpty()) {
                double maxPrice = 0.0;
                double minPrice = 0.0;
                for (int i = 0; i < skus.size(); i++) {
                    if (i == 0) {
                        minPrice = skus.get(i).getSalePrice();
                        if (CouponType.voucher.name().equals(productType)) {
                            selectedSku = skus.get(i);
                        }
                        maxPrice = minPrice;
                    }
                    maxPrice = Math.max(maxPrice, skus.get(i).getSalePrice());
                    minPrice = Math.min(minPrice, skus.get(i).getSalePrice());
                }
                // When every SKU has the same price, the product's own sale price is shown rather
                // than a SKU price.
                if (maxPrice != minPrice) {
                    priceView.setText(minPrice + "-" + maxPrice);
                } else {
                    priceView.setText("" + product.getSalePrice());
                }
                // The face price only appears when SKUs exist, as "¥" followed by the product's
                // price.
                facePriceView.setText(String.format(Locale.getDefault(), "%s%s", "¥", String.valueOf(product.getPrice())));
                typeSelectView.setData(skus);
            } else {
                priceView.setText("" + product.getSalePrice());
            }

        }


        // Removing old rows first means a repeated refresh does not duplicate the promotions.
        reduceLayout.removeAllViews();
        if (promotions == null || promotions.isEmpty()) {
            reduceLayout.setVisibility(View.GONE);
        } else {
            for (ProductPromotionDTO promotion : promotions) {
                // A promotion with product id 0 applies to any product. Otherwise it must match
                // the id this page was opened with.
                if(promotion.getProductId() == 0 || promotion.getProductId() == productId) {
                    TextView view = new TextView(this);
                    view.setTextAppearance(this, R.style.gray1_12_font);
                    view.setTextSize(10);
                    // Only type 1 promotions get the leading icon and the 5-unit padding.
                    if (promotion.getType() == 1) {
                        view.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_attr1), null, null, null);
                        view.setCompoundDrawablePadding((int) ah.a(this, 5.0F));
                    }
                    view.setText(promotion.getText());
                    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    reduceLayout.addView(view);
                }
            }
        }
    }

    @Override
    public void loadData() {
        loadingView.show();
        // Passes this activity as the callback, and the loading view shown above is hidden in
        // handleResponse.
        ProductApi.getProductDetail(productId, this);

    }


    @Override
    protected void initData() {
        buyBtn.setOnClickListener(this);
        choiceTypeLayout.setOnClickListener(this);
        typeCloseBtn.setOnClickListener(this);
        choiceFinalBtn.setOnClickListener(this);
        buyNumAddBtn.setOnClickListener(this);
        buyNumReductionBtn.setOnClickListener(this);
        choiceFinalBtn.setOnClickListener(this);

        // SKU picks arrive through this listener, which is given the activity.
        typeSelectView.setOnSelectListener(new SkuSelectListener(this));
    }

    /**
     * Copied from product in refreshProductView. While it is null, or any type other than common
     * or voucher, the buy button does nothing.
     */
    private String productType;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy:
                // A common product needs a chosen SKU before ordering. Without one, hideTypeSelect
                // is called so the selection panel can be used.
                if (CouponType.common.name().equals(productType)) {
                    if (selectedSku != null) {
                        openOrderConfirm();
                    } else {
                        hideTypeSelect();
                    }
                } else if (CouponType.voucher.name().equals(productType)) {
                    openOrderConfirm();
                }
                break;
            case R.id.buy_num_reduction:
                changeBuyNum(false);
                break;
            case R.id.buy_num_add:
                changeBuyNum(true);
                break;
            case R.id.choice_final:
                if (selectedSku != null) {
                    hideTypeSelect();
                    typeHitView.setText("已选 " + selectedSku.getProperties());
                    // The total is quantity times the SKU's sale price, rounded. For example, 3 ×
                    // 9.9 gives 29.7.
                    qualityPriceView.setText("" + TextFormatter.roundToTwoDecimals(buyCount * selectedSku.getSalePrice()));
                    openOrderConfirm();
                } else {
                    ToastUtils.show(this, "请选择分类");
                }
                break;
            case R.id.type_close:
                if (selectedSku != null) {
                    qualityPriceView.setText("" + TextFormatter.roundToTwoDecimals(buyCount * selectedSku.getSalePrice()));
                    typeHitView.setText("已选 " + selectedSku.getProperties());
                } else {
                    // With no SKU chosen, the price falls back to the product's base sale price
                    // and the hint resets to the prompt text.
                    qualityPriceView.setText("" + product.getSalePrice());
                    typeHitView.setText("选择 分类");
                }
                hideTypeSelect();
                break;
            case R.id.choice_type_lay:
                hideTypeSelect();
                break;
        }
    }

    private void openOrderConfirm() {
        // Logged-out users are sent to login instead, and nothing is passed along.
        if (AppSettings.isLoggedIn()) {
            Bundle bundle = new Bundle();
            if (product != null) {
                bundle.putString("imgUrl", product.getThumbnail());
                // The "type" key is only present when a SKU is chosen, so the receiving screen may
                // find it missing.
                if (selectedSku != null) {
                    bundle.putSerializable("type", selectedSku);
                }
                bundle.putInt("nums", buyCount);
                bundle.putString("title", product.getTitle());
                bundle.putInt("pId", product.getId());
                bundle.putString("proType", product.getType());
                // Only common and voucher types open a screen. Any other type builds the bundle
                // but opens nothing.
                if (CouponType.common.name().equals(product.getType())) {
                    BaseActivity.openActivity(this, OrderConfirmActivity.class, bundle);
                } else if (CouponType.voucher.name().equals(product.getType())) {
                    BaseActivity.openActivity(this, VirtConfirmOrderActivity.class, bundle);
                }
            }
        } else {
            BaseActivity.openActivity(this, LoginActivity.class, null);
        }
    }

    /**
     * Changes buyCount by one within limits and shows the new value in buyNumEdit.
     */
    private void changeBuyNum(boolean increase) {
        if (increase) {
            // The stock cap only applies when a SKU is selected. For example, with a quantity of 5
            // and buyCount at 5, the toast shows and the count stays 5.
            if (selectedSku != null && buyCount >= selectedSku.getQuantity()) {
                ToastUtils.show(this, "超出库存范围!");
                return;
            }
            buyCount++;
        } else if (buyCount > 1) {
            buyCount--;
        } else {
            return;
        }
        buyNumEdit.setText("" + buyCount);
    }

    /**
     * The quantity shared by the panel, the price total and the confirmation bundle. It starts at
     * 1 and is only changed by changeBuyNum.
     */
    int buyCount = 1;

    private void hideTypeSelect() {
        // The panel change is posted to run 400 ms later on the container's handler, not applied
        // straight away.
        typeSelectContainer.postDelayed(new PanelToggleTask(this), 400);
    }
}
