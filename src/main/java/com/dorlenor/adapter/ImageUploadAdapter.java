/*
 * Backs a grid of picked images plus an "add image" slot, all held in the shared images list that
 * getView renders. Callers seed the list with addImageUris and add single images through
 * addUniqueImage, which rejects duplicate URIs and passes the rest to ImageUploadAddThread for
 * placement. deleteImageAt removes an entry and offers the slot back. Taps on a cell or on its
 * delete button go through ImageClickListener to the registered OnImageActionListener, which
 * decides what happens next.
 */
package com.dorlenor.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dorlenor.R;
import com.dorlenor.bean.ImageItem;
import com.dorlenor.util.ImageHelper;
import com.dorlenor.tools.view.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Media type 1 marks a picked image and type 2 marks the "add image" placeholder. The list is a
 * CopyOnWriteArrayList because ImageUploadAddThread modifies it off the UI thread.
 */
public class ImageUploadAdapter extends BaseAdapter {
	private boolean deleteMode = false;
	private OnImageActionListener listener;
	/**
	 * ImageUploadAddThread reads and changes this list directly, and getImages returns the same
	 * list rather than a copy, so callers see every change.
	 */
	List<ImageItem> images = new CopyOnWriteArrayList<ImageItem>();
	private LayoutInflater inflater;
	/**
	 * The add thread uses this to post its redraw with runOnUiThread, and the duplicate toast uses
	 * it too; the constructor's cast requires the context to be an Activity.
	 */
	Activity activity;

	public ImageUploadAdapter(Context context) {
		activity = (Activity) context;
		inflater = LayoutInflater.from(context);
	}

	public List<ImageItem> getImages() {
		return this.images;
	}

	/**
	 * Returns before the image is in the list, because the thread inserts it under the adapter's
	 * lock and only then posts the redraw, so getCount called right after this may not include it
	 * yet.
	 */
	public void addImage(ImageItem image) {
		new ImageUploadAddThread(this, image).start();
	}

	/**
	 * Returns null for an index past the end and for a placeholder, so callers only ever get real
	 * images; with [a, b, +], position 1 gives b, while positions 2 and 3 give null. Positions
	 * must not be negative, because a negative index passes the check and reaches get.
	 */
	public ImageItem getImageAt(int position) {
		ImageItem result = null;
		if (images != null) {
			int l = images.size();
			if (l > 0 && position <= l - 1) {
				result = images.get(position);
				if (result.getMediaType() != 1) {
					result = null;
				}
			}
		}
		return result;
	}

	/**
	 * Keeps list order and skips placeholders, so [a, b, +] gives {a, b}.
	 */
	public String[] getImageUris() {
		List<String> uris = new ArrayList<String>();
		for (int i = 0; i < images.size(); i++) {
			ImageItem image = images.get(i);
			// 跳过"添加图片"占位项
			if (image.getMediaType() != 2) {
				uris.add(new String(image.getUri()));
			}
		}
		return (String[]) uris.toArray(new String[uris.size()]);
	}

	/**
	 * Appends to any existing entries instead of replacing them, so a reload should call
	 * clearImages first.
	 */
	public void addImageUris(String[] uris) {
		if (uris != null && uris.length > 0) {
			for (String uri : uris) {
				ImageItem image = new ImageItem();
				image.setMediaType(1);
				image.setUri(uri);
				images.add(image);
			}
		}

		// A null or empty array, or fewer than four URIs, gets one placeholder after the images;
		// three URIs give [a, b, c, +], while four give [a, b, c, d] with no add slot.
		if (uris == null || (uris != null && uris.length < 4)) {
			ImageItem addImage = new ImageItem();
			addImage.setMediaType(2);
			images.add(addImage);
		}

		// Unlike addImage, this changes the list on the calling thread before it redraws.
		notifyDataSetChanged();
	}

	/**
	 * Removes the entry by index only and never restores the placeholder; deleteImageAt wraps this
	 * call and offers the placeholder back.
	 */
	public void removeImage(int position) {
		ImageItem imageItem = images.get(position);
		images.remove(position);
		notifyDataSetChanged();
	}
	
	/**
	 * Removes the placeholder as well, and addImageUris(null) then leaves a single add slot.
	 */
	public void clearImages() {
		if (images != null) {
			images.clear();
			notifyDataSetChanged();
		}
	}
	

	@Override
	public int getCount() {
		return images != null ? images.size() : 0;
	}


	@Override
	public ImageItem getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ImageViewHolder();
			convertView = inflater.inflate(R.layout.upload_img_list_layout, parent, false);
			mViewHolder.image = (ImageView) convertView.findViewById(R.id.ivChoicePic);
			mViewHolder.deleteButton = (ImageButton) convertView.findViewById(R.id.btnClick);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ImageViewHolder) convertView.getTag();
		}

		ImageItem imageItem = getItem(position);

		if (imageItem.getMediaType() == 2) {
			ImageHelper.displayImage2(mViewHolder.image, "drawable://2130838401");
			mViewHolder.deleteButton.setVisibility(View.GONE);
		} else {
			ImageHelper.displayImageWithDefault(mViewHolder.image, imageItem.getUri(), R.drawable.default_upload);
			mViewHolder.deleteButton.setVisibility(View.VISIBLE);
		}

		// Both listeners are rebuilt on every bind, so a recycled view reports this row's position
		// and item. The placeholder cell gets them too, so the OnImageActionListener also receives
		// taps on the add slot, with an item of media type 2.
		mViewHolder.deleteButton.setOnClickListener(new ImageClickListener(position, imageItem, 2));
		mViewHolder.image.setOnClickListener(new ImageClickListener(position, imageItem, 1));

		return convertView;
	}

	/**
	 * Compares the new URI with each existing entry's URI, skipping pairs where either one is
	 * empty. A match shows a toast and drops the image, while an image with an empty URI is never
	 * treated as a duplicate and always reaches addImage.
	 */
	public void addUniqueImage(ImageItem image) {
		String imagePathTwo = image.getUri();
		boolean hasExit = false;

		List<ImageItem> localPicPaths = ImageUploadAdapter.this.getImages();
		if (localPicPaths != null && localPicPaths.size() > 0) {
			for (ImageItem imageItem : localPicPaths) {
				if (TextUtils.isEmpty(imagePathTwo) || TextUtils.isEmpty(imageItem.getUri())) {
					continue;
				}
				if (imageItem.getUri().equals(imagePathTwo)) {
					hasExit = true;
					break;
				}
			}
		}

		if (hasExit) {
			ToastUtils.show(activity, "你已经选择过该图片!");
		} else {
			ImageUploadAdapter.this.addImage(image);
		}
	}

	/**
	 * Offers a placeholder after the removal. ImageUploadAddThread appends it only when the last entry
	 * is not already one, so deleting from four images brings back the add slot.
	 */
	public void deleteImageAt(int position) {
		ImageUploadAdapter.this.removeImage(position);
		ImageItem addImage = new ImageItem();
		addImage.setMediaType(2);
		addUniqueImage(addImage);
	}

	/**
	 * Keeps the position and item captured at bind time, and does nothing when no listener is set.
	 */
	public class ImageClickListener implements View.OnClickListener {
		int position;
		ImageItem image;
		int action;
		
		public ImageClickListener(int position, ImageItem image, int action) {
			this.position = position; 
			this.image = image;
			this.action = action;
		}
		
		@Override
		public void onClick(View v) {
			if (ImageUploadAdapter.this.listener != null) {
				// 1: 点击图片, 2: 删除图片
				if (action == 1) {
					ImageUploadAdapter.this.listener.onImageClick(position, image);
				} else if (action == 2) {
					ImageUploadAdapter.this.listener.onImageDelete(position, image);
				}
			}
		}
	}
	
	/**
	 * Stored as the row view's tag, so a recycled row skips findViewById.
	 */
	static class ImageViewHolder {
		ImageView image;
		ImageButton deleteButton;
	}

	/**
	 * Sets the flag and redraws, whereas setDeleteMode changes the flag without redrawing.
	 */
	public void enableDeleteMode() {
		deleteMode = true;
		notifyDataSetChanged();
	}

	public void disableDeleteMode() {
		deleteMode = false;
		notifyDataSetChanged();
	}

	public boolean isDeleteMode() {
		return deleteMode;
	}

	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
	}

	public void setListener(OnImageActionListener listener) {
		this.listener = listener;
	}

	/**
	 * The position passed to each callback is the one captured when the cell was last bound.
	 */
	public static interface OnImageActionListener {
		public void onImageClick(int position, ImageItem image);

		public void onImageDelete(int position, ImageItem image);
	}
}
