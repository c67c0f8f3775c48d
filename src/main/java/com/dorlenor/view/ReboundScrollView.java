/*
 * Lets the content be pulled past either end of the scroll range and springs it back on release.
 * The content's resting position, taken at each layout, serves as the anchor. dispatchTouchEvent
 * decides at ACTION_DOWN, or at the first ACTION_MOVE that reaches an edge, whether a pull is
 * possible. After that, moves shift the content by half the drag distance. Every event is still
 * passed on to ScrollView, so normal scrolling keeps working.
 */
package com.dorlenor.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 有回弹效果的ScrollView：滑到顶部或底部后继续拖动，内容跟随移动一半距离，松手后弹回
 */
public class ReboundScrollView extends ScrollView {

    // 拖动距离与内容移动距离之比
    private static final float MOVE_FACTOR = 0.5f;

    // 回弹动画时长(毫秒)
    private static final int ANIM_TIME = 300;

    /**
     * Where the content lies when not pulled; taken at each layout.
     */
    private final Rect originalRect = new Rect();

    /**
     * Per-gesture state: startY anchors the drag, the two flags record which edges were reached,
     * and isMoved tells ACTION_UP whether to animate back.
     */
    private float startY;
    private boolean canPullDown;
    private boolean canPullUp;
    private boolean isMoved;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only the first child is treated as content; with no child, the view behaves like a plain
     * ScrollView.
     */
    private View contentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The rectangle is refreshed after every layout, so a change in content size moves the
        // anchor too.
        super.onLayout(changed, l, t, r, b);
        View content = contentView();
        if (content != null) {
            originalRect.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = contentView();
        if (content == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Edge state is taken at the moment of touch-down, and startY marks where the pull
                // is measured from.
                canPullDown = isCanPullDown(content);
                canPullUp = isCanPullUp(content);
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isMoved) {
                    // 弹回原位
                    TranslateAnimation anim = new TranslateAnimation(0, 0, content.getTop() - originalRect.top, 0);
                    anim.setDuration(ANIM_TIME);
                    content.startAnimation(anim);
                    content.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                    // Resetting the flags means the next gesture works out its edges again from
                    // scratch.
                    canPullDown = false;
                    canPullUp = false;
                    isMoved = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!canPullDown && !canPullUp) {
                    // the edge is reached only now, so the pull starts here
                    startY = ev.getY();
                    canPullDown = isCanPullDown(content);
                    canPullUp = isCanPullUp(content);
                    break;
                }
                float deltaY = ev.getY() - startY;
                // When both edges hold, because the content is shorter than the view, a drag in
                // either direction moves it.
                boolean shouldMove = (canPullDown && deltaY > 0) || (canPullUp && deltaY < 0)
                        || (canPullUp && canPullDown);
                if (shouldMove) {
                    // For example, dragging 80 px gives an offset of 40 px from the resting
                    // position.
                    int offset = (int) (deltaY * MOVE_FACTOR);
                    content.layout(originalRect.left, originalRect.top + offset, originalRect.right,
                            originalRect.bottom + offset);
                    isMoved = true;
                }
                break;
            default:
                break;
        }
        // Events always reach ScrollView as well.
        return super.dispatchTouchEvent(ev);
    }

    // 是否滚动到顶部
    private boolean isCanPullDown(View content) {
        // Also true when the content bottom is above the viewport bottom, which covers content
        // shorter than the view.
        return getScrollY() == 0 || content.getHeight() < getHeight() + getScrollY();
    }

    // 是否滚动到底部
    private boolean isCanPullUp(View content) {
        // True when the visible bottom has reached or passed the end of the content.
        return content.getHeight() <= getHeight() + getScrollY();
    }
}
