// Stand-in for the photo-selector library's gallery screen (the device's gallery): lists the image files of one
// folder, lets the user tick up to PhotoSelecter's limit less the photos already held, and on "完成" broadcasts
// "imageSelectedAction" with extra "photos" (ArrayList<PhotoModel>) to the app, then closes. The folder is the
// system property "photoselector.dir", else the app's external pictures folder.
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.photoselector.controller.PhotoSelecter;
import com.photoselector.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PhotoSelectorActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private static final String ACTION_SELECTED = "imageSelectedAction";
	private static final String EXTRA_PHOTOS = "photos";
	public static final String PROPERTY_DIR = "photoselector.dir";

	private final List<File> photos = new ArrayList<File>();
	private ListView listView;
	private Button doneButton;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This stub takes the photos from the image files of one folder, chosen by file extension,
		// unlike the library, which reads the device's media store.
		photos.addAll(listImages(galleryFolder()));

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		backButton = new Button(this);
		backButton.setText("返回");
		backButton.setOnClickListener(this);
		bar.addView(backButton);
		TextView title = new TextView(this);
		title.setText("相册");
		title.setGravity(Gravity.CENTER);
		title.setTextSize(18);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
		doneButton = new Button(this);
		doneButton.setOnClickListener(this);
		bar.addView(doneButton);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView empty = new TextView(this);
		empty.setText("没有照片");
		empty.setGravity(Gravity.CENTER);
		empty.setVisibility(View.GONE);
		root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		List<String> names = new ArrayList<String>();
		for (File photo : photos) {
			names.add(photo.getName());
		}
		// Rows show only file names in this stub, whereas the library's gallery shows picture
		// thumbnails.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		listView.setOnItemClickListener(this);
		listView.setEmptyView(empty);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));

		setContentView(root);
		updateDoneButton();
	}

	private File galleryFolder() {
		String dir = System.getProperty(PROPERTY_DIR);
		if (dir != null && dir.length() > 0) {
			return new File(dir);
		}
		File pictures = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		return pictures != null ? pictures : new File(getFilesDir(), "Pictures");
	}

	// Image files of the folder, newest first.
	private static List<File> listImages(File folder) {
		List<File> images = new ArrayList<File>();
		File[] files = folder.listFiles();
		if (files == null) {
			return images;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase(Locale.ROOT);
			if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
					|| name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp"))) {
				images.add(file);
			}
		}
		File[] sorted = images.toArray(new File[images.size()]);
		Arrays.sort(sorted, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				int byTime = Long.compare(b.lastModified(), a.lastModified());
				return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
			}
		});
		return new ArrayList<File>(Arrays.asList(sorted));
	}

	// How many more photos this screen may pick.
	private int available() {
		return Math.max(0, PhotoSelecter.getSelectionLimit() - PhotoSelecter.getSelectedMediaCount());
	}

	private List<PhotoModel> checkedPhotos() {
		List<PhotoModel> checked = new ArrayList<PhotoModel>();
		SparseBooleanArray positions = listView.getCheckedItemPositions();
		for (int i = 0; i < photos.size(); i++) {
			if (positions != null && positions.get(i)) {
				checked.add(new PhotoModel(photos.get(i).getAbsolutePath()));
			}
		}
		return checked;
	}

	private void updateDoneButton() {
		int count = checkedPhotos().size();
		doneButton.setText("完成(" + count + "/" + available() + ")");
		doneButton.setEnabled(count > 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listView.isItemChecked(position) && checkedPhotos().size() > available()) {
			listView.setItemChecked(position, false);
			Toast.makeText(this, "最多只能选择" + available() + "张照片", Toast.LENGTH_SHORT).show();
		}
		updateDoneButton();
	}

	@Override
	public void onClick(View v) {
		if (v == doneButton) {
			ArrayList<PhotoModel> selected = new ArrayList<PhotoModel>(checkedPhotos());
			Intent intent = new Intent(ACTION_SELECTED);
			intent.setPackage(getPackageName());
			intent.putExtra(EXTRA_PHOTOS, selected);
			sendBroadcast(intent);
		}
		finish();
	}
}
