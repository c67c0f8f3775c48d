// Stand-in for AbFrame's AbSlidingPlayView: a LinearLayout holding a ViewPager of the views added to it, a
// row of dots for the pages, and auto-play (c() starts it, d() stops it) that moves to the next page every
// few seconds on a Handler. Built in code, without resources.
package com.ab.view.sliding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AbSlidingPlayView extends LinearLayout {
    private static final long PLAY_INTERVAL = 5000;

    private final List<View> pages = new ArrayList<View>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewPager viewPager;
    private LinearLayout navLayout;
    private PageAdapter adapter;
    private boolean playing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            int count = pages.size();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, PLAY_INTERVAL);
        }
    };

    public AbSlidingPlayView(Context context) {
        super(context);
        init(context);
    }

    public AbSlidingPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        FrameLayout frame = new FrameLayout(context);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        adapter = new PageAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
        frame.addView(viewPager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        navLayout = new LinearLayout(context);
        navLayout.setOrientation(HORIZONTAL);
        navLayout.setGravity(Gravity.CENTER);
        int pad = dp(6);
        navLayout.setPadding(pad, pad, pad, pad);
        frame.addView(navLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        super.addView(frame, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // Adds a page.
    @Override
    public void addView(View page) {
        addPage(page);
        adapter.notifyDataSetChanged();
        updateDots(viewPager.getCurrentItem());
    }

    // Adds the pages, in order.
    public void a(List<View> list) {
        if (list == null) {
            return;
        }
        for (View page : list) {
            addPage(page);
        }
        adapter.notifyDataSetChanged();
        updateDots(viewPager.getCurrentItem());
    }

    private void addPage(View page) {
        if (page != null) {
            pages.add(page);
        }
    }

    // Starts auto-play.
    public void c() {
        if (!playing) {
            playing = true;
            handler.postDelayed(next, PLAY_INTERVAL);
        }
    }

    // Stops auto-play.
    public void d() {
        playing = false;
        handler.removeCallbacks(next);
    }

    public View getNavLayout() {
        return navLayout;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger on the pager holds auto-play back until it lifts.
        if (playing) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(next);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(next);
                handler.postDelayed(next, PLAY_INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            handler.removeCallbacks(next);
            handler.postDelayed(next, PLAY_INTERVAL);
        }
    }

    private void updateDots(int selected) {
        navLayout.removeAllViews();
        if (pages.size() < 2) {
            return;
        }
        int size = dp(7);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == selected ? Color.WHITE : 0x88FFFFFF);
            shape.setStroke(1, 0x33000000);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(dp(3), 0, dp(3), 0);
            navLayout.addView(dot, params);
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
