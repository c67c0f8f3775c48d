package com.dorlenor.activity.component;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.adapter.PhotoPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen photo browser: pages through the images of the "imgs" extra (urls or local paths),
 * opening at "pos". A tap on a photo slides the head and bottom bars out and in again.
 */
public class PhotoBrowserActivity extends BaseActivity {

	/** The layer over the pager that holds the bars. */
	View touchLayout;
	View headLayout;
	View bottomLayout;
	/** Whether the bars are shown now. */
	boolean headVisible = true;
	/** Whether a tap may slide the bars at all. */
	boolean controlsVisible = true;
	Animation pushTopInAnim;
	Animation pushTopOutAnim;
	Animation pushBottomInAnim;
	Animation pushBottomOutAnim;
	View loadingProgress;

	private ViewPager viewPager;
	private TextView pageNumText;
	private PhotoPagerAdapter adapter;
	private String[] images;
	private int position;

	/** Opens the browser on images at index pos. */
	public static void start(Activity from, String[] images, int pos) {
		Bundle bundle = new Bundle();
		bundle.putStringArray("imgs", images);
		bundle.putInt("pos", pos);
		openActivity(from, PhotoBrowserActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_browser_activity);
		// Without extras, images stays null and position stays 0.
		if (intentExtras != null) {
			images = intentExtras.getStringArray("imgs");
			position = intentExtras.getInt("pos");
		}
		if (images == null) {
			// No images becomes an empty array, so the pager and the counter handle zero photos.
			images = new String[0];
		}
		// A position outside the list opens the first photo.
		if (position < 0 || position >= images.length) {
			position = 0;
		}
		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		touchLayout = findViewById(R.id.photo_touch_layout);
		headLayout = findViewById(R.id.photo_head_layout);
		bottomLayout = findViewById(R.id.photo_bottom_layout);
		loadingProgress = findViewById(R.id.photo_loading);
		pageNumText = (TextView) findViewById(R.id.photo_page_num);
		viewPager = (ViewPager) findViewById(R.id.photo_view_pager);
		findViewById(R.id.photo_back).setOnClickListener(new PhotoBrowserClickListener(this));

		pushTopInAnim = loadBarAnimation(R.anim.push_top_in);
		pushTopOutAnim = loadBarAnimation(R.anim.push_top_out);
		pushBottomInAnim = loadBarAnimation(R.anim.push_bottom_in);
		pushBottomOutAnim = loadBarAnimation(R.anim.push_bottom_out);
	}

	/** The bars keep where an animation leaves them, so a bar slid out stays out. */
	private Animation loadBarAnimation(int animRes) {
		Animation animation = AnimationUtils.loadAnimation(this, animRes);
		animation.setFillAfter(true);
		return animation;
	}

	@Override
	protected void initData() {
		adapter = new PhotoPagerAdapter(this);
		adapter.setImageLoadListener(new PhotoLoadListener(this));
		adapter.setClickListener(new ToolbarToggleListener(this));
		// The adapter takes a list of Object, so the strings are copied into one.
		List<Object> list = new ArrayList<Object>();
		for (String image : images) {
			list.add(image);
		}
		adapter.addImages(list);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new PhotoPageChangeListener(this));
		// No smooth scroll, so the browser opens straight on that photo.
		viewPager.setCurrentItem(position, false);
		// setCurrentItem reports no change for the page it is already on, e.g. index 0, so the
		// counter is set here.
		updatePageNum(position);
	}

	/** Shows "n/total" for the photo at index position. */
	void updatePageNum(int position) {
		this.position = position;
		if (adapter.getCount() == 0) {
			// With no photos the counter stays blank instead of showing "1/0".
			pageNumText.setText("");
		} else {
			// Counts from 1: index 2 of 5 photos shows "3/5".
			pageNumText.setText((position + 1) + "/" + adapter.getCount());
		}
	}

	@Override
	public void onBackPressed() {
		// Goes through closeActivity for the slide-out animation and the screen stack.
		closeActivity(this);
	}
}
