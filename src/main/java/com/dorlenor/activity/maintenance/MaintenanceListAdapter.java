/*
 * Binds each maintenance record to one row of a vertical timeline in MaintenanceListActivity. Each
 * row shows the record's date, a label and icon chosen by its maintain type, and its kilometrage.
 * The row at the last position of the activity's maintenances list is drawn instead as the
 * car-purchase entry, using the activity's car. Both activity fields are read on every bind, so
 * they must match the list being displayed.
 */
package com.dorlenor.activity.maintenance;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.bean.MaintenanceListDTO;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.util.ViewUtils2;

import java.util.Locale;

class MaintenanceListAdapter extends BaseListAdapter<MaintenanceListDTO> {
    final MaintenanceListActivity activity;

    MaintenanceListAdapter(MaintenanceListActivity maintenanceListActivity, Context context, int i) {
        super(context, i);
        this.activity = maintenanceListActivity;
    }

    @Override
    protected void convert(CommonViewHolder commonViewHolder, int position, MaintenanceListDTO maintenanceListDTO) {
        // Null items leave the recycled row as it was.
        if (maintenanceListDTO != null) {
            View findView = ViewUtils2.findView(R.id.timeline_progress_view);
            // Every row starts with the timeline_start background; only the final row switches to
            // timeline_progress below.
            findView.setBackgroundResource(R.drawable.timeline_start);
            ImageView imageView = ViewUtils2.findView(R.id.icon_car_image);
            // The formatted date is split on dashes. With exactly three parts, for example
            // 2020-03-15, day_date shows 03-15 and year_date shows 2020; any other shape leaves
            // both fields untouched.
            String[] split = DateUtil.formatMillis(DateUtil.DATE_FORMAT, maintenanceListDTO.getMaintainAt()).split("-");
            if (split.length == 3) {
                commonViewHolder.setText(R.id.day_date, String.format(Locale.getDefault(), "%s-%s", new Object[]{split[1], split[2]}));
                commonViewHolder.setText(R.id.year_date, split[0]);
            }
            String servName = "";
            // Types 1, 2 and 4 get fixed labels. Type 3 uses the record's servname, or a fixed
            // fallback when that is empty. Any other type gets an empty label and no icon change.
            if (maintenanceListDTO.getMaintainType() == 1) {
                servName = "保养";
                imageView.setImageResource(R.drawable.icon_car_note1);
            } else if (maintenanceListDTO.getMaintainType() == 2) {
                servName = "维修";
                imageView.setImageResource(R.drawable.icon_car_note2);
            } else if (maintenanceListDTO.getMaintainType() == 3) {
                if (!TextUtils.isEmpty(maintenanceListDTO.getServname())) {
                    servName = maintenanceListDTO.getServname();
                } else {
                    servName = "其他";
                }
                imageView.setImageResource(R.drawable.icon_car_note3);
            } else if (maintenanceListDTO.getMaintainType() == 4) {
                servName = "检测";
                imageView.setImageResource(R.drawable.icon_car_note3);
            }
            commonViewHolder.setText(R.id.maintenance_type, servName);
            TextView textView = ViewUtils2.findView(R.id.maintenance_shape);
            // The last position is checked against the activity's list, not the adapter's own
            // data, so that list must be the one bound here.
            if (this.activity.maintenances != null && this.activity.maintenances.size() > 0 && position == this.activity.maintenances.size() - 1) {
                if (this.activity.car != null) {
                    String[] split2 = DateUtil.formatMillis(DateUtil.DATE_FORMAT, this.activity.car.getBoughtAt()).split("-");
                    findView.setBackgroundResource(R.drawable.timeline_progress);
                    if (split2.length == 3) {
                        // A purchase time of zero or less keeps the record's own date, already
                        // written above.
                        if (this.activity.car.getBoughtAt() > 0) {
                            commonViewHolder.setText(R.id.day_date, String.format(Locale.getDefault(), "%s-%s", new Object[]{split2[1], split2[2]}));
                            commonViewHolder.setText(R.id.year_date, split2[0]);
                        }
                        commonViewHolder.setText(R.id.maintenance_type, "今天终于买车了");
                        textView.setTextColor(this.activity.getResources().getColor(R.color.light_black));
                        textView.setText(String.format(Locale.getDefault(), "%s", new Object[]{"好好爱护吧!"}));
                    }
                    // The brand logo replaces the maintain-type icon, with default_carbrand as the
                    // placeholder.
                    commonViewHolder.loadImage(R.id.icon_car_image, this.activity.car.getBrandLogo(), R.drawable.default_carbrand);
                }
            } else {
                textView.setTextColor(this.activity.getResources().getColor(R.color.blue));
                // Kilometrage 12000 shows as 12000km; zero or negative clears the text, so a
                // recycled row keeps no old value.
                if (maintenanceListDTO.getKilometrage() > 0) {
                    commonViewHolder.setText(R.id.maintenance_shape, String.format(Locale.getDefault(), "%skm", new Object[]{Integer.valueOf(maintenanceListDTO.getKilometrage())}));
                } else {
                    commonViewHolder.setText(R.id.maintenance_shape, "");
                }
            }
        }
    }
}
