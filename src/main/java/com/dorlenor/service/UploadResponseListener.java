/*
 * Handles the server's answer to one exam category upload. A success code only shows a toast. A
 * non-success code or a transport error also restores the cache and notifies the list page.
 * Restoring puts this upload's items back into the locally cached project list, which is keyed by
 * the exam id as a string and holds a JSON List<CategoryProjectDTO>. Notifying broadcasts
 * FINISH_UPLOAD with the project's zero-based position.
 */
package com.dorlenor.service;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorlenor.application.UIApplication;
import com.dorlenor.cache.DataCache;
import com.dorlenor.gateway.bean.CategoryProjectDTO;
import com.dorlenor.gateway.bean.ItemProjectDTO;
import com.google.gson.Gson;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

class UploadResponseListener implements HttpTools.HttpListener {

	final ExamProjectUploadService service;
	// The upload's own project and exam id: the service's fields move on to the next intent.
	final CategoryProjectDTO project;
	final int examId;

	UploadResponseListener(ExamProjectUploadService service) {
		this.service = service;
		this.project = service.project;
		this.examId = service.examId;
	}

	@Override
	public void onSuccessResponse(ResponseProtocol response) {
		if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
			Toast.makeText(UIApplication.instance, "上传成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(UIApplication.instance, response.getMsg(), Toast.LENGTH_SHORT).show();
			restoreCachedProjects();
			sendFinishBroadcast();
		}
	}

	@Override
	public void onErrorResponse(ResponseProtocol error) {
		restoreCachedProjects();
		sendFinishBroadcast();
		Toast.makeText(UIApplication.instance, "上传失败,请重新上传", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 上传失败后恢复本地未提交的项目数据
	 */
	private void restoreCachedProjects() {
		DataCache cache = UIApplication.getInstance().getStorage();
		Gson gson = new Gson();
		String originMessage = cache.get("" + examId);
		try {
			if (!TextUtils.isEmpty(originMessage)) {
				List<CategoryProjectDTO> projects = gson.fromJson(originMessage, new CategoryListTypeToken(this).getType());
				// getOrder is 1-based, so order 3 maps to list index 2; sendFinishBroadcast uses
				// the same index as "pos".
				int index = project.getOrder() - 1;
				if (projects != null && projects.size() > 0) {

					// An index outside the cached list throws here, the catch below handles it,
					// and the cache keeps its old value because put is never reached.
					CategoryProjectDTO projectDTO = projects.get(index);
					for (ItemProjectDTO item : project.getProjectDTOs()) {
						// Each uploaded item is flagged isSave = false and the category is marked
						// unfinished before the list is written back.
						item.setIsSave(false);
					}
					projectDTO.setProjectDTOs(project.getProjectDTOs());
					projectDTO.setIsFinish(false);

				}
				cache.put("" + examId, gson.toJson(projects));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传结束后广播通知原界面对应项目的位置
	 */
	public void sendFinishBroadcast() {
		Intent intent = new Intent(ExamProjectUploadService.FINISH_UPLOAD_ACTION);
		// Receivers get the 0-based position, e.g. order 1 is sent as pos 0.
		intent.putExtra("pos", project.getOrder() - 1);
		service.sendBroadcast(intent);
	}
}
