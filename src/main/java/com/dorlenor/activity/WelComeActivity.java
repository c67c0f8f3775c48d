/*
 * Three-page welcome guide opened on the first launch. Each page gets its own image and a row of
 * three dots with its own dot highlighted, and only the last page shows a button, handled by a
 * WelcomeClickListener. The sliding view's navigation layout, when present, is hidden, so only the
 * per-page dots show position. Back opens the home screen before the guide closes.
 */
package com.dorlenor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.view.sliding.AbSlidingPlayView;
import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.xutils.annotation.ContentView;

@ContentView(R.layout.welcom_play_view_item)
public class WelComeActivity extends BaseActivity {
	private AbSlidingPlayView slidingPlayView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcom_activity);
		initViews();
		initData();

	}

	@Override
	protected void initViews() {
		slidingPlayView = (AbSlidingPlayView) findViewById(R.id.view_pager);


		// Page i highlights dot i: page 1, for example, gets guide_dot2, guide_dot, guide_dot2.
		for (int i = 0; i < 3; i++) {
			View view = getLayoutInflater().inflate(R.layout.welcom_play_view_item, null);
			ImageView mImageView = (ImageView) view.findViewById(R.id.welcom_player_item_image);
			LinearLayout yuandian = (LinearLayout) view.findViewById(R.id.dot_group);

			addDots(3, i, yuandian);

			if(i==0){	
				mImageView.setBackgroundResource(R.drawable.guide_scene1);
						
			}else if(i==1){
				mImageView.setBackgroundResource(R.drawable.guide_scene2);	
			}
			else if(i==2){
				mImageView.setBackgroundResource(R.drawable.guide_scene3);	
				Button go_home = (Button) view.findViewById(R.id.go_home);
				go_home.setVisibility(View.VISIBLE);
				go_home.setOnClickListener(new WelcomeClickListener(this));
			}
			slidingPlayView.addView(view);
		}
		// getNavLayout can be null, so it is checked before it is hidden.
		if (slidingPlayView.getNavLayout() != null) {
			slidingPlayView.getNavLayout().setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
	}
	
	@Override
	public void onBackPressed() {
		// Home is opened before super.onBackPressed finishes this activity, so back leaves the
		// guide for the home screen instead of closing the app.
		BaseActivity.openActivity(this, FragmentHomeActivity.class, null);
		super.onBackPressed();
	}
	
	/**
	 * Adds count dots to layout; only the dot at index uses guide_dot and the rest use guide_dot2,
	 * so an index outside 0 to count-1 highlights none.
	 */
	public void addDots(int count, int index, LinearLayout layout) {
		ImageView[] dots = new ImageView[count];
		for (int i = 0; i < dots.length; i++) {
			ImageView dot = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The 16 is in pixels, so the gap between dots varies with screen density.
			lp.setMargins(16, 0, 0, 0);
			dot.setLayoutParams(lp);
			dots[i] = dot;

			if (i == index)
				dots[i].setBackgroundResource(R.drawable.guide_dot);
			else
				dots[i].setBackgroundResource(R.drawable.guide_dot2);

			layout.addView(dots[i]);
		}
	}

}
