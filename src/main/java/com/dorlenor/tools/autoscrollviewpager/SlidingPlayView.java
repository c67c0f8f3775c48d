/*
 * Shows an auto-advancing image banner with dot indicators. Images given as URLs, banners or
 * resource ids first pass through inflateLayout, which clears old pages and dots. They then pass
 * through addUrlImages or addResourceImages, which build pageCount + 2 page views with a copy of
 * the last image in front and one of the first at the end. Last comes resetPager, which selects
 * page 1 and starts auto play. AutoPlayTask and PageScrollListener share currentPosition,
 * pageCount and autoPlaying with this class; once scrolling stops, the listener jumps from either
 * copy to its real page without animation, so the loop appears endless.
 */
package com.dorlenor.tools.autoscrollviewpager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.dorlenor.R;
import com.dorlenor.config.EventNames;
import com.dorlenor.gateway.bean.BannerDTO;
import com.dorlenor.gateway.route.UrlRouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SlidingPlayView extends RelativeLayout implements EventNames {

	private List<ImageView> pageViews;
	private List<ImageView> dotViews;
	/**
	 * Package-private so AutoPlayTask can move it; found once in the inflated layout by
	 * inflateLayout.
	 */
	CustomViewPager viewPager;
	private LinearLayout dotLayout;
	private BannerPagerAdapter pagerAdapter;
	private PageScrollListener pageListener;

	/**
	 * 自动轮播的时间间隔
	 */
	int playInterval = 4000;
	/**
	 * ViewPager的当前选中页
	 */
	int currentPosition;
	/**
	 * ViewPager下面指示器的个数
	 */
	int pageCount;
	/**
	 * handler
	 */
	Handler handler;
	/**
	 * 播放任务
	 */
	final Runnable autoPlayTask;
	/**
	 * 是否自动播放
	 */
	boolean autoPlaying;
	/**
	 * 控制Scroller的滑动动画
	 */
	private FixedSpeedScroller fixedScroller;
	/**
	 * 用户是否正在触屏
	 */
	private boolean userTouching;
	/**
	 * 置pendingRealign为true代表 下一次如果ViewPager回到IDLE状态的时候要将其重置,
	 * 或者 置userTouching = true代表 自动滚动过程中用户触屏
	 * */
	private boolean pendingRealign;

	/**
	 * When set before images are given, setImagesUrl and setImagesRes inject fixedScroller into
	 * the pager.
	 */
	private boolean manualMove;
	private Context context;
	/**
	 * Set only by setImagesUrl(BannerDTO[]); when non-null, addUrlImages gives each page a click
	 * listener for the banner at the same index.
	 */
	private BannerDTO[] banners;

	public boolean getManualMove() {
		return manualMove;
	}

	public void setManualMove(boolean manualMove) {
		this.manualMove = manualMove;
	}

	public SlidingPlayView(Context context) {
		this(context, null);
	}

	public SlidingPlayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		playInterval = 4000;
		handler = new Handler();
		autoPlayTask = new AutoPlayTask(this);
		// context is stored before initialize because inflateLayout and the views it builds use
		// it.
		this.context = context;
		initialize();
	}

	private void initialize() {
		pageViews = new ArrayList<ImageView>();
		dotViews = new ArrayList<ImageView>();
		inflateLayout();
		pagerAdapter = new BannerPagerAdapter();
		pageListener = new PageScrollListener();
		viewPager.setAdapter(pagerAdapter);
		fixedScroller = new FixedSpeedScroller(context);
	}


	public void setImagesUrl(BannerDTO[] banners) {
		this.banners = banners;
		// Image i is taken from banner i, so page order and click targets stay aligned.
		String[] imageUrls = new String[banners.length];
		for (int i = 0; i < imageUrls.length; i++) {
			imageUrls[i] = banners[i].getImage();
		}
		setImagesUrl(imageUrls);
	}

	public void setImagesUrl(String[] imagesUrl) {
		// The custom scroller is injected only if manualMove was set before the images. It is
		// written by reflection into ViewPager's mScroller field, and a failure is only printed.
		if (manualMove) {
			fixedScroller.injectInto(viewPager);
		}
		// Clearing pages and dots here makes each call replace the previous set instead of adding
		// to it.
		inflateLayout();
		addUrlImages(imagesUrl);
		resetPager();
	}

	public void setImagesRes(int[] imagesRes) {
		if (manualMove) {
			fixedScroller.injectInto(viewPager);
		}
		inflateLayout();
		addResourceImages(imagesRes);
		resetPager();
	}

	/**
	 * 初始化播放布局
	 */
	private void inflateLayout() {
		pageViews.clear();
		dotViews.clear();
		// The layout is inflated only on the first call; later calls reuse viewPager and
		// dotLayout.
		if (viewPager == null) {
			View layout = LayoutInflater.from(context).inflate(R.layout.kanner_layout, this, true);
			viewPager = (CustomViewPager) layout.findViewById(R.id.vp);
			dotLayout = (LinearLayout) layout.findViewById(R.id.ll_dot);
		}
		dotLayout.removeAllViews();
	}

	/**
	 * 添加播放图片资源
	 */
	private void addResourceImages(int[] imageResId) {
		pageCount = imageResId.length;
		for (int i = 0; i < pageCount && pageCount > 1; i++) {
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			dot.setImageResource(R.drawable.play_hide);
			dotLayout.addView(dot, layoutParams);
			dotViews.add(dot);

		}
		// 只有一张图片时没有指示器
		if (!dotViews.isEmpty()) {
			dotViews.get(0).setImageResource(R.drawable.play_display);
		}

		// Builds pageCount + 2 views: for ids a, b, c the pages are c, a, b, c, a, so indexes 1 to
		// 3 are real and 0 and 4 are copies. At least one id is needed, since index pageCount - 1
		// is read.
		for (int i = 0; i <= pageCount + 1; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if (i == 0)
				imageView.setImageResource(imageResId[pageCount - 1]);
			else if (i == pageCount + 1)
				imageView.setImageResource(imageResId[0]);
			else
				imageView.setImageResource(imageResId[i - 1]);
			pageViews.add(imageView);
		}
	}

	/**
	 * 添加播放图片url
	 */
	private void addUrlImages(String[] url) {

		pageCount = url.length;
		// Unlike the resource version, a dot is added even for a single image; resetPager then
		// hides dotLayout.
		for (int i = 0; i < pageCount; i++) {
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			dot.setImageResource(R.drawable.play_hide);
			dotLayout.addView(dot, layoutParams);
			dotViews.add(dot);
		}
		// Lights the first dot, which needs at least one URL.
		dotViews.get(0).setImageResource(R.drawable.play_display);

		// Uses the same wrap-around order as addResourceImages; when banners is set it must have
		// at least as many entries as url, and each copy page opens the same banner as its real
		// page.
		for (int i = 0; i <= pageCount + 1; i++) {
			SimpleDraweeView imageView = new SimpleDraweeView(context);
			imageView.setBackgroundResource(R.drawable.default_ask);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if (i == 0) {
				imageView.setImageURI(Uri.parse(url[pageCount - 1]));
				if (banners != null) {
					imageView.setOnClickListener(new BannerClickListener(banners[pageCount - 1]));
				}
			} else if (i == pageCount + 1) {
				imageView.setImageURI(Uri.parse(url[0]));
				if (banners != null) {
					imageView.setOnClickListener(new BannerClickListener(banners[0]));
				}
			} else {
				imageView.setImageURI(Uri.parse(url[i - 1]));
				if (banners != null) {
					imageView.setOnClickListener(new BannerClickListener(banners[i - 1]));
				}
			}
			pageViews.add(imageView);
		}
	}

	/**
	 * 重新初始化ViewPager
	 * */
	private void resetPager() {
		// Stopping first removes any queued AutoPlayTask before the pages change.
		stopAutoPlay();
		pagerAdapter.notifyDataSetChanged();
		viewPager.setFocusable(true);
		// Page 1 is the first real image; index 0 is the copy of the last.
		viewPager.setCurrentItem(currentPosition = 1);
		// With zero or one image, no listeners are attached, auto play stays stopped and
		// CustomViewPager ignores scrollTo.
		if (pageCount > 1) {
			viewPager.setScanScroll(true);// 允许手动轮询
			viewPager.setOnPageChangeListener(pageListener);
			viewPager.setOnTouchListener(pageListener);
			startAutoPlay();
			dotLayout.setVisibility(View.VISIBLE);
		} else {
			viewPager.setScanScroll(false);// 禁止手动轮询
			dotLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 开始自动播放
	 * */
	public void startAutoPlay() {
		autoPlaying = true;
		// Removing first keeps at most one queued task, so repeated calls do not speed up the
		// cycle; the first step waits 2000 ms, later ones playInterval.
		handler.removeCallbacks(autoPlayTask);
		handler.postDelayed(autoPlayTask, 2000);
	}

	/**
	 * 暂停自动播放
	 * */
	public void stopAutoPlay() {
		autoPlaying = false;
		handler.removeCallbacks(autoPlayTask);
	}

	/**
	 * 页面适配器
	 */
	class BannerPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view itself is returned as the page key, matching the identity test in
			// isViewFromObject.
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position));
		}

	}

	/**
	 * 自定义Scroller,以控制ViewPager的滑动速度.
	 */
	public class FixedSpeedScroller extends Scroller {

		/**
		 * Milliseconds used for every scroll, whatever duration the caller passes.
		 */
		private int duration = 1000;

		public FixedSpeedScroller(Context context) {
			super(context);
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator,
				boolean flywheel) {
			super(context, interpolator, flywheel);
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			super.startScroll(startX, startY, dx, dy, this.duration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, this.duration);
		}

		public void injectInto(ViewPager toInject) {
			try {
				// Replaces the scroller held in ViewPager's private mScroller field; any exception
				// is printed and the pager keeps its own scroller.
				Field fld = ViewPager.class.getDeclaredField("mScroller");
				fld.setAccessible(true);
				fld.set(toInject, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	class PageScrollListener implements ViewPager.OnPageChangeListener, View.OnTouchListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Keeps currentPosition on the page actually shown, so AutoPlayTask advances from
			// there.
			currentPosition = viewPager.getCurrentItem();
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = viewPager.getCurrentItem();
			int size = dotViews.size();

			for (int i = 0; i < size; i++) {
				// Dot i belongs to page i + 1. At a copy page, position 0 or pageCount + 1, no dot
				// is lit until the idle jump selects the real page.
				if (i == position - 1) {
					dotViews.get(i).setImageResource(R.drawable.play_display);
				} else {
					dotViews.get(i).setImageResource(R.drawable.play_hide);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:
				// With autoPlaying false, the next AutoPlayTask run does nothing and does not
				// repost itself.
				autoPlaying = false;
				break;

			case ViewPager.SCROLL_STATE_SETTLING:
				autoPlaying = true;
				currentPosition = viewPager.getCurrentItem();
				break;

			case ViewPager.SCROLL_STATE_IDLE:
			{
				// Runs only after the finger is lifted; onTouch sets userTouching back to false on
				// any action other than down or move.
				if (!userTouching) {
					// 系统会记录自动的滚动记录，
					// 在下一次pendingRealign为true的时候重新对齐页面
					if (autoPlaying && !userTouching
							&& viewPager.getCurrentItem() > 0
							&& viewPager.getCurrentItem() < pageCount + 1) {

						// For a real page during auto play, fixedScroller starts a one-page scroll
						// of width pixels. It starts at scrollX if a touch ended since the last
						// idle, and one width to the left otherwise; pendingRealign is then
						// cleared.
						fixedScroller.setDuration(1000);
						fixedScroller.startScroll(pendingRealign ? viewPager
								.getScrollX() : viewPager.getScrollX()
								- viewPager.getWidth(), 0, viewPager
								.getWidth(), 0);
						pendingRealign &= false;
					}
					// Duration 0 before the jump; copies map to real pages, so with pageCount 3,
					// item 0 goes to 3 and item 4 goes to 1, without animation.
					fixedScroller.setDuration(0);
					if (viewPager.getCurrentItem() == 0)
						viewPager.setCurrentItem(pageCount, false);
					else if (viewPager.getCurrentItem() == pageCount + 1)
						viewPager.setCurrentItem(1, false);
					currentPosition = viewPager.getCurrentItem();
					autoPlaying = true;
				}
			}
				break;
			}
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Down and move pause auto play and remove the queued task; any other action, such as
			// up or cancel, restarts it after 2000 ms. Returning false lets ViewPager still handle
			// the touch.
			if (event.getAction() == MotionEvent.ACTION_MOVE
					|| event.getAction() == MotionEvent.ACTION_DOWN) {
				System.out.println("ACTION_MOVE || ACTION_DOWN ->>>>");
				fixedScroller.setDuration(1000);
				userTouching = true;
				stopAutoPlay();
			} else {
				System.out.println("Other Listener ->>>>");
				userTouching = false;
				pendingRealign = true;
				startAutoPlay();
			}
			return false;
		}
	}

	class BannerClickListener implements OnClickListener {
		private String action;

		public BannerClickListener(BannerDTO banner) {
			action = banner.getAction();
		}

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(getContext(), "c_clickBanner");
			// Logs an analytics event, then opens the banner's action; the cast needs the view to
			// have been created with an Activity context.
			UrlRouter.openUrl((Activity) context, action);
		}
	}

}
