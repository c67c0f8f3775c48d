package com.dorlenor.tools.swipeadapter.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.dorlenor.tools.swipeadapter.enums.DragEdge;
import com.dorlenor.tools.swipeadapter.enums.ShowMode;

/**
 * 侧滑条目：最后一个子View是表面，第一个子View是滑开后露出的底层（如删除按钮）
 */
public class ZSwipeItem extends FrameLayout {

	/**
	 * Told when the item has been swiped open, so an adapter can close the others.
	 */
	public interface OnOpenListener {
		void onOpen(ZSwipeItem item);
	}

	/**
	 * This helper only ever captures the surface, which is the last child.
	 */
	private final ViewDragHelper dragHelper;
	private ShowMode showMode = ShowMode.PullOut;
	private DragEdge dragEdge = DragEdge.Right;
	private OnOpenListener openListener;

	/**
	 * Surface left while the item is shown open or closed, kept across layouts.
	 */
	private int surfaceLeft;

	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean moved;

	public ZSwipeItem(Context context) {
		this(context, null);
	}

	public ZSwipeItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZSwipeItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setShowMode(ShowMode showMode) {
		this.showMode = showMode;
		requestLayout();
	}

	public void setDragEdge(DragEdge dragEdge) {
		this.dragEdge = dragEdge;
		requestLayout();
	}

	public void setOnOpenListener(OnOpenListener openListener) {
		this.openListener = openListener;
	}

	public boolean isOpen() {
		// Open means the surface was last sent to its open place, even while it is still sliding.
		// A drag in progress does not change this. With a zero-width hidden view, opening leaves
		// this at 0, so the item still reads as closed.
		return surfaceLeft != 0;
	}

	/**
	 * 关闭（滑回表面）
	 */
	public void close() {
		View surface = getSurfaceView();
		if (surface == null) {
			return;
		}
		// Set before the slide, so a layout pass during the slide puts the surface at 0.
		surfaceLeft = 0;
		if (dragHelper.smoothSlideViewTo(surface, 0, surface.getTop())) {
			ViewCompat.postInvalidateOnAnimation(this);
		} else {
			// No slide was started, for example because the surface is already at 0, so a relayout
			// places it at surfaceLeft.
			requestLayout();
		}
	}

	private void open() {
		View surface = getSurfaceView();
		// Only reached from the release of a captured surface, so the surface exists here.
		surfaceLeft = openLeft();
		if (dragHelper.smoothSlideViewTo(surface, surfaceLeft, surface.getTop())) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
		// The listener is told when the slide starts, not when it ends.
		if (openListener != null) {
			openListener.onOpen(this);
		}
	}

	private View getSurfaceView() {
		// With fewer than two children there is no swipe item. Both getters give null, and
		// onLayout falls back to FrameLayout.
		return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
	}

	private View getBottomView() {
		return getChildCount() < 2 ? null : getChildAt(0);
	}

	private int getDragDistance() {
		View bottom = getBottomView();
		return bottom == null ? 0 : bottom.getMeasuredWidth();
	}

	private int openLeft() {
		// For example, a hidden view 120 px wide gives -120 for Right and 120 for Left.
		return dragEdge == DragEdge.Right ? -getDragDistance() : getDragDistance();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View surface = getSurfaceView();
		View bottomView = getBottomView();
		if (surface == null) {
			super.onLayout(changed, left, top, right, bottom);
			return;
		}
		int width = right - left;
		int height = bottom - top;
		// Recomputed on each layout, so an open item follows a new hidden-view width or drag edge.
		// A closed item stays at 0.
		if (surfaceLeft != 0) {
			surfaceLeft = openLeft();
		}
		// The surface always spans the full width and is only shifted sideways.
		surface.layout(surfaceLeft, 0, surfaceLeft + width, height);
		layoutBottom(bottomView, surfaceLeft, width, height);
	}

	private void layoutBottom(View bottomView, int surfaceLeft, int width, int height) {
		int distance = bottomView.getMeasuredWidth();
		int bottomLeft;
		if (showMode == ShowMode.PullOut) {
			// the hidden view travels beside the surface
			bottomLeft = dragEdge == DragEdge.Right ? surfaceLeft + width : surfaceLeft - distance;
		} else {
			// LayDown ignores surfaceLeft. With width 400 and a hidden view 120 wide, Right places
			// the hidden view at 280..400, and the surface slides off it.
			bottomLeft = dragEdge == DragEdge.Right ? width - distance : 0;
		}
		bottomView.layout(bottomLeft, 0, bottomLeft + distance, height);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the helper first, and returning true keeps the whole gesture in this
		// view.
		dragHelper.processTouchEvent(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				moved = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Movement beyond the slop on either axis means the gesture is no longer a tap.
				if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
					moved = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				// Only a tap with no drag or settle running counts as a click.
				if (!moved && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
					// a tap: shuts an open item, else it is the list row's click
					if (isOpen()) {
						close();
					} else {
						performListItemClick();
					}
				}
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * The item takes every touch for dragging, so a plain tap is handed to the list it sits in.
	 */
	private void performListItemClick() {
		View row = this;
		ViewParent parent = getParent();
		// Climbs until row is the AdapterView's direct child, or the topmost View when there is no
		// AdapterView.
		while (parent instanceof View && !(parent instanceof AdapterView)) {
			row = (View) parent;
			parent = parent.getParent();
		}
		if (parent instanceof AdapterView) {
			AdapterView<?> adapterView = (AdapterView<?>) parent;
			int position = adapterView.getPositionForView(row);
			// No click is made when the list no longer holds the row.
			if (position != AdapterView.INVALID_POSITION) {
				adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
			}
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Moves the slide on by one frame per redraw until the helper reports that it has settled.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == getSurfaceView();
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// This is 0 with no hidden view. The clamp below also keeps the surface within this
			// range.
			return getDragDistance();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			int distance = getDragDistance();
			if (dragEdge == DragEdge.Right) {
				// With distance 120, a left of -200 becomes -120 and a left of 30 becomes 0.
				return Math.max(-distance, Math.min(0, left));
			}
			return Math.max(0, Math.min(distance, left));
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			// The surface never moves vertically.
			return child.getTop();
		}

		@Override
		public void onViewDragStateChanged(int state) {
			if (state == ViewDragHelper.STATE_DRAGGING && getParent() != null) {
				// the list must not take the horizontal drag for a scroll
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			View bottomView = getBottomView();
			if (bottomView != null) {
				// The hidden view follows the surface live during both the drag and the settle.
				layoutBottom(bottomView, left, getWidth(), getHeight());
			}
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// Opens when pulled past half the hidden view, or flung towards the open side.
			float opening = dragEdge == DragEdge.Right ? -xvel : xvel;
			// The absolute value covers both edges, since Right opens towards negative lefts.
			int shown = Math.abs(releasedChild.getLeft());
			// Any fling towards the open side opens the item, and any fling away closes it. With
			// no velocity and distance 120, a release at -70 gives 70 > 60, so the item opens.
			if (opening > 0 || (opening == 0 && shown > getDragDistance() / 2)) {
				open();
			} else {
				close();
			}
		}
	}
}
