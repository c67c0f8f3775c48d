/*
 * Shows a tap-to-reload view that wraps an image and a tip text and starts hidden. A click on its
 * inflated content goes to a click listener that is given this view. The caller sets the text,
 * shows or hides it, and registers an OnClickLoadListener.
 */
package com.dorlenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlenor.R;

public class UIReLoadView extends FrameLayout{

    private ImageView loadImage;
    private TextView tipView;

    /**
     * Both fields are package-private, so other classes in this package can read them.
     */
    OnClickLoadListener clickLoadListener;
    boolean loadEnabled = true;

    /**
     * This is the only constructor, so the view can be built only with AttributeSet, as when
     * inflated from XML.
     */
    public UIReLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.reload_layout, null);
        loadImage = (ImageView)root.findViewById(R.id.loadImg);
        tipView = (TextView)root.findViewById(R.id.tvClickLoad);
        root.setOnClickListener(new ReLoadClickListener(UIReLoadView.this));
        addView(root);
        // Hides this FrameLayout itself, not the inner root, so show() and hide() only change this
        // view's visibility.
        hide();
    }

    public void setLoadEnabled(boolean loadEnabled) {
        this.loadEnabled = loadEnabled;
    }

    public boolean isLoadEnabled() {
        return loadEnabled;
    }

    public void setText(String text){
        tipView.setText(text);
    }

    public void setText(int resId){
        tipView.setText(resId);
    }

    public void show(){
        setVisibility(VISIBLE);
    }

    public void hide(){
        setVisibility(GONE);
    }

    public void setClickLoadListener(OnClickLoadListener clickLoadListener) {
        this.clickLoadListener = clickLoadListener;
    }

    public interface OnClickLoadListener{
        void onClickLoad();
    }



}
