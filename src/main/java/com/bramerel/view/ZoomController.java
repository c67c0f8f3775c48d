/*
 * Declares the zoom operations an image view exposes: reading the displayed rectangle and current
 * scale, getting and setting the minimum, middle and maximum scale levels, turning zoom on or off,
 * choosing the scale type, and letting a parent intercept touches at edges. It also registers
 * long-click, photo-tap, view-tap and matrix-change listeners, whose types are nested in
 * ZoomAttacher, and zooms to a scale about a focal point.
 */
package com.bramerel.view;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

public abstract interface ZoomController {
	
	public abstract RectF getDisplayRect();

	public abstract float getMaxScale();

	public abstract float getMidScale();

	public abstract float getMinScale();

	public abstract float getScale();

	public abstract ImageView.ScaleType getScaleType();
	
	public abstract boolean isZoomable();
	
	public abstract void setAllowParentInterceptOnEdge(boolean allowParentIntercept);

	public abstract void setMaxScale(float maxScale);

	public abstract void setMidScale(float midScale);

	public abstract void setMinScale(float minScale);

	public abstract void setOnLongClickListener(View.OnLongClickListener listener);

	public abstract void setOnMatrixChangeListener(ZoomAttacher.OnMatrixChangedListener listener);

	public abstract void setOnPhotoTapListener(ZoomAttacher.OnPhotoTapListener listener);

	public abstract void setOnViewTapListener(ZoomAttacher.OnViewTapListener listener);

	public abstract void setScaleType(ImageView.ScaleType scaleType);

	public abstract void setZoomable(boolean zoomable);

	public abstract void zoomTo(float scale, float focalX, float focalY);
	
}
