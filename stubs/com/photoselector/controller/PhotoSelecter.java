// Stand-in for the photo-selector library's controller (the device's gallery): the limit of photos a screen
// takes and the count it already holds. The gallery offers at most limit - count more picks.
package com.photoselector.controller;

public final class PhotoSelecter {

	private static int selectionLimit = 100;

	private PhotoSelecter() {
	}

	public static void setSelectionLimit(int limit) {
		selectionLimit = limit;
	}

	public static int getSelectionLimit() {
		return selectionLimit;
	}

	// One counter with PhotoSelectConstants.SELECTED_PHOTO_COUNT.
	public static int getSelectedMediaCount() {
		return PhotoSelectConstants.SELECTED_PHOTO_COUNT;
	}

	public static void setSelectedMediaCount(int count) {
		PhotoSelectConstants.SELECTED_PHOTO_COUNT = count;
	}
}
