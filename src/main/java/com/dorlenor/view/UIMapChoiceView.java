/*
 * Shows a hidden bottom panel with two map options and a cancel button. It slides the panel in and
 * out with two animations and reports a tapped option to the registered listener as an int code.
 * show() and hide() start the animations, and both animation callbacks read the shared animating
 * flag to tell which one is ending. Before the panel slides in, an option button is set GONE when
 * the package it checks for is not installed.
 */
package com.dorlenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dorlenor.R;
import com.dorlenor.application.UIApplication;
import com.dorlenor.util.PackageUtil;

public class UIMapChoiceView extends FrameLayout implements View.OnClickListener {

    private Button amapButton;
    private Button baiduButton;
    private Button cancelButton;
    private RelativeLayout choiceLayout;
    private OnMapChoiceListener listener;
    /**
     * True only from show() until the show animation ends; hide() sets it false, so the callbacks
     * can tell a show from a hide.
     */
    private boolean animating = false;
    private Animation hideAnimation;
    private Animation showAnimation;
    private View contentView;
    public static final int CHOICE_AMAP = 1;
    public static final int CHOICE_BAIDU = 2;

    public UIMapChoiceView(Context context) {
        super(context);
        init(context);
    }

    public UIMapChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added as this view's child; show(), hide(), dismiss() and
        // isShowing() all test its visibility.
        contentView = inflater.inflate(R.layout.map_choice_layout, null);
        addView(contentView);
        // Starts GONE so that the first show() passes its visibility check.
        contentView.setVisibility(GONE);

        amapButton = (Button) findViewById(R.id.btn_one);
        amapButton.setText("高德地图");
        amapButton.setOnClickListener(this);

        baiduButton = (Button) findViewById(R.id.btn_two);
        baiduButton.setText("百度地图");
        baiduButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(this);

        choiceLayout = (RelativeLayout) findViewById(R.id.choiceLay);

        // setFillAfter keeps choiceLayout at each animation's end position; each animation gets
        // its own listener, but both listeners use the one animating flag.
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
        hideAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(new AnimationStateListener());

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in);
        showAnimation.setFillAfter(true);
        showAnimation.setAnimationListener(new AnimationStateListener());

        contentView.setOnTouchListener(new MapChoiceTouchListener(this));
    }

    @Override
    public void onClick(View v) {
        // Option taps only pass a code to the listener and leave the panel up; only cancel hides
        // it here, and with no listener set an option tap does nothing.
        if (v.getId() == R.id.btn_one) {
            if (listener != null) {
                listener.onSelect(CHOICE_AMAP);
            }

        } else if (v.getId() == R.id.btn_two) {
            if (listener != null) {
                listener.onSelect(CHOICE_BAIDU);
            }
        } else if (v.getId() == R.id.btn_cancle) {
            hide();
        }
    }

    public void show() {
        // Ignored while the panel is visible or a show animation is running, so repeated calls
        // start the animation only once.
        if (contentView.getVisibility() == GONE && !animating) {
            if(!PackageUtil.isInstalled(UIApplication.getInstance(),"com.autonavi.minimap")){
                amapButton.setVisibility(View.GONE);
            }
            if(!PackageUtil.isInstalled(UIApplication.getInstance(),"com.baidu.BaiduMap")){
                baiduButton.setVisibility(View.GONE);
            }
            // Set before startAnimation so that onAnimationStart sees true and makes choiceLayout
            // visible.
            animating = true;
            choiceLayout.startAnimation(showAnimation);
            contentView.setVisibility(VISIBLE);
        }
    }

    public void hide() {
        if (contentView.getVisibility() == VISIBLE) {
            // Clearing the flag marks this run as a hide, so its end callback sets both layouts
            // GONE; until then isShowing() stays true.
            animating = false;
            choiceLayout.startAnimation(hideAnimation);
        }
    }

    /**
     * Returns true when a visible panel was asked to hide and false when it was already GONE, so a
     * caller can tell whether anything was closed.
     */
    public boolean dismiss(){
        if(contentView.getVisibility() == VISIBLE){
            hide();
            return true;
        }
        return false;
    }

    public boolean isShowing() {
        return contentView.getVisibility() == VISIBLE;
    }

    private class AnimationStateListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            if (animating) {
                choiceLayout.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animating) {
                // A show animation has ended, so the flag is cleared and the panel stays visible.
                animating = !animating;
            } else {
                // A hide animation has ended; setting contentView GONE restores the state that
                // show() checks for.
                contentView.setVisibility(GONE);
                choiceLayout.setVisibility(GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    public void setMapChoiceListener(OnMapChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * choice is CHOICE_AMAP (1) or CHOICE_BAIDU (2).
     */
    public interface OnMapChoiceListener {
        public void onSelect(int choice);
    }

}
