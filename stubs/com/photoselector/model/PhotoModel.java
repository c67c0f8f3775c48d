// Stand-in for the photo-selector library's picked photo (the device's gallery): the path of one image file.
package com.photoselector.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String originalPath;

	public PhotoModel(String originalPath) {
		this.originalPath = originalPath;
	}

	// Absolute path of the image file.
	public String getOriginalPath() {
		return originalPath;
	}
}
