/*
 * Shows a hidden bottom panel that offers camera or album plus cancel, and passes the tapped
 * option to a listener as CHOICE_CAMERA or CHOICE_ALBUM. show() and hide() slide the inner
 * choiceLayout with two animations. The shared animating flag, set by show(), cleared by hide()
 * and read by both animation callbacks, decides whether an animation end keeps the panel or makes
 * it GONE.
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

public class UIPhotoChoiceView extends FrameLayout implements  View.OnClickListener {

    private Button cameraButton;
    private Button albumButton;
    private Button cancelButton;
    private RelativeLayout choiceLayout;
    private OnMediaChoiceListener listener;
    /**
     * True only between show() and the end of its show animation; it is false during a hide.
     */
    private boolean animating = false;
    private Animation hideAnimation;
    private Animation showAnimation;
    private View contentView;
    public static final int CHOICE_CAMERA = 1;
    public static final int CHOICE_ALBUM = 2;

    public UIPhotoChoiceView(Context context) {
        super(context);
        init(context);
    }

    public UIPhotoChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Uses the same panel layout as the map chooser, so btn_one and btn_two get their labels
        // from string resources below.
        contentView = inflater.inflate(R.layout.map_choice_layout, null);
        addView(contentView);
        contentView.setVisibility(GONE);

        cameraButton = (Button) findViewById(R.id.btn_one);
        cameraButton.setText(R.string.user_camer_album);
        cameraButton.setOnClickListener(this);

        albumButton = (Button) findViewById(R.id.btn_two);
        albumButton.setText(R.string.user_album);
        albumButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(this);

        choiceLayout = (RelativeLayout) findViewById(R.id.choiceLay);

        // setFillAfter keeps choiceLayout where each animation ends, so it does not snap back
        // before the end callback changes visibility.
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
        hideAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(new AnimationStateListener());

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in);
        showAnimation.setFillAfter(true);
        showAnimation.setAnimationListener(new AnimationStateListener());

        contentView.setOnTouchListener(new PhotoChoiceTouchListener(this));
    }

    @Override
    public void onClick(View v) {
        // Option taps only pass a code to the listener and leave the panel open; only cancel calls
        // hide(), and with no listener set an option tap does nothing.
        if (v.getId() == R.id.btn_one) {
            if (listener != null) {
                listener.onSelect(CHOICE_CAMERA);
            }

        } else if (v.getId() == R.id.btn_two) {
            if (listener != null) {
                listener.onSelect(CHOICE_ALBUM);
            }
        } else if (v.getId() == R.id.btn_cancle) {
            hide();
        }
    }

    public void show() {
        // Runs only when the panel is GONE and no show animation is running, so repeated calls
        // during the slide-in have no effect.
        if (contentView.getVisibility() == GONE && !animating) {
            animating = true;
            choiceLayout.startAnimation(showAnimation);
            contentView.setVisibility(VISIBLE);
        }
    }

    public void hide() {
        if (contentView.getVisibility() == VISIBLE) {
            // False marks the coming animation end as a hide; contentView stays VISIBLE until
            // then, so isShowing() is still true while the panel slides out.
            animating = false;
            choiceLayout.startAnimation(hideAnimation);
        }
    }

    /**
     * Returns true only when the panel was visible and a hide was started.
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
                // A show has ended: the flag goes back to false and the panel stays up.
                animating = !animating;
            } else {
                // A hide has ended: both layouts become GONE, which lets show() run again.
                contentView.setVisibility(GONE);
                choiceLayout.setVisibility(GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    public OnMediaChoiceListener getMediaChoiceListener() {
        return listener;
    }

    public void setMediaChoiceListener(OnMediaChoiceListener listener) {
        this.listener = listener;
    }

    public interface OnMediaChoiceListener {
        public void onSelect(int choice);
    }

}
