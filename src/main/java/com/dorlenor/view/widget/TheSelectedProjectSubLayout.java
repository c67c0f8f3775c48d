/*
 * Builds a read-only breakdown of selected services inside one vertical container. For each
 * ServiceItemDTO group it adds a subtitle row, one row per non-null service part showing the
 * struck-through original price and the actual price, and a labour-time row with the group's time
 * fee. Custom items follow as rows that show only a name and a price. Rows are only ever appended,
 * so repeated fillProjects calls stack new rows under the old ones.
 */
package com.dorlenor.view.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.gateway.bean.CustomServiceItemDTO;
import com.dorlenor.gateway.bean.ServiceItemDTO;
import com.dorlenor.gateway.bean.ServicePartDTO;
import com.dorlenor.util.StringUtils;

import java.util.List;
import java.util.Locale;

public class TheSelectedProjectSubLayout extends RelativeLayout {

    private LinearLayout container;
    private LayoutInflater inflater;

    public TheSelectedProjectSubLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TheSelectedProjectSubLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TheSelectedProjectSubLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Returns the container that init already added to this view, so the returned view already has
     * a parent and cannot be added elsewhere unless it is first removed.
     */
    public View fillProjects(List<ServiceItemDTO> groups, CustomServiceItemDTO[] customs) {
        if (groups != null && groups.size() > 0) {
            for (ServiceItemDTO group : groups) {
                View groupView = inflater.inflate(R.layout.select_project_subtitle_layout, null);
                if (!StringUtils.isEmpty(group.getName()))
                    bindText(groupView, R.id.name, group.getName());
                container.addView(groupView);
                if (group != null) {
                    ServicePartDTO[] parts = group.getServiceParts();
                    if (parts != null)
                        for (ServicePartDTO part : parts) {
                            if (part != null) {
                                View partView = inflater.inflate(R.layout.select_project_sublayout, null);
                                String groupName = part.getGroupName();
                                bindText(partView, R.id.name, groupName);
                                bindText(partView, R.id.sub_name, part.getName());
                                // Prices are inserted with %s, so the text is the value's string
                                // form after the yen sign.
                                TextView textView = bindText(partView, R.id.face_price, String.format(Locale.getDefault(), "￥%s", part.getOriginalPrice()));
                                if (textView != null)
                                    textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                bindText(partView, R.id.buy_price, String.format(Locale.getDefault(), "￥%s", part.getPrice()));
                                container.addView(partView);
                            }
                        }
                    // The labour row is added once per non-null group even when the group has no
                    // parts; its sub_name keeps whatever the layout defines, because bindText
                    // ignores empty text.
                    View partView = inflater.inflate(R.layout.select_project_sublayout, null);
                    bindText(partView, R.id.name, "工时");
                    bindText(partView, R.id.sub_name, "");
                    bindText(partView, R.id.buy_price, String.format(Locale.getDefault(), "￥%s", group.getTimeFeePrice()));
                    TextView textView = bindText(partView, R.id.face_price, String.format(Locale.getDefault(), "￥%s", group.getTimeFeeOriginalPrice()));
                    if (textView != null)
                        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    container.addView(partView);
                }
            }
        }
        if (customs != null && customs.length > 0) {
            for (CustomServiceItemDTO custom : customs) {
                if (custom != null) {
                    View partView = inflater.inflate(R.layout.select_custom_sublayout, null);
                    // Custom names get an explicit size of 14, read as scaled pixels by
                    // setTextSize(float); custom items have no original price, so the face_price
                    // field is hidden.
                    bindTextView(partView, R.id.name, custom.getName(), 14);
                    bindText(partView, R.id.buy_price, String.format(Locale.getDefault(), "￥%s", custom.getPrice()));
                    ((TextView) partView.findViewById(R.id.face_price)).setVisibility(View.GONE);
                    container.addView(partView);
                }
            }
        }
        return container;
    }

    /**
     * Null or empty text leaves the view untouched, neither shown nor changed, but the view is
     * still returned. A textSize of zero or less keeps the layout's own size.
     */
    public TextView bindTextView(View itemView, int txtId, String txt, float textSize) {
        TextView textView = (TextView) itemView.findViewById(txtId);
        if (textView != null && !StringUtils.isEmpty(txt)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(txt);
            if(textSize > 0){
                textView.setTextSize(textSize);
            }
        }
        return textView;
    }

    public TextView bindText(View itemView, int txtId, String txt) {
        return bindTextView(itemView, txtId, txt, -1);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        // Rows go into this inner vertical LinearLayout because this view is itself a
        // RelativeLayout, which would pile children without rules on top of each other.
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }
}
