/*
 * Builds read-only service item lists and image rows from DTOs. addServiceItems appends to
 * container one block per non-null standard item: its name, a row per part with group and part
 * names side by side, and a warning icon when any part is inaccurate. If custom items exist, it
 * then adds a heading and one inflated row per custom item. loadImages hides a set of image views
 * and fills the first ones from URLs.
 */
package com.dorlenor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.j.ah;
import com.dorlenor.R;
import com.dorlenor.gateway.bean.TechnicianServiceItemDTO;
import com.dorlenor.gateway.bean.TechnicianServicePartDTO;
import com.dorlenor.gateway.bean.CustomServiceItemDTO;
import com.facebook.drawee.view.SimpleDraweeView;

public class ServiceItemViews {
    /**
     * @param hideWarning 是否要隐藏warning图标
     */
    public static void addServiceItems(TechnicianServiceItemDTO[] technicianServiceItemDTOs, CustomServiceItemDTO[] customServiceItemDTOs,
                                       LinearLayout container, Context context, boolean hideWarning) {
        //加载标准项
        if (technicianServiceItemDTOs != null && technicianServiceItemDTOs.length > 0)
            for (int i = 0; i < technicianServiceItemDTOs.length; i++) {
                TechnicianServiceItemDTO serviceItemDTO = technicianServiceItemDTOs[i];//标准项
                if (serviceItemDTO != null) {
                    //总布局
                    LinearLayout layout = new LinearLayout(context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each item block gets the ah.a value for 16 as bottom spacing; the last
                    // block's margin is replaced further down.
                    lp.bottomMargin = (int) ah.a(context, 16);
                    layout.setLayoutParams(lp);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    //标准项名称
                    TextView item_name = new TextView(context);
                    item_name.setTextAppearance(context, R.style.black_14_font);
                    item_name.setText(serviceItemDTO.getName());
                    item_name.setSingleLine(true);
                    item_name.setEllipsize(TextUtils.TruncateAt.END);
                    item_name.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    layout.addView(item_name);
                    // Starts true and flips to false at the first inaccurate part, after which no
                    // later part is checked. Parts that are accurate, inaccurate, accurate leave
                    // it false, and an item with no parts keeps it true.
                    boolean piecesIsAccurate = true;
                    //加载配件
                    if (serviceItemDTO.getServiceParts() != null && serviceItemDTO.getServiceParts().length > 0) {
                        for (int j = 0; j < serviceItemDTO.getServiceParts().length; j++) {
                            //配件布局
                            RelativeLayout child_layout = new RelativeLayout(context);
                            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp1.topMargin = (int) ah.a(context, 4);
                            child_layout.setLayoutParams(lp1);
                            TechnicianServicePartDTO partDTO = serviceItemDTO.getServiceParts()[j];
                            if (piecesIsAccurate) {
                                piecesIsAccurate = partDTO.isAccurate();
                            }
                            TextView piece_style = new TextView(context);
                            piece_style.setTextAppearance(context, R.style.gray1_12_font);
                            piece_style.setText(partDTO.getGroupName());
                            // The group name width is capped at 8 ems. The part name is placed in
                            // the same RelativeLayout row at the ah.a value for 88 from the left,
                            // so the two appear as columns.
                            piece_style.setMaxEms(8);
                            item_name.setSingleLine(true);
                            item_name.setEllipsize(TextUtils.TruncateAt.END);
                            child_layout.addView(piece_style);
                            TextView piece_name = new TextView(context);
                            piece_name.setTextAppearance(context, R.style.gray1_12_font);
                            piece_name.setText(partDTO.getName());
                            item_name.setSingleLine(true);
                            item_name.setEllipsize(TextUtils.TruncateAt.END);
                            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            lp2.leftMargin = (int) ah.a(context, 88);
                            piece_name.setLayoutParams(lp2);
                            child_layout.addView(piece_name);
                            layout.addView(child_layout);
                        }
                    }
                    // hideWarning suppresses the icon even when parts are inaccurate.
                    if (!piecesIsAccurate && !hideWarning) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_warning);
                        // setCompoundDrawables uses the bounds as set, so the drawable is sized to
                        // its minimum width and height first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        item_name.setCompoundDrawablePadding(10);
                        item_name.setCompoundDrawables(null, null, drawable, null);
                    }
                    // The last array slot gets fresh params: a bottom margin only when a custom
                    // section follows, otherwise none. If that slot is null, this adjustment is
                    // skipped along with the block.
                    if (i == technicianServiceItemDTOs.length - 1) {
                        LinearLayout.LayoutParams lp_layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        if (customServiceItemDTOs != null && customServiceItemDTOs.length > 0) {
                            lp_layout.bottomMargin = (int) ah.a(context, 16);
                        }
                        layout.setLayoutParams(lp_layout);
                    }
                    container.addView(layout);
                }
            }

        //加载自定义项
        if (customServiceItemDTOs != null && customServiceItemDTOs.length > 0) {
            // The heading is added once, even if every custom entry turns out to be null.
            TextView txt = new TextView(context);
            txt.setTextAppearance(context, R.style.black_14_font);
            txt.setText("自定义项");
            container.addView(txt);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            for (CustomServiceItemDTO itemDTO : customServiceItemDTOs
                    ) {
                if (itemDTO != null) {
                    View child = layoutInflater.inflate(R.layout.oncall_custom_item, null);
                    TextView custom_txt = (TextView) child.findViewById(R.id.custom_txt);
                    TextView custom_price = (TextView) child.findViewById(R.id.custom_price);
                    custom_txt.setText(itemDTO.getName());
                    // The price is shown as the ￥ sign followed by the string form of getPrice.
                    custom_price.setText("￥" + itemDTO.getPrice());
                    container.addView(child);
                }
            }
        }

    }

    /**
     * 加载图片
     *
     * @param img 图片地址（最多显示4张）
     */
    public static void loadImages(String[] img, SimpleDraweeView[] mSimpleDraweeViews) {
        // Every view is hidden first so slots filled by an earlier call do not stay visible.
        for (int i = 0; i < mSimpleDraweeViews.length; i++) {
            mSimpleDraweeViews[i].setVisibility(View.GONE);
        }
        // At most 4 images are shown. With 2 URLs, slots 0 and 1 become visible and the rest stay
        // gone. img must be non-null, and there must be at least as many views as images shown.
        for (int i = 0; i < 4; i++) {
            // Stops once i passes the last URL, for example at i = 2 when img has 2 entries.
            if (i > img.length - 1) {
                return;
            }
            String url = img[i];

            Uri uri = Uri.parse(url);
            SimpleDraweeView sdv = mSimpleDraweeViews[i];
            sdv.setVisibility(View.VISIBLE);
            sdv.setImageURI(uri);
        }
    }

}
