/*
 * Picks pictures into a grid. A dialog offers the camera and the album, and the fragment takes in
 * the results. onCreateView finds the grid, then onActivityCreated builds the picker helper and
 * the adapter, adds a first item, sets the selection limit to 4 and registers a receiver for
 * "imageSelectedAction". onDestroy clears the adapter, unregisters the receiver and resets the
 * static count and limit. Results with request code 10000 go through the helper and are posted to
 * the UI thread. selectItem adds items to the grid and rejects any whose URI is already there.
 */
package com.dorlenor.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.adapter.ImageGridAdapter;
import com.dorlenor.bean.ImageItem;
import com.dorlenor.model.ImageItem2;
import com.dorlenor.model.ImagePicker;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.tools.view.ToastUtils;
import com.photoselector.controller.PhotoSelecter;

import java.util.List;

public class ChoicePicFragment extends Fragment {
	private GridView gridView;
	/**
	 * Created in onActivityCreated and used in onActivityResult to turn the request-10000 result
	 * into an ImageItem2.
	 */
	ImagePicker photoHelper;
	ImageGridAdapter adapter;
	public ImageGridAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Stays null unless the host activity implements OnPicSelectListener.
	 */
	OnPicSelectListener listener;
	/** is the fragment instance ready?
	 */
	protected boolean ready = false;
	boolean multiSelect;

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(this.getActivity() instanceof OnPicSelectListener){
			listener = (OnPicSelectListener) this.getActivity();
		}
	}


	public boolean isMultiSelect() {
		return multiSelect;
	}


	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		photoHelper = new ImagePicker(this.getActivity());
		adapter = new ImageGridAdapter(this.getActivity());
		// gridView was assigned in onCreateView, which runs before onActivityCreated, so it is set
		// here.
		gridView.setAdapter(adapter);
		adapter.setOnItemActionListener(new PhotoItemListener(this));
		 
		// Before any picture is chosen, an item with media type 2 and no URI set here is added
		// through selectItem.
		ImageItem item = new ImageItem();
		item.setMediaType(2);
		selectItem(item);
		// The limit is 4 while this fragment lives. onDestroy puts it back to 100 and resets the
		// selected count to 0.
		PhotoSelecter.setSelectionLimit(4);
		IntentFilter intentFilter = new IntentFilter("imageSelectedAction");
		// The receiver is registered on the activity, and onDestroy must unregister the same
		// instance.
		getActivity().registerReceiver(receiver, intentFilter );
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.choice_pic_fragment, null);
		gridView = (GridView)view.findViewById(R.id.pic_gridview);
		return view;
	}
	
	public void showPickDialog() {
		LayoutInflater inflater =getActivity().getLayoutInflater();
		View headImageView = inflater.inflate(R.layout.setting_headimage_dialog,null);
		// The dialog is given to both click listeners so each can act on it after a choice.
		final LoadingDialog dialog = new LoadingDialog(getActivity()).setView(headImageView);
		TextView Title = (TextView) headImageView.findViewById(R.id.head_image_title);
		Title.setText("获取照片");
		dialog.show();
		View layout = headImageView
				.findViewById(R.id.user_camer_album_layout);
		// The camera/album layout and the album layout each get their own listener.
		layout.setOnClickListener(new PhotoPickDialogClickListener(this,dialog));
		layout = headImageView
				.findViewById(R.id.user_album_layout);
		layout.setOnClickListener(new PhotoSelectorOpenListener(this,dialog));

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10000 is handled here; any other code goes to super only.
		if (requestCode == 10000) {			
			ImageItem2 item = photoHelper.handleResult(requestCode, resultCode, data);  
			final ImageItem2 picitem = item;
			// The result is handed to a LoadImageRunnable that runs on the activity's UI thread.
			getActivity().runOnUiThread(new LoadImageRunnable(this, picitem));
		}
		
	}


	@Override
	public void onDestroy() {
		// Resets the static PhotoSelecter state so the next picker starts with a count of 0 and a
		// limit of 100.
		adapter.clearItems();
		getActivity().unregisterReceiver(receiver);
		PhotoSelecter.setSelectedMediaCount(0);
		PhotoSelecter.setSelectionLimit(100);
		super.onDestroy();
	}

	/**
	 * A field initializer, so the receiver exists before onActivityCreated registers it.
	 */
	BroadcastReceiver receiver = new PhotoSelectReceiver(this);
	

	/**
	 * Adds the item unless a grid item already has the same non-empty URI. It scans the adapter's
	 * items in order and stops at the first match.
	 */
	public void selectItem(ImageItem item) {
		boolean exists = false;
		String path = item.getUri();
		List<ImageItem> items = adapter.getItems();
		if (items != null && items.size() > 0) {
			for (ImageItem i : items) {
				// An empty or null path never counts as a match, so such items are always added.
				if (!TextUtils.isEmpty(path) && i.getUri().equals(path)) {
					exists = true;
					break;
				}
			}
		}
		// A duplicate leaves the grid unchanged, shows a toast and lowers PhotoSelecter's selected
		// count by one, for example from 3 to 2.
		if (exists) {
			ToastUtils.show(getActivity(), "你已经选择过该图片!");
			PhotoSelecter.setSelectedMediaCount(
					PhotoSelecter.getSelectedMediaCount() - 1);
		} else {
			adapter.addItem(item);

		}
	}

	public boolean isReady() {
		return ready;
	}
	
	/**
	 * Contract that a host activity implements so onAttach picks it up as the listener.
	 */
	public static interface OnPicSelectListener{
		void onSelected(int addImage);
		boolean canSelect(int selectCount);
	}

}
