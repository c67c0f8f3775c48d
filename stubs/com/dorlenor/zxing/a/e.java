// Stand-in for the ZXing capture module's camera manager (CameraManager; the camera is a device). The camera's
// picture is an image file named by the system property "camera.image": a(holder) (= openDriver) opens the camera
// and fails with an IOException when the device has no picture to give; frame() gives the frame the camera sees
// now, or null; closeDriver() closes it.
package com.dorlenor.zxing.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

public final class e {

	public static final String PROPERTY_IMAGE = "camera.image";

	private File source;

	public e(Context context) {
	}

	// openDriver(SurfaceHolder)
	public void a(SurfaceHolder holder) throws IOException {
		String path = System.getProperty(PROPERTY_IMAGE);
		if (path == null || path.length() == 0) {
			throw new IOException("no camera");
		}
		File file = new File(path);
		if (!file.isFile()) {
			throw new IOException("camera gives no picture: " + path);
		}
		source = file;
	}

	// The current frame, or null while the camera is closed or its picture cannot be read.
	public Bitmap frame() {
		if (source == null || !source.isFile()) {
			return null;
		}
		// Read here rather than with decodeFile, whose closing of the file needs reflective access to java.io under
		// the host's JDK.
		try {
			byte[] bytes = java.nio.file.Files.readAllBytes(source.toPath());
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IOException ex) {
			return null;
		}
	}

	public void closeDriver() {
		source = null;
	}
}
