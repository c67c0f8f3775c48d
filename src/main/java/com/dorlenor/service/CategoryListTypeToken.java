/*
 * Captures the generic type List<CategoryProjectDTO> so Gson can rebuild the cached project list
 * from JSON; each instance also holds the listener that created it.
 */
package com.dorlenor.service;

import com.dorlenor.gateway.bean.CategoryProjectDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CategoryListTypeToken extends TypeToken<List<CategoryProjectDTO>> {

	final UploadResponseListener uploadListener;

	CategoryListTypeToken(UploadResponseListener listener) {
		super();
		uploadListener = listener;
	}
}
