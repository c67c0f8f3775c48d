// Stand-in for the photo-selector library's shared state (the device's gallery): how many photos the app holds
// now. The app's receivers raise it for each photo they take in; PhotoSelecter reads and sets the same count.
package com.photoselector.controller;

public final class PhotoSelectConstants {

	public static int SELECTED_PHOTO_COUNT = 0;

	private PhotoSelectConstants() {
	}
}
