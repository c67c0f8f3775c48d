/*
 * Draws one voucher item row with a checkbox, name, remaining count and plus and minus buttons for
 * a quantity. bind() fills the row from a TechnicianVoucherItemDTO and attaches four listeners,
 * each given this view and that DTO. updateSelected() writes the checked state and quantity back
 * into the DTO and restyles the row; it is package-private for callers in this package.
 */
package com.dorlenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.gateway.bean.TechnicianVoucherItemDTO;

public class VoucherItemView extends RelativeLayout {

    private Context context;
    private RelativeLayout itemLayout;
    /**
     * Package-private so that other classes in this package can use the checkbox directly.
     */
    CheckBox checkBox;
    private TextView nameView;
    private TextView timesView;
    private Button addButton;
    private Button reduceButton;
    private TextView numView;

    public VoucherItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VoucherItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //初始化整体布局引用
        itemLayout = (RelativeLayout) inflater.inflate(R.layout.technician_voucher_pro_item_layout, null);

        //初始化item各个组件的引用
        checkBox = (CheckBox) itemLayout.findViewById(R.id.choice_pro);
        nameView = (TextView) itemLayout.findViewById(R.id.pro_name);
        timesView = (TextView) itemLayout.findViewById(R.id.pro_times);
        addButton = (Button) itemLayout.findViewById(R.id.num_add);
        reduceButton = (Button) itemLayout.findViewById(R.id.num_reduction);
        numView = (TextView) itemLayout.findViewById(R.id.num);

        // Sets the background on this outer RelativeLayout; bind and updateSelected change the
        // inner itemLayout's background.
        setBackgroundColor(getResources().getColor(R.color.bg_white));

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) com.ab.j.ah.a(context, 32.0F));
        params.bottomMargin = (int) com.ab.j.ah.a(context, 8.0F);
        addView(itemLayout, params);
    }

    public void bind(final TechnicianVoucherItemDTO itemDTO) {

        int leftTimes = itemDTO.getLeftTimes();
        //如果次数为0，则设置不可点状态
        if (leftTimes == 0) {
            //设置为禁选中的底图
            itemLayout.setEnabled(false);
            itemLayout.setBackgroundResource(R.drawable.v_item_disable_bg);
            //设置为禁用checkbox
            checkBox.setEnabled(false);
            //设置颜色
            nameView.setTextColor(getResources().getColor(R.color.gray_one));
            timesView.setTextColor(getResources().getColor(R.color.gray_one));
        }

        //初始化数据，监听
        nameView.setText(itemDTO.getName());
        // Concatenating "" turns the count into a String, so the CharSequence setText is called
        // rather than the int overload, which treats its argument as a resource id.
        timesView.setText(leftTimes + "");

        // Every listener keeps a reference to this view and to the same DTO, so later changes land
        // on that DTO.
        itemLayout.setOnClickListener(new VoucherItemCheckClickListener(VoucherItemView.this, itemDTO));
        checkBox.setOnCheckedChangeListener(new VoucherItemCheckedListener(VoucherItemView.this, itemDTO));
        addButton.setOnClickListener(new VoucherItemIncreaseListener(VoucherItemView.this, itemDTO));
        reduceButton.setOnClickListener(new VoucherItemDecreaseListener(VoucherItemView.this, itemDTO));
    }

    /**
     * Marks the DTO as selected or not; the number shown is the DTO's stored quantity.
     */
    final void updateSelected(TechnicianVoucherItemDTO itemDTO, boolean checked) {
        itemDTO.setSelected(checked);

        if (checked) {
            // A newly checked item gets at least one: a stored 0 becomes 1, and a stored 3 stays
            // 3.
            int num = itemDTO.getNum() == 0 ? 1 : itemDTO.getNum();
            itemDTO.setNum(num);
            numView.setText(String.valueOf(num));

            itemLayout.setBackgroundResource(R.drawable.v_item_select_bg);
            nameView.setTextColor(getResources().getColor(R.color.blue));
            timesView.setTextColor(getResources().getColor(R.color.blue));

            addButton.setVisibility(VISIBLE);
            reduceButton.setVisibility(VISIBLE);
        } else {
            // Unchecking leaves the DTO's quantity and the shown number as they were, so checking
            // again restores the old count.
            itemLayout.setBackgroundResource(R.drawable.v_item_default_bg);
            nameView.setTextColor(getResources().getColor(R.color.light_black));
            timesView.setTextColor(getResources().getColor(R.color.light_black));

            // INVISIBLE keeps the buttons' space, so the row does not shift when they appear.
            addButton.setVisibility(INVISIBLE);
            reduceButton.setVisibility(INVISIBLE);
        }

        // The buttons are enabled exactly when the item is checked, so they cannot change the
        // quantity of an unselected item.
        addButton.setEnabled(checked);
        reduceButton.setEnabled(checked);
    }

}
