/*
 * Shows one member car as a clickable card, or a prompt to add a car when none is set.
 * setMemberCarDTO picks one of three looks (empty, incomplete or complete) and records it in
 * state. For a complete car it also builds a line with the mileage and the months on the road. A
 * tap hands the current car to the static openCarEditor. That method either opens the car chooser,
 * the style screen or the info screen, or, when called with fill set, returns a complete car to
 * the calling screen.
 */
package com.dorlenor.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.car.ChoiceCarActivity;
import com.dorlenor.activity.car.FillCarInfoActivity;
import com.dorlenor.activity.car.FillCarStyleActivity;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.gateway.bean.MemberCarDTO;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.tools.manager.ActivityManager2;
import com.dorlenor.util.ViewUtils2;
import com.dorlenor.util.ImageHelper;
import com.dorlenor.util.StringUtils;

import java.util.Locale;

public class CarSelectInfoView extends RelativeLayout implements View.OnClickListener {

    /**
     * Codes kept in state by setMemberCarDTO: EMPTY for a null car, INCOMPLETE when isStyleUnset
     * holds, and COMPLETE otherwise.
     */
    public static final int STATE_EMPTY = 1;
    public static final int STATE_INCOMPLETE = 2;
    public static final int STATE_COMPLETE = 3;

    private MemberCarDTO memberCar;
    private View itemView;
    private ImageView brandImage;
    private TextView seriesText;
    private ImageView emptyIcon;
    private TextView perfectInfoText;
    private View bottomLine;
    private TextView usageText;
    /**
     * Kept from the constructor so that onClick can cast it to Activity, so the view must be built
     * with an Activity context.
     */
    private Context context;
    private int state;

    public CarSelectInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public CarSelectInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CarSelectInfoView(Context context) {
        super(context);
        initViews(context);
    }

    public MemberCarDTO getMemberCarDTO() {
        return memberCar;
    }

    public void setMemberCarDTO(MemberCarDTO memberCar) {
        this.memberCar = memberCar;
        if (memberCar != null) {
            ImageHelper.displayImageWithDefault(brandImage, memberCar.getBrandLogo(), R.drawable.default_carbrand);
            seriesText.setText(StringUtils.nullToEmpty(memberCar.getPlate()));

            // Incomplete here means no purchase time or no style name. openCarEditor instead
            // checks the style id and the purchase time, so a car with a style name but no style
            // id shows as complete yet still opens the style screen on a tap.
            if (isStyleUnset()) {
                ViewUtils2.setGone(perfectInfoText, false);
                state = STATE_INCOMPLETE;
                itemView.setBackgroundResource(R.color.yellow_2);
                bottomLine.setBackgroundResource(R.color.yellow_3);
            } else {
                state = STATE_COMPLETE;
                perfectInfoText.setVisibility(View.GONE);
                bottomLine.setBackgroundResource(R.color.gray_three);
                itemView.setBackgroundResource(R.color.bg_white);
                ViewUtils2.setGone(usageText, false);
                // Both times are formatted with MONTH_FORMAT and split on '-', which relies on
                // that format giving the year and then the month, separated by a dash.
                String yearMonth[] = DateUtil.formatMillis(DateUtil.MONTH_FORMAT,memberCar.getBoughtAt()).split("-");
                String curYearMonth[] = DateUtil.formatMillis(DateUtil.MONTH_FORMAT,System.currentTimeMillis()).split("-");
                // Counts whole months between purchase and now, ignoring days: a car bought in
                // November, with now being February two years later, gives 2*12 + (2 - 11) = 15.
                long month = (Long.valueOf(curYearMonth[0]) - Long.valueOf(yearMonth[0])) * 12 + (Long.valueOf(curYearMonth[1]) - Long.valueOf(yearMonth[1]));
                usageText.setText(String.format(Locale.getDefault(), "当前里程%d公里 上路时间%s个月", memberCar.getKilometrage(), String.valueOf(month)));
            }
        } else {
            state = STATE_EMPTY;
            showEmptyState();
        }
    }

    /**
     * Reads memberCar without a null check, so it must only be called after a non-null car is set,
     * as setMemberCarDTO does.
     */
    public boolean isStyleUnset() {
        return memberCar.getBoughtAt() <= 0 || StringUtils.isEmpty(memberCar.getStyleName());
    }

    /**
     * Public so a caller can force the prompt look; it swaps the brand image for a warning icon
     * and uses the same yellow colours as the incomplete state.
     */
    public void showEmptyState() {
        ViewUtils2.setGone(emptyIcon, false);
        ViewUtils2.setInvisible(brandImage, false);
        ViewUtils2.setInvisible(seriesText, false);
        ViewUtils2.setInvisible(perfectInfoText, true);
        seriesText.setText("请先添加一辆车");
        brandImage.setImageResource(R.drawable.icon_warning);
        ViewUtils2.setInvisible(usageText, true);
        itemView.setBackgroundResource(R.color.yellow_2);
        bottomLine.setBackgroundResource(R.color.yellow_3);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so layout_* attributes on the layout's root are ignored, and
        // addView below gives it default RelativeLayout params.
        itemView = inflater.inflate(R.layout.car_select_info_item_layout, null);
        brandImage = (ImageView) itemView.findViewById(R.id.car_icon);
        emptyIcon = (ImageView) itemView.findViewById(R.id.car_empty_icon);
        seriesText = (TextView) itemView.findViewById(R.id.car_series_txt);
        usageText = (TextView) itemView.findViewById(R.id.cur_series_txt);
        perfectInfoText = (TextView) itemView.findViewById(R.id.perfect_car_info);
        bottomLine = itemView.findViewById(R.id.bottm_line);
        // The listener covers this whole view, so a tap anywhere on the card opens the editor for
        // whatever car is current at the moment of the tap.
        setOnClickListener(this);
        addView(itemView);
    }

    @Override
    public void onClick(View v) {
        // fill is false here, so a tap on the card never takes the return-result path.
        openCarEditor((Activity) context, memberCar, false);
    }

    /**
     * All three screens are started with request code 1, and the car travels in the bundle under
     * the key 'data'.
     */
    public static void openCarEditor(Activity context, MemberCarDTO carDTO, boolean fill) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", carDTO);
        // With no car, the chooser starts with no extras; the bundle built above is only passed in
        // the other branches.
        if (carDTO == null) {
            BaseActivity.openActivityForResult(context, ChoiceCarActivity.class, null, 1);
        } else if (carDTO.getStyleId() <= 0 || carDTO.getBoughtAt() <= 0) {
            BaseActivity.openActivityForResult(context, FillCarStyleActivity.class, bundle, 1);
        } else {
            // A complete car with fill set is returned as RESULT_OK with the same 'data' bundle;
            // then this screen is finished and slides out.
            if (fill) {
                Intent intent = new Intent();
                intent.putExtras(bundle);
                context.setResult(Activity.RESULT_OK, intent);
                ActivityManager2.getInstance().finishActivity(context);
                context.overridePendingTransition(R.anim.push_out, R.anim.push_right_out);
            } else {
                BaseActivity.openActivityForResult(context, FillCarInfoActivity.class, bundle, 1);
            }
        }
    }
}
