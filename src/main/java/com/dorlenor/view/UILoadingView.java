/*
 * Loading overlay with an optional hint and three images that pulse one after another. The
 * animators are set up once at construction. makeVisible and makeGone switch visibility, while
 * show and hideNow also go through a handler keyed on MSG_HIDE.
 */
package com.dorlenor.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.animation.PulseAnimator;

public class UILoadingView extends FrameLayout {

    public static final int MSG_HIDE = 1;
    Handler handler;
    PulseAnimator firstAnimator;
    PulseAnimator secondAnimator;
    PulseAnimator thirdAnimator;
    private TextView hintText;
    private ImageView loadingImage1;
    private ImageView loadingImage2;
    private ImageView loadingImage3;

    public UILoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void initViews(Context context) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loadingView = inflater.inflate(R.layout.loading_layout, null);
        hintText = (TextView) loadingView.findViewById(R.id.hint_info);
        loadingImage1 = (ImageView) loadingView.findViewById(R.id.loading1);
        loadingImage2 = (ImageView) loadingView.findViewById(R.id.loading2);
        loadingImage3 = (ImageView) loadingView.findViewById(R.id.loading3);
        addView(loadingView);

        // Each pulse lasts 200 ms, and the second and third start 250 and 500 ms in, so the images
        // pulse in sequence with a 50 ms gap between pulses.
        firstAnimator = new PulseAnimator();
        firstAnimator.setDuration(200);
        firstAnimator.animate(loadingImage1);

        secondAnimator = new PulseAnimator();
        secondAnimator.setDuration(200);
        secondAnimator.setStartDelay(250);
        secondAnimator.animate(loadingImage2);

        thirdAnimator = new PulseAnimator();
        thirdAnimator.setDuration(200);
        thirdAnimator.setStartDelay(500);
        thirdAnimator.animate(loadingImage3);
        handler = new LoadingViewHandler(this);
    }

    public void show() {
        makeVisible();
        // Makes the view visible first, then posts MSG_HIDE to the handler built in initViews.
        handler.sendEmptyMessage(MSG_HIDE);
    }

    public void setText(String text) {
        // Setting a text also reveals the hint line.
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(text);
    }

    public void hideNow() {
        // Drops any queued MSG_HIDE before hiding, so no pending message is left behind this
        // immediate hide.
        handler.removeMessages(MSG_HIDE);
        makeGone();
    }

    public void makeVisible() {
        this.setVisibility(View.VISIBLE);
    }

    public void makeGone() {
        this.setVisibility(View.GONE);
    }


}
