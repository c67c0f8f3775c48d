/*
 * Lists questions, each row showing the title, author, relative time, avatar, up to four
 * thumbnails and the answer count. A question with a best answer also shows the first answer's
 * HTML text. getView either builds a new row and sizes its thumbnail row once, or takes the holder
 * from a recycled row's tag. convert then binds the item, using bindImages for the thumbnails.
 */
package com.dorlenor.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.gateway.bean.AnswerDTO;
import com.dorlenor.gateway.bean.QuestionDTO;
import com.dorlenor.tools.ColumnWidthCalculator;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.tools.HtmlImageGetter;
import com.dorlenor.util.ImageHelper;
import com.dorlenor.util.ViewUtils2;

public class QuestionAdapter extends BaseListAdapter<QuestionDTO> {
	public QuestionAdapter(Context context, int layoutResId) {
		super(context, layoutResId);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonViewHolder holder = null;
		// Only new rows are sized; a recycled row keeps the sizes set when it was created.
		if (convertView == null) {
			holder = new CommonViewHolder(context, parent, layoutResId);
			LinearLayout imgLayout = (LinearLayout) holder.getRootView().findViewById(R.id.imgLay);
			ImageView img1 = (ImageView) holder.getRootView().findViewById(R.id.imgOne);
			ImageView img2 = (ImageView) holder.getRootView().findViewById(R.id.imgTwo);
			ImageView img3 = (ImageView) holder.getRootView().findViewById(R.id.ImgThree);
			ImageView img4 = (ImageView) holder.getRootView().findViewById(R.id.ImgFour);
			// four square thumbnails in one row
			int calculateColumnWidth = ColumnWidthCalculator.calculateColumnWidth(context, 16, 8, 4);
			int dipToPx = (int) com.ab.j.ah.a(context, 16);
			// The column width serves as the row's height here and as each image's width below,
			// which makes the thumbnails square.
			LinearLayout.LayoutParams layoutParams = 
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, calculateColumnWidth);
			layoutParams.leftMargin = dipToPx;
			layoutParams.rightMargin = dipToPx;
			layoutParams.topMargin = dipToPx;
			imgLayout.setLayoutParams(layoutParams);
			
			int padding_6 = (int) com.ab.j.ah.a(context, 8);
			LinearLayout.LayoutParams params = 
					new LinearLayout.LayoutParams(calculateColumnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			params.rightMargin = padding_6;
			img1.setLayoutParams(params);
			img2.setLayoutParams(params);
			img3.setLayoutParams(params);
			// The fourth image gets no right margin, so the row ends without a trailing gap.
			img4.setLayoutParams(new LinearLayout.LayoutParams(calculateColumnWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		} else {
			// Expects the holder to have been stored as the view's tag.
			holder = (CommonViewHolder) convertView.getTag();
		}
		
		ViewUtils2.clearView(holder.getRootView());
		convert(holder, position, getItem(position));
		return holder.getRootView();
	}
	
	@Override
	protected void convert(CommonViewHolder holder, int position, QuestionDTO item) {
		holder.setText(R.id.title, item.getTitle());
		holder.setText(R.id.name, item.getNick());
		
		String formatMillis = DateUtil.formatMillis(DateUtil.DATE_TIME_FORMAT, item.getCreatedAt());
		// The created time is formatted as text first, and that text is what formatRelativeTime
		// takes.
		String formatRelativeTime = DateUtil.formatRelativeTime(formatMillis, 7);
		holder.setText(R.id.time, formatRelativeTime);
		
		ImageView head_img = ViewUtils2.findView(holder.getRootView(), R.id.headImg);
		
		// An empty avatar shows default_avatar.
		if(!TextUtils.isEmpty(item.getAvatar())){
			ImageHelper.displayRoundImage(head_img, item.getAvatar(), R.drawable.default_avatar);
		} else {
			head_img.setImageResource(R.drawable.default_avatar);
		}
		
		bindImages(item.getThumbnails(), new ImageView[] {
				(ImageView) ViewUtils2.findView(holder.getRootView(), R.id.imgOne),
				(ImageView) ViewUtils2.findView(holder.getRootView(), R.id.imgTwo),
				(ImageView) ViewUtils2.findView(holder.getRootView(), R.id.ImgThree),
				(ImageView) ViewUtils2.findView(holder.getRootView(), R.id.ImgFour)
		}, (LinearLayout) ViewUtils2.findView(holder.getRootView(), R.id.imgLay));
		
		// Appending "" turns the count into text.
		holder.setText(R.id.comm_num, item.getAnswerTotalCount() + "");
		LinearLayout answerLay = ViewUtils2.findView(holder.getRootView(), R.id.answerLay);
		TextView textView = new TextView(context);
		// The answer area shows only when the best answer id is above 0, and then with the first
		// answer in the list.
		if(item.getBestAnswerId() > 0) {
			answerLay.setVisibility(View.VISIBLE);
			if (item.getAnswerList() != null && item.getAnswerList().size() > 0) {
				AnswerDTO answerDTO = item.getAnswerList().get(0);
				TextView answer = ViewUtils2.findView(holder.getRootView(), R.id.answer);
				if(answerDTO.getData() != null) {
					answer.setText(Html.fromHtml(answerDTO.getData(), new HtmlImageGetter(
							answer, answerDTO.getData()), null));
				}
			}
		} else {
			answerLay.setVisibility(View.GONE);
			// Emptied so a recycled row does not show an earlier question's answer.
			holder.setText(R.id.answer, "");
		}
		
	}


	private void bindImages(String[] images, ImageView[] views, LinearLayout imgLay) {
		if (images != null && images.length > 0) {
			imgLay.setVisibility(View.VISIBLE);
			// All four views are reset to default_ask and hidden first, so no earlier thumbnails
			// remain.
			for (int i = 0; i < views.length; i++) {
				views[i].setImageResource(R.drawable.default_ask);
				views[i].setVisibility(View.GONE);
			}
			
			// at most four thumbnails are shown
			for (int i = 0; i < images.length; i++) {
				// With two images only the first two views show; with six, four show.
				if (i == 4) {
					break;
				} else {
					ImageView imageView = views[i];
					imageView.setVisibility(View.VISIBLE);
					// An empty entry still shows its view, holding default_ask.
					if (!TextUtils.isEmpty(images[i])) {
						ImageHelper.displayImage2(imageView, images[i]);
					}
				}
			}
		} else {
			// A null or empty array hides the whole image row.
			imgLay.setVisibility(View.GONE);
		}
	}
}
