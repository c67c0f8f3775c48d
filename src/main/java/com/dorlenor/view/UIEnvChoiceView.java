/*
 * Overlay with four environment buttons and a cancel button, whose panel slides in and out from
 * the bottom. The content is inflated hidden; show starts the slide-in and makes it visible, and
 * hide starts the slide-out, after which the animation listener hides everything. The
 * transitioning flag is shared by show, hide and the listener: it blocks a second show while the
 * slide-in runs and tells onAnimationEnd whether the animation that finished was the show or the
 * hide. Choosing an environment only calls the listener with its type constant, and the panel
 * stays open until hide is called.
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

public class UIEnvChoiceView extends FrameLayout implements View.OnClickListener {
    /**
     * Type codes passed to onEnvChosen, one per environment button.
     */
    public static final int TYPE_TEST = 1;
    public static final int TYPE_ONLINE = 2;
    public static final int TYPE_FB = 3;
    public static final int TYPE_CI = 4;



    private Button testButton;
    private Button onlineButton;
    private Button fbButton;
    private Button ciButton;
    private Button cancelButton;
    private RelativeLayout choiceLayout;
    private View rootView;
    private EnvChoiceListener envChoiceListener;
    private Animation showAnimation;
    private Animation hideAnimation;
    private boolean transitioning = false;

    public UIEnvChoiceView(Context context) {
        super(context);
        initViews(context);
    }

    public UIEnvChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void initViews(Context context) {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.env_choice_layout, null);
        addView(rootView);
        // Starts hidden so that the GONE check in show passes on first use.
        rootView.setVisibility(GONE);
        testButton = (Button) findViewById(R.id.btn_test);
        testButton.setOnClickListener(this);
        onlineButton = (Button) findViewById(R.id.btn_online);
        onlineButton.setOnClickListener(this);
        fbButton = (Button) findViewById(R.id.btn_fb);
        fbButton.setOnClickListener(this);
        ciButton = (Button) findViewById(R.id.btn_ci);
        ciButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(this);

        choiceLayout = (RelativeLayout) findViewById(R.id.choiceLay);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
        // Fill-after keeps the panel at its end position once each animation finishes, instead of
        // snapping back.
        hideAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(new AnimationStateListener());
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in);
        showAnimation.setFillAfter(true);
        showAnimation.setAnimationListener(new AnimationStateListener());
        rootView.setOnTouchListener(new EnvChoiceTouchListener(this));
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_test) {
            if (envChoiceListener != null) {
                envChoiceListener.onEnvChosen(TYPE_TEST);
            }
        } else if (v.getId() == R.id.btn_online) {
            if (envChoiceListener != null) {
                envChoiceListener.onEnvChosen(TYPE_ONLINE);
            }
        } else if (v.getId() == R.id.btn_fb) {
            if (envChoiceListener != null) {
                envChoiceListener.onEnvChosen(TYPE_FB);
            }
        } else if (v.getId() == R.id.btn_ci) {
            if (envChoiceListener != null) {
                envChoiceListener.onEnvChosen(TYPE_CI);
            }
        } else if (v.getId() == R.id.btn_cancle) {
            hide();
        }
    }

    public void show() {
        // Ignored while already visible or mid slide-in, so repeated calls do not restart the
        // animation.
        if (rootView.getVisibility() == View.GONE && !transitioning) {
            transitioning = true;
            choiceLayout.startAnimation(showAnimation);
            rootView.setVisibility(VISIBLE);
        }
    }

    public void hide() {
        if (rootView.getVisibility() == View.VISIBLE) {
            // Clearing the flag first marks the coming animation end as a hide, so the listener
            // then makes the overlay GONE.
            transitioning = false;
            choiceLayout.startAnimation(hideAnimation);
        }
    }

    /**
     * Returns true only when it started a hide, so the caller can tell whether the overlay was
     * open.
     */
    public boolean hideIfShowing() {
        if (rootView.getVisibility() == View.VISIBLE) {
            hide();
            return true;
        }
        return false;
    }

    public boolean isShowing() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    public EnvChoiceListener getEnvChoiceListener() {
        return envChoiceListener;
    }

    public void setEnvChoiceListener(EnvChoiceListener envChoiceListener) {
        this.envChoiceListener = envChoiceListener;
    }

    // 显示/隐藏动画的状态处理
    private class AnimationStateListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            // Only the show animation runs with the flag set, so only it forces the panel visible
            // at start.
            if (transitioning) {
                choiceLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The end of the show clears the flag; the end of a hide removes both the overlay and
            // the panel from layout.
            if (transitioning) {
                transitioning = !transitioning;
            } else {
                rootView.setVisibility(View.GONE);
                choiceLayout.setVisibility(View.GONE);
            }
        }
    }

    public static interface EnvChoiceListener {
        public void onEnvChosen(int type);
    }
}
