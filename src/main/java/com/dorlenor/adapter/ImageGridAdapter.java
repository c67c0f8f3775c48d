/*
 * Backs a grid of picked images with an optional trailing "+" placeholder item (media type 2), and
 * each image cell has a delete button. addItem hands insertion to an ImageAddThread, which edits
 * items and then refreshes through the activity's UI thread. The URI and bitmap getters walk items
 * up to the placeholder. Clicks and delete taps go through ItemClickListener to an
 * OnImageActionListener set by the owner. removeItem and clearItems recycle the removed items'
 * bitmaps.
 */
package com.dorlenor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dorlenor.R;
import com.dorlenor.bean.ImageItem;
import com.dorlenor.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

	/**
	 * ImageAddThread uses this to post the refresh back to the UI thread.
	 */
	Activity activity;
	private LayoutInflater inflater;
    private boolean selectMode = false;
    private OnImageActionListener listener;
	/**
	 * Stays null until the first addItem thread runs. getCount and getImageItem allow for null,
	 * but the URI and bitmap getters and removeItem are to be called only after an item has been
	 * added.
	 */
	List<ImageItem> items = null;

	public ImageGridAdapter(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
		this.inflater = LayoutInflater.from(context);
	}

	public List<ImageItem> getItems() {
		return items;
	}

	/**
	 * Returns before the item is inserted. The list and its refresh change later, so getCount
	 * right after this call may not include the new item.
	 */
	public void addItem(ImageItem imageItem) {
        ImageAddThread addThread = new ImageAddThread(ImageGridAdapter.this, imageItem);
        addThread.start();
	}

    public ImageItem getImageItem(int position) {
        if (items == null) {
            return null;
        }

        int count = items.size();
        // A position past the end, or one holding the placeholder, yields null.
        if (count > 0 && position <= (count - 1)) {
            ImageItem item = items.get(position);
            int type = item.getMediaType();
            // media type 1: an actual image
            if (type == 1) {
                return item;
            }else {
                return null;
            }
        }else {
            return null;
        }
    }

    public ArrayList<String> getUriList() {
        ArrayList<String> uriList = new ArrayList<String>();
        // Stops at the first placeholder, so for [a, b, +] it returns the URIs of a and b.
        for (int i = 0; i < items.size(); i++) {
            ImageItem item = items.get(i);
            // media type 2: the "+" placeholder, always the last entry
            if (item.getMediaType() == 2) {
                break;
            }else {
                uriList.add(item.getUri());
            }
        }
        return uriList;
    }

	public ArrayList<Bitmap> getBitmaps() {
        ArrayList<Bitmap> bgraphList = new ArrayList<Bitmap>();
        for (int i = 0; i < items.size(); i++) {
            ImageItem item = items.get(i);
            if (item.getMediaType() == 2) {
                break;
            }else {
                bgraphList.add(item.getBitmap());
            }
        }
        return bgraphList;
	}

    /**
     * Builds the same list as getBitmaps.
     */
    public ArrayList<Bitmap> getBitmapsFromItems() {
        ArrayList<Bitmap> bgraphList = new ArrayList<Bitmap>();
        for (int i = 0; i < items.size(); i++) {
            ImageItem item = items.get(i);
            if (item.getMediaType() == 2) {
                break;
            }else {
                bgraphList.add(item.getBitmap());
            }
        }
        return bgraphList;
    }

	public ArrayList<Bitmap> getLocalBitmaps() {
		ArrayList<Bitmap> bgraphList = new ArrayList<Bitmap>();
		for (int i = 0; i < items.size(); i++) {
            ImageItem item = items.get(i);
            if (item.getMediaType() == 2) {
                break;
            }else {
                if (item.getUri().startsWith("file://")) {
                    bgraphList.add(item.getBitmap());
                }
            }
		}
		return bgraphList;
	}

	public void removeItem(int position) {
		// recycle bitmap
		Bitmap bitmap = items.get(position).getBitmap();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		// Once recycled, the bitmap cannot be drawn again, so the item is dropped in the same
		// step.
		items.remove(position);
		notifyDataSetChanged();
	}

	public void clearItems() {
		if (items == null)
			return;

		// recycle bitmap
		for (ImageItem item : items) {
			Bitmap bitmap = item.getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}

		// The placeholder is cleared along with the images.
		items.clear();
		notifyDataSetChanged();
	}

    @Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

    @Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

    public ImageItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageGridHolder holder = null;
        if (convertView == null) {
            holder = new ImageGridHolder();
            convertView = inflater.inflate(R.layout.upload_img_list_layout, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.ivChoicePic);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.btnClick);
            convertView.setTag(holder);
        }else {
            holder = (ImageGridHolder) convertView.getTag();
        }

        final ImageItem imageItem = getItemAt(position);
        // The placeholder cell shows a fixed drawable URI and hides the delete button.
        if (imageItem.getMediaType() == 2) {
            ImageHelper.displayImage2(holder.imageView, "drawable://2130838401");
            holder.deleteButton.setVisibility(View.GONE);
        }else {
        	Bitmap bitmap = imageItem.getBitmap();
        	// A stored bitmap takes precedence; otherwise ImageHelper loads the item's URI.
        	if (bitmap != null) {
        		holder.imageView.setImageBitmap(imageItem.getBitmap());
			}else {
				ImageHelper.displayImage2(holder.imageView, imageItem.getUri());
			}
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        // action 2: delete, action 1: click
        holder.deleteButton.setOnClickListener(new ItemClickListener(position, imageItem, 2));
        // Listeners are rebuilt on every bind because a recycled cell must report the position and
        // item it now shows.
        holder.imageView.setOnClickListener(new ItemClickListener(position, imageItem, 1));

        return convertView;
    }

    public void enterSelectMode() {
        this.selectMode = true;
        notifyDataSetChanged();
    }

    public void exitSelectMode() {
        this.selectMode = false;
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Unlike enterSelectMode and exitSelectMode, this stores the flag without refreshing the list.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setOnItemActionListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    public interface OnImageActionListener {

        void onImageClick(int position, ImageItem item);
        void onImageDelete(int position, ImageItem item);
    }

    static class ImageGridHolder {
        ImageView imageView;
        ImageButton deleteButton;
    }

    public class ItemClickListener implements View.OnClickListener {
        int position;
        ImageItem item;
        /**
         * These values are captured at bind time, so after removals a cell reports its old
         * position until the grid binds it again.
         */
        int action;

        public ItemClickListener(int position, ImageItem item, int action) {
            this.position = position;
            this.item = item;
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, or for any action other than 1 or 2, the tap is ignored.
            if (listener != null) {
                if (action == 1) {
                    listener.onImageClick(position, item);
                }else if (action == 2) {
                    listener.onImageDelete(position, item);
                }
            }
        }
    }

}
