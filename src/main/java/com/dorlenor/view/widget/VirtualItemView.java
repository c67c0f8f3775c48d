/*
 * Shows one voucher as a card. bindVoucher fills in its code, a QR code of that code and the
 * validity range. It then shows either the remaining times for each item or a single
 * remaining-times line. Finally it greys out the card and stamps an overdue or used icon where
 * needed. A tap opens the voucher's usage record through VoucherClickListener. setBackgroundResId
 * and setLineVisibile act only on the inflated card, which initViews adds as the single child.
 */
package com.dorlenor.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.gateway.bean.VoucherDTO;
import com.dorlenor.gateway.bean.VoucherItemDTO;
import com.dorlenor.gateway.bean.VoucherTypeEnum;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.tools.TextFormatter;
import com.dorlenor.util.QrCodeUtils;
import com.dorlenor.util.StringUtils;

import java.util.Locale;

public class VirtualItemView extends RelativeLayout {
    private TextView codeText;
    private TextView timesText;
    private LinearLayout itemsLayout;
    private TextView dateText;
    private ImageView statusIcon;
    private View contentView;
    private View lineView;
    private ImageView qrImage;
    /**
     * Package-private so that VoucherClickListener can cast it to Activity when it opens the
     * record screen.
     */
    Context context;
    private VoucherDTO voucher;

    public VirtualItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public VirtualItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void setLineVisibile(int visibility) {
        if (lineView != null)
            lineView.setVisibility(visibility);
    }

    public VirtualItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public void setBackgroundResId(int id) {
        if (contentView != null) {
            contentView.setBackgroundResource(id);
        }
    }

    private void initViews() {
        // Inflated without a parent, so root layout_* attributes are dropped, and addView gives
        // the card default params.
        contentView = LayoutInflater.from(context).inflate(R.layout.credence_item_layout, null);
        codeText = (TextView) contentView.findViewById(R.id.evi_code);
        qrImage = (ImageView) contentView.findViewById(R.id.qr_code_img);
        dateText = (TextView) contentView.findViewById(R.id.evi_date);
        timesText = (TextView) contentView.findViewById(R.id.evi_times);
        itemsLayout = (LinearLayout) contentView.findViewById(R.id.voucher_layout);
        statusIcon = (ImageView) contentView.findViewById(R.id.used_icon);
        lineView = contentView.findViewById(R.id.line);
        addView(contentView);
    }

    public void bindVoucher(final VoucherDTO voucher) {
        this.voucher = voucher;
        codeText.setText(TextFormatter.formatCardNumber(StringUtils.nullToEmpty(voucher.getCode())));
        // The QR code's side is a third of the screen width in pixels, for example 360 on a screen
        // 1080 pixels wide; the image view is resized to the same square.
        int width = getResources().getDisplayMetrics().widthPixels / 3;
        Bitmap qrcode = QrCodeUtils.createQrCode(width, width, voucher.getCode());
        ViewGroup.LayoutParams layoutParams = qrImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        qrImage.setLayoutParams(layoutParams);
        qrImage.setImageBitmap(qrcode);
        // The range is shown only when both ends are positive; otherwise dateText keeps its
        // previous text.
        if (voucher.getValidAt() > 0 && voucher.getInvalidAt() > 0) {
            dateText.setText(String.format(Locale.getDefault(), "有效期：%s至%s", DateUtil.formatMillis(DateUtil.DATE_FORMAT, voucher.getValidAt()), DateUtil.formatMillis(DateUtil.DATE_FORMAT, voucher.getInvalidAt())));
        }
        codeText.setTextColor(voucher.isValid() ? getResources().getColor(R.color.blue) : getResources().getColor(R.color.gray_two));
        timesText.setTextColor(voucher.isValid() ? getResources().getColor(R.color.light_black) : getResources().getColor(R.color.gray_two));
        dateText.setTextColor(voucher.isValid() ? getResources().getColor(R.color.light_black) : getResources().getColor(R.color.gray_two));
        // This method only ever makes statusIcon visible and never hides it; later steps may
        // replace this image with the used icon.
        if (!voucher.isValid()) {
            statusIcon.setVisibility(VISIBLE);
            statusIcon.setImageResource(R.drawable.coupon_overdue2);
        }
        // This one end date replaces the range with lifetime-valid text.
        if (DateUtil.formatMillis(DateUtil.DATE_FORMAT, voucher.getInvalidAt()).equals("2115-01-01")) {
            dateText.setText("终身有效");
        }
        // With items, the card lists each item's remaining times and hides the single times line.
        // The card counts as used only if no non-null item has times left, so a list holding only
        // null items also shows the used icon.
        if (voucher.getVoucherItems() != null && voucher.getVoucherItems().length > 0) {
            itemsLayout.removeAllViews();
            timesText.setVisibility(GONE);
            boolean isUsed = true;
            for (int i = 0; i < voucher.getVoucherItems().length; i++) {
                VoucherItemDTO item = voucher.getVoucherItems()[i];
                if (item != null) {
                    View view = LayoutInflater.from(context).inflate(R.layout.voucher_subitem_layout, null);
                    TextView nameText = (TextView) view.findViewById(R.id.name);
                    TextView count = (TextView) view.findViewById(R.id.count);
                    nameText.setText(StringUtils.nullToEmpty(item.getName()));
                    count.setText(StringUtils.intToString(item.getLeftTimes()) + "次");
                    if (item.getLeftTimes() > 0) {
                        isUsed = false;
                        nameText.setTextColor(getResources().getColor(R.color.light_black));
                        count.setTextColor(getResources().getColor(R.color.light_black));
                    } else {
                        nameText.setTextColor(getResources().getColor(R.color.gray_two));
                        count.setTextColor(getResources().getColor(R.color.gray_two));
                    }
                    itemsLayout.addView(view);
                }
            }
            if (isUsed) {
                statusIcon.setVisibility(VISIBLE);
                statusIcon.setImageResource(R.drawable.coupon_used2);
            }
        } else {

            // Without items, the times line depends on the type: limited shows the times left this
            // year, unlimited shows no count, and any other type shows the plain times left.
            if (VoucherTypeEnum.isLimited(voucher.getType()))
                timesText.setText(String.format(Locale.getDefault(), "今年剩余可用%d次", voucher.getLeftTimes()));
            else if (VoucherTypeEnum.isUnlimited(voucher.getType()))
                timesText.setText("使用次数：无限次");
            else
                timesText.setText(String.format(Locale.getDefault(), "剩余可用%d次", voucher.getLeftTimes()));

            // Unlimited vouchers never get the used icon here, whatever their count.
            if (voucher.getLeftTimes() <= 0 && !VoucherTypeEnum.isUnlimited(voucher.getType())) {
                statusIcon.setVisibility(VISIBLE);
                statusIcon.setImageResource(R.drawable.coupon_used2);
            }
        }
        // A new listener is set on each bind, so a tap opens the record for the voucher bound most
        // recently.
        setOnClickListener(new VoucherClickListener(this, voucher));
    }

}
