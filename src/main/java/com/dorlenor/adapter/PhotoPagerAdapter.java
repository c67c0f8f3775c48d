/*
 * Pages through a list of images, one zoomable PhotoView per page. Each entry becomes a url
 * through toUrl and urlPrefix. The adapter loads nothing itself: it hands urls and views to an
 * ImageLoadListener, both for each page it builds and for preloading all entries. Taps on any page
 * go through one shared PhotoTapListener to the listener set with setClickListener.
 */
package com.dorlenor.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dorlenor.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
	public static final String IMAGE_TAG_SUFFIX = "_img";
	OnPhotoTapListener tapListener;
	private String urlPrefix;
	/**
	 * Entries can be any objects; the toString value of each is taken as its path or url.
	 */
	private List<Object> images = new ArrayList<Object>();
	private LayoutInflater inflater;
	private ImageLoadListener imageLoadListener;
	/**
	 * One instance serves every page and reads tapListener at tap time, so setClickListener works
	 * before or after pages exist.
	 */
	PhotoViewAttacher.OnViewTapListener viewTapListener = new PhotoTapListener(this);
	
	public PhotoPagerAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addImages(List<Object> otherImages) {
		images.addAll(otherImages);
		notifyDataSetChanged();
	}
	
	public Object getImage(int position) {
		return images.get(position);
	}
	
	@Override
	public int getCount() {
		return images.size();
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		// Inflated without a parent, then added to the pager below.
		View itemView = inflater.inflate(R.layout.photo_browser_item, null);
		PhotoView photoView = (PhotoView) itemView.findViewById(R.id.ivPicBrowser);
		photoView.setOnViewTapListener(viewTapListener);
		((ViewPager) container).addView(itemView);
		String url = toUrl(images.get(position), urlPrefix);
		// The tag pairs the view with its url; a null entry gives the tag "null_img".
		photoView.setTag(url + IMAGE_TAG_SUFFIX);
		// If no load listener is set, the page stays empty until it is built again.
		if (imageLoadListener != null) {
			imageLoadListener.onLoadImage(url, photoView);
		}
		// The page view is its own key object, which isViewFromObject compares by identity.
		return itemView;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(((View) object));
	}
	
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (object);
	}
	
	@Override
	public Parcelable saveState() {
		// Nothing is saved, so restoreState has nothing to restore.
		return null;
	}
	
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}
	
	@Override
	public void startUpdate(View container) {
	}
	
	@Override
	public void finishUpdate(View container) {
	}
	
	// pages are always recreated on notifyDataSetChanged
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	public void preloadImages() {
		for (int i = 0, size = images.size(); i < size; i++) {
			String url = toUrl(images.get(i), urlPrefix);
			// Null and empty urls are skipped.
			if (!TextUtils.isEmpty(url) && imageLoadListener != null) {
				imageLoadListener.onPreload(url);
			}
		}
	}
	
	public void setClickListener(OnPhotoTapListener onClickListener) {
		tapListener = onClickListener;
	}
	
	public void setImageLoadListener(ImageLoadListener listener) {
		imageLoadListener = listener;
	}
	
	public void setUrlPrefix(String urlPrefix) {
		this.urlPrefix = urlPrefix;
	}

	public String getUrlPrefix() {
		return urlPrefix;
	}

	/**
	 * The url of an image entry: an absolute one (with a scheme, or a file path) as it is, any
	 * other prefixed with urlPrefix when there is one; null for a null entry.
	 */
	static String toUrl(Object image, String urlPrefix) {
		if (image == null) {
			return null;
		}
		String value = image.toString();
		// With prefix "img/", "a.jpg" becomes "img/a.jpg", while "/a.jpg" and any value containing
		// "://" are returned unchanged.
		if (TextUtils.isEmpty(urlPrefix) || value.contains("://") || value.startsWith("/")) {
			return value;
		}
		return urlPrefix + value;
	}

	public interface ImageLoadListener {
		void onPreload(String url);
		void onLoadImage(String url, ImageView imageView);
	}
	
	public interface OnPhotoTapListener {
		public void onTap();
	}
}
