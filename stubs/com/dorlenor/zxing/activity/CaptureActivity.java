// Stand-in for the ZXing capture module's scanner screen (the camera is a device, see com.dorlenor.zxing.a.e):
// shows a preview area, reads the camera's frame every half second and decodes it with ZXing core; the first
// code found ends the screen with RESULT_OK and extra "data" = the decoded text. Back ends it with
// RESULT_CANCELED. Without a camera it says so and waits.
package com.dorlenor.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlenor.zxing.a.e;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity implements View.OnClickListener, Runnable {

	private static final long SCAN_INTERVAL_MS = 500;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final MultiFormatReader reader = new MultiFormatReader();
	private e cameraManager;
	private SurfaceView preview;
	private TextView hintView;
	private boolean cameraOpen;
	private boolean scanning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		reader.setHints(hints);

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		preview = new SurfaceView(this);
		root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		hintView = new TextView(this);
		hintView.setTextColor(Color.WHITE);
		hintView.setGravity(Gravity.CENTER);
		hintView.setText("将二维码放入框内，即可自动扫描");
		root.addView(hintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		Button back = new Button(this);
		back.setText("返回");
		back.setOnClickListener(this);
		root.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
		setContentView(root);

		cameraManager = new e(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The holder is ignored by this stub's camera manager, so the preview surface stays
			// empty, unlike a real camera driver, which draws the live camera picture on it.
			cameraManager.a(preview.getHolder());
			cameraOpen = true;
		} catch (IOException ex) {
			cameraOpen = false;
			hintView.setText("相机打开失败，请检查相机");
		}
		scanning = true;
		handler.post(this);
	}

	@Override
	protected void onPause() {
		scanning = false;
		handler.removeCallbacks(this);
		cameraManager.closeDriver();
		cameraOpen = false;
		super.onPause();
	}

	// One scan of the current frame; rescheduled until a code is found or the screen pauses.
	@Override
	public void run() {
		if (!scanning) {
			return;
		}
		if (!cameraOpen) {
			try {
				cameraManager.a(preview.getHolder());
				cameraOpen = true;
				hintView.setText("将二维码放入框内，即可自动扫描");
			} catch (IOException ex) {
				handler.postDelayed(this, SCAN_INTERVAL_MS);
				return;
			}
		}
		// Each frame is decoded here on the main thread, once per half second, whereas ZXing's own
		// capture screen decodes camera preview frames on a separate thread.
		String text = decode(cameraManager.frame());
		if (text != null) {
			scanning = false;
			Intent data = new Intent();
			data.putExtra("data", text);
			setResult(RESULT_OK, data);
			finish();
		} else {
			handler.postDelayed(this, SCAN_INTERVAL_MS);
		}
	}

	private String decode(Bitmap frame) {
		if (frame == null) {
			return null;
		}
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels))));
			return result.getText();
		} catch (NotFoundException ex) {
			return null;
		} finally {
			reader.reset();
		}
	}

	@Override
	public void onClick(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}
}
