/*
 * Binds each answer row in the answer detail list: avatar, nickname, optional expert title,
 * relative creation time, floor number, answer text, any nested answer it quotes, and a
 * highlighted look for the best answer. Each row's reply button gets a ReplyClickListener built
 * from this adapter and that row's item. The owning AnswerDetailActivity is kept on the adapter
 * for colour lookups and for code that is handed the adapter.
 */
package com.dorlenor.activity.answer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.bean.AnswerDTO;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.util.ImageHelper;
import com.dorlenor.util.ViewUtils2;

class AnswerAdapter extends BaseListAdapter<AnswerDTO> {

  /**
   * Package-visible and final, so anything given this adapter, such as ReplyClickListener, can
   * reach the detail screen through it.
   */
  final AnswerDetailActivity detailActivity;

  AnswerAdapter(AnswerDetailActivity detailActivity, Context context, int layoutResId) {
    super(context, layoutResId);
    this.detailActivity = detailActivity;
  }

  /**
   * Rows are recycled, so every branch below sets both the shown and the hidden state; dropping an
   * else branch would leave a reused row with the previous item's badge, title, background or
   * reply.
   */
  @Override
  protected void convert(CommonViewHolder holder, final int position, final AnswerDTO item) {

    ImageView headView = ViewUtils2.findView(holder.getRootView(), R.id.icon);

    // An empty avatar skips the remote load and shows the default drawable directly; the same
    // drawable is the fallback passed to the round-image load.
    if (!TextUtils.isEmpty(item.getAvatar())) {
      ImageHelper.displayRoundImage(
          headView, item.getAvatar(), R.drawable.default_avatar);
    } else {
      headView.setImageResource(R.drawable.default_avatar);
    }

    holder.setText(R.id.name, item.getNick());

    if (TextUtils.isEmpty(item.getQaExpertTitle())) {
      holder.setVisibility(R.id.position, View.GONE);
    } else {
      holder.setVisibility(R.id.position, View.VISIBLE);
      holder.setText(R.id.position, item.getQaExpertTitle());
    }

    // The creation time is first turned into a DATE_TIME_FORMAT string, and that string is then
    // converted to relative text.
    holder.setText(R.id.time, DateUtil.formatRelativeTime(
        DateUtil.formatMillis(DateUtil.DATE_TIME_FORMAT, item.getCreatedAt()), 7));

    RelativeLayout contentLay = ViewUtils2.findView(holder.getRootView(), R.id.answerLay);
    // Only a value of exactly 1 marks the best answer: badge shown, background tinted, separator
    // line hidden. Any other value restores the white background and the separator.
    if (item.getBestAnswer() == 1) {
      holder.setVisibility(R.id.answer_hit, View.VISIBLE);
      contentLay.setBackgroundColor(detailActivity.getResources().getColor(R.color.answer_best_bg));
      holder.setVisibility(R.id.spe_line, View.GONE);
    } else {
      holder.setVisibility(R.id.answer_hit, View.GONE);
      contentLay.setBackgroundColor(detailActivity.getResources().getColor(R.color.bg_white));
      holder.setVisibility(R.id.spe_line, View.VISIBLE);
    }

    // For example, a floor of 3 is shown as "3楼".
    holder.setText(R.id.floor, item.getFloor() + "楼");

    TextView title = ViewUtils2.findView(holder.getRootView(), R.id.title);

    // The title shows the item's own text in both branches. A nested answer is quoted as "nick:
    // text"; without one, the quote text is cleared as well as hidden.
    AnswerDTO reply = item.getNestedAnswer();
    if (reply != null) {
      holder.setVisibility(R.id.reply_lay, View.VISIBLE);

      title.setText(item.getData());
      holder.setText(R.id.reply_content, reply.getNick() + ":  " + reply.getData());
    } else {
      holder.setVisibility(R.id.reply_lay, View.GONE);
      holder.setText(R.id.reply_content, "");
      title.setText(item.getData());
    }

    Button replyButton = ViewUtils2.findView(holder.getRootView(), R.id.feedback);

    // A fresh listener on every bind replaces the one left by the row's previous item.
    replyButton.setOnClickListener(new ReplyClickListener(this, item));
  }

}
