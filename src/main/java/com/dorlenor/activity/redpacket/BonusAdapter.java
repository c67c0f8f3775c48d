/*
 * List adapter that fills each bonus row with its title, validity range, scopes and price. It
 * shows a tick on the selected bonus and writes that bonus's price, rounded and trimmed, into the
 * activity's priceText.
 */
package com.dorlenor.activity.redpacket;

import android.content.Context;
import android.view.View;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.bean.BonusDTO;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.tools.TextFormatter;
import com.dorlenor.util.StringUtils;

/**
 * 红包适配器
 */
class BonusAdapter extends BaseListAdapter<BonusDTO>{
    final RedPacketUseActivity redPacketUseActivity;

    BonusAdapter(RedPacketUseActivity activity, Context context, int layoutId){
        super(context,layoutId);
        redPacketUseActivity= activity;
    }

    @Override
    protected void convert(CommonViewHolder helper, int position, BonusDTO item) {
        helper.setText(R.id.hong_txt,item.getTitle());
        // The date line is set only when both validAt and invalidAt are positive; otherwise
        // hong_time is not set here.
        if(item.getInvalidAt()>0L&&item.getValidAt()>0L) {
            String ends = DateUtil.formatMillis(DateUtil.DATE_FORMAT,item.getInvalidAt());
            helper.setText(R.id.hong_time,String.format("从%s有效期至%s",DateUtil.formatMillis(DateUtil.DATE_FORMAT,item.getValidAt()),ends));
        }
        helper.setText(R.id.hong_type,item.getBonusScopes());
        helper.setText(R.id.hong_price, item.getPrice()+"");
        if(item.isSelected()){
            helper.setVisibility(R.id.hong_tick, View.VISIBLE);
            // The price passes through roundToTwoDecimals, then formatNumber, then
            // trimTrailingZeros before it reaches the shared priceText.
            String used = StringUtils.formatNumber(TextFormatter.roundToTwoDecimals(item.getPrice()));
            redPacketUseActivity.priceText.setText(TextFormatter.trimTrailingZeros(used));
        }else{
            helper.setVisibility(R.id.hong_tick,View.GONE);
        }
    }
}
