/*
 * Binds each voucher use record to a list row, showing its info text and creation time.
 */
package com.dorlenor.activity.virtualproduct;

import android.content.Context;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.bean.VoucherUseRecordDTO;
import com.dorlenor.tools.DateUtil;

// 历史卷列表适配器
class CredenceUsedRecordAdapter extends BaseListAdapter<VoucherUseRecordDTO> {

    final CredenceUsedRecordActivity activity;

    CredenceUsedRecordAdapter(CredenceUsedRecordActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    protected void convert(CommonViewHolder holder, int position, VoucherUseRecordDTO voucherUseRecordDTO) {
        holder.setText(R.id.cre_name, voucherUseRecordDTO.getInfo());
        // A creation time of zero or below shows as an empty string. Positive millis are formatted
        // with DateUtil's date-time format.
        holder.setText(R.id.cre_time, voucherUseRecordDTO.getCreatedAt() <= 0L ? "" : DateUtil.formatMillis(DateUtil.DATE_TIME_FORMAT, voucherUseRecordDTO.getCreatedAt()));
    }
}
