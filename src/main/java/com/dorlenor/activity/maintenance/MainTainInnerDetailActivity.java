/*
 * Shows one maintenance record of a car, read-only, with up to four picture thumbnails. The record
 * key comes from a MaintenanceListDTO in the intent extras. loadData fetches the full detail
 * through MyCarApi and passes the response to MainTainInnerDetailListener. bindData fills the
 * type, mileage, time, memo and image grid from the maintenance field. The title's right button
 * opens MainTainEditActivity with request code 1, and any return from it triggers a reload.
 * Leaving the page sets RESULT_OK so the caller can refresh.
 */
package com.dorlenor.activity.maintenance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.j.ah;
import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.component.PhotoBrowserActivity;
import com.dorlenor.gateway.api.MyCarApi;
import com.dorlenor.gateway.bean.MaintenanceDTO;
import com.dorlenor.gateway.bean.MaintenanceListDTO;
import com.dorlenor.tools.ColumnWidthCalculator;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.util.ImageHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xutils.annotation.ContentView;
import com.xutils.annotation.ViewInject;

import java.util.Date;

/**
 * 维保详情
 * 
 */
@ContentView(R.layout.maintain_detail_activity)
public class MainTainInnerDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Container handed to ImageHelper.showImageGrid together with the four image views.
     */
    @ViewInject(R.id.bill_lay)
    private LinearLayout billLayout;
    /** 4张图片呈现列表 */
    @ViewInject(R.id.imgLay)
    private LinearLayout imageLayout;
    @ViewInject(R.id.maintain_icon)
    private ImageView maintainIcon;
    @ViewInject(R.id.imgOne)
    private SimpleDraweeView imageOne;
    @ViewInject(R.id.imgTwo)
    private SimpleDraweeView imageTwo;
    @ViewInject(R.id.imgThree)
    private SimpleDraweeView imageThree;
    @ViewInject(R.id.imgFour)
    private SimpleDraweeView imageFour;
    /** 数据:车辆ID */
    private int carId;
    /** 数据:维保记录ID */
    private int resourceId;
    /** 数据:维保记录类型 */
    private int resourceType;
    /** 数据:服务ID */
    private int servId;
    /** 数据:维保信息 */
    MaintenanceDTO maintenance;

    /**
     * The list entry this page was opened from. Only its keys and service name are kept in
     * separate fields.
     */
    private MaintenanceListDTO listRecord;

    /**
     * Used as the type label when the detail has maintenance type 3.
     */
    private String servName;

    @ViewInject(R.id.maintain_type)
    private TextView maintainTypeView;
    @ViewInject(R.id.maintain_km)
    private TextView kilometrageView;
    @ViewInject(R.id.maintain_time)
    private TextView timeView;
    @ViewInject(R.id.maintain_mark)
    private TextView memoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View fields are injected through @ViewInject on the class annotated with @ContentView,
        // and initViews sizes them right away.
        initViews();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            carId = extras.getInt("carId");
            listRecord = (MaintenanceListDTO) extras.getSerializable("data");
            // Assumes the "data" extra is present whenever extras exist. All four request keys
            // come from it.
            resourceId = listRecord.getResourceId();
            resourceType = listRecord.getResourceType();
            servId = listRecord.getServid();
            servName = listRecord.getServname();
        }

        // The listeners are attached before loading; maintenance is null until the detail response
        // arrives, so image taps before then are ignored.
        initData();
        // loadData needs carId, resourceType, resourceId and servId, so it must run after the
        // extras are read.
        initReloadViews();
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance keeps the keys from its first intent, so this reloads the same record.
        loadData();
    }

    /**
     * 初始化视图控件
     */
    @Override
    protected void initViews() {
        initTitleBar();
        setTitleBar("维保详情", R.drawable.back_selector, 0, "修改");
        initReloadViews();
        applyImageSizes();
    }

    @Override
    protected void initData() {
        imageOne.setOnClickListener(this);
        imageTwo.setOnClickListener(this);
        imageThree.setOnClickListener(this);
        imageFour.setOnClickListener(this);
    }

    @Override
    public void onTitleRightClick() {
        Bundle bundle = new Bundle();
        bundle.putInt("carId", carId);
        // maintenance is the last loaded detail and becomes the edit page's "data" extra. It is
        // null before the first response arrives.
        bundle.putSerializable("data", maintenance);
        openActivityForResult(this, MainTainEditActivity.class, bundle, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads for request 1 whatever the result code, so a cancelled edit also refetches.
        if (requestCode == 1) {
            loadData();
        }
    }

    // 返回上一页面并通知刷新
    @Override
    public boolean isEmptyAllowed() {
        // Handles leaving the page: it always reports RESULT_OK and closes, and returning true
        // means it took care of the exit.
        this.setResult(RESULT_OK);
        BaseActivity.closeActivity(this);
        return true;
    }

    /**
     * 绑定详情数据到页面
     */
    final void bindData() {
        // Types 1 and 2 use fixed labels and type 3 uses the service name. Any other value leaves
        // the icon and label untouched.
        int type = maintenance.getMaintainType();
        if (type == 1) {
            maintainIcon.setImageResource(R.drawable.icon_car_note1);
            maintainTypeView.setText("保养");
        } else if (type == 2) {
            maintainIcon.setImageResource(R.drawable.icon_car_note2);
            maintainTypeView.setText("维修");
        } else if (type == 3) {
            maintainIcon.setImageResource(R.drawable.icon_car_note3);
            maintainTypeView.setText(servName);
        }
        kilometrageView.setText(maintenance.getKilometrage() + "km");
        // A non-positive timestamp hides the time row instead of formatting it.
        if (maintenance.getMaintainAt() > 0) {
            String time = DateUtil.DATE_FORMAT.format(new Date(maintenance.getMaintainAt()));
            timeView.setText(time);
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(maintenance.getMemo())) {
            memoView.setVisibility(View.VISIBLE);
            memoView.setText("备注： " + maintenance.getMemo());
        } else {
            memoView.setVisibility(View.GONE);
        }

        SimpleDraweeView imageViews[] = { imageOne, imageTwo, imageThree, imageFour };
        // Thumbnails fill the grid, but taps in onClick open the full image list from getImages.
        ImageHelper.showImageGrid(maintenance.getThumbnails(), imageViews, billLayout);
    }

    @Override
    public void loadData() {
        loadingView.show();

        MyCarApi.getMaintenanceDetail(carId, resourceType, resourceId, servId, new MainTainInnerDetailListener(this));
    }

    private void applyImageSizes() {
        // Sizes the four image slots as equal squares. The calculator is given 16, a spacing of 8
        // and 4 columns. The row height is set to the column width so each cell is square.
        int gridSpacing = 8;
        int imageCount = 4;

        int margin = (int) ah.a(this, 8f);
        int columnWidth = ColumnWidthCalculator.calculateColumnWidth(this, 16, gridSpacing, imageCount);

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                columnWidth);
        rowParams.topMargin = margin;
        imageLayout.setLayoutParams(rowParams);

        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(columnWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The first three images share one params object with a right margin. The fourth gets its
        // own without one, so no margin follows the last cell.
        imageParams.rightMargin = margin;
        imageOne.setLayoutParams(imageParams);
        imageTwo.setLayoutParams(imageParams);
        imageThree.setLayoutParams(imageParams);

        LinearLayout.LayoutParams imageParams2 = new LinearLayout.LayoutParams(columnWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        imageFour.setLayoutParams(imageParams2);
    }

    public void openPhotoBrowser(String[] imgs, int pos) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("imgs", imgs);
        bundle.putInt("pos", pos);
        BaseActivity.openActivity(this, PhotoBrowserActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        // Ignores taps until a detail response has set maintenance.
        if (maintenance == null) {
            return;
        }
        String[] images = maintenance.getImages();
        if (images != null && maintenance.getImages().length > 0) {
            // Each of the four slots maps to its index 0 to 3 in the image list. The browser
            // receives the whole list and starts at that index.
            switch (v.getId()) {
                case R.id.imgOne:
                    openPhotoBrowser(images, 0);
                    break;
                case R.id.imgTwo:
                    openPhotoBrowser(images, 1);
                    break;
                case R.id.imgThree:
                    openPhotoBrowser(images, 2);
                    break;
                case R.id.imgFour:
                    openPhotoBrowser(images, 3);
                    break;
                default:
                    break;
            }
        }
    }

}
