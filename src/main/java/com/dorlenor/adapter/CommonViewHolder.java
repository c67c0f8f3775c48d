/*
 * Wraps one inflated list row so adapters can set text, images, colors, visibility and listeners
 * on child views by id. get either inflates a new row, whose holder stores itself as the root
 * view's tag, or pulls the holder back out of a recycled row's tag. Either way, ViewUtils2.prepare
 * runs on the root before the holder is returned. Every setter looks its view up through
 * ViewUtils2.findView and does nothing when the id is not found, so one holder can serve layouts
 * that lack some views.
 */
package com.dorlenor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlenor.util.ImageHelper;
import com.dorlenor.util.StringUtils;
import com.dorlenor.util.ViewUtils2;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommonViewHolder {

    private View rootView; // 缓存的根视图

    /**
     * constructor
     *
     * @param context           context
     * @param parent            父control
     * @param itemLayoutResId 视图的layout id
     */
    protected CommonViewHolder(Context context, ViewGroup parent, int itemLayoutResId) {
        // Inflating with attachToRoot false gives the row the parent's layout params without
        // adding it to the parent, since the list view adds the row itself.
        this.rootView = LayoutInflater.from(context).inflate(itemLayoutResId, parent, false);
        // get relies on this tag to recover the holder from a recycled view, so the root's tag
        // must not be replaced elsewhere.
        rootView.setTag(this);
    }

    /**
     * @param context           context
     * @param contextView       view
     * @param parent            父control
     * @param itemLayoutResId 视图的layout id
     * @return 缓存view的CommonHolder
     */
    public static CommonViewHolder get(Context context, View contextView, ViewGroup parent, int itemLayoutResId) {
        Context ctx = context;
        if (context == null && parent != null) {
            ctx = parent.getContext();
        }
        CommonViewHolder commonViewHolder;
        if (contextView == null) {
            commonViewHolder = new CommonViewHolder(ctx, parent, itemLayoutResId);
        } else {
            // A recycled view must have come from this class, since its tag is cast to
            // CommonViewHolder.
            commonViewHolder = (CommonViewHolder) contextView.getTag();
        }
        ViewUtils2.prepare(commonViewHolder.getRootView());
        return commonViewHolder;
    }

    public View getRootView() {
        return rootView;
    }

    public void setText(int viewId, CharSequence text) {
        TextView textView = ViewUtils2.findView(rootView, viewId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setImageResource(int view, int drawableId) {
        ImageView imageView = ViewUtils2.findView(rootView, view);
        if (imageView != null) {
            imageView.setImageResource(drawableId);
        }
    }

    public void setTextColor(int view, int colorResId) {
        TextView textView = ViewUtils2.findView(rootView, view);
        if (textView != null) {
            // colorResId is a color resource id resolved through Resources.getColor, not a packed
            // ARGB value.
            textView.setTextColor(rootView.getResources().getColor(colorResId));
        }
    }

    public void setImageUri(int viewId, String imageUri, int defaultImgRes) {
        SimpleDraweeView draweeView = ViewUtils2.findView(rootView, viewId);
        Uri uri = Uri.parse("res://com.dorlenor/" + defaultImgRes);
        if (uri != null && draweeView != null) {
            draweeView.setImageURI(uri);
        }
        if (draweeView != null && !StringUtils.isEmpty(imageUri)) {
            Uri relUri = Uri.parse(imageUri);
            if (relUri != null) {
                draweeView.setImageURI(Uri.parse(imageUri));
            }
        }
    }

    public void setImageRes(int viewId, int resId) {
        SimpleDraweeView draweeView = ViewUtils2.findView(rootView, viewId);
        if (draweeView != null) {
            draweeView.setImageURI(Uri.parse("res://com.dorlenor/" + resId));
        }
    }

    public void loadImage(int viewId, String uri, int defaultResId) {
        ImageView imageView = ViewUtils2.findView(rootView, viewId);
        if (imageView != null) {
            // Works on a plain ImageView rather than a SimpleDraweeView and leaves loading and the
            // fallback image to ImageHelper.
            ImageHelper.displayImageWithDefault(imageView, uri, defaultResId);
        }
    }

    public void setImageBitmap(int view, Bitmap bitmap) {
        ImageView imageView = ViewUtils2.findView(rootView, view);
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public void setChecked(int viewId, boolean checked) {
        CheckBox checkBox = ViewUtils2.findView(rootView, viewId);
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
    }

    public void setVisibility(int view, int visibility) {
        View v = ViewUtils2.findView(rootView, view);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    public void setOnClick(int view, View.OnClickListener listener) {
        View v = ViewUtils2.findView(rootView, view);
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    public void setOnTouch(int view, View.OnTouchListener listener) {
        View v = ViewUtils2.findView(rootView, view);
        if (v != null) {
            v.setOnTouchListener(listener);
        }
    }


}
