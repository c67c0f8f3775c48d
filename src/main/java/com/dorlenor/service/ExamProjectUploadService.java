/*
 * Uploads one exam category per intent on the IntentService worker thread: the intent carries a
 * CategoryProjectDTO under "data" and the exam id under "examId", and only a non-null project with
 * a positive id is sent. buildPostDto copies the project's items into ItemPostDTOs. It loads each
 * new image path through ImageLoader, re-encodes it as JPEG and attaches it as a multipart part.
 * The post goes to CarExamApi.saveExamCategory with an UploadResponseListener. The listener copies
 * the project and examId fields when it is constructed, so those fields must be set before it is
 * made.
 */
package com.dorlenor.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.dorlenor.gateway.api.CarExamApi;
import com.dorlenor.gateway.bean.CategoryPostDTO;
import com.dorlenor.gateway.bean.CategoryProjectDTO;
import com.dorlenor.gateway.bean.ItemPostDTO;
import com.dorlenor.gateway.bean.ItemProjectDTO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.norvivia.toolbox.MultipartContent;

import java.io.ByteArrayOutputStream;

/**
 * 考试项目上传服务：通过Intent传入项目数据(data)及考试id(examId)，
 * 上传失败时恢复本地项目数据并通知列表页面
 */
public class ExamProjectUploadService extends IntentService {

	/**
	 * Broadcast action that UploadResponseListener sends after a failed upload; receivers read the
	 * zero-based item position from the "pos" extra.
	 */
	public static final String FINISH_UPLOAD_ACTION = "FINISH_UPLOAD";

	/**
	 * Set for each intent in onHandleIntent. UploadResponseListener copies them when it is made.
	 */
	CategoryProjectDTO project;
	int examId;

	public ExamProjectUploadService() {
		super(ExamProjectUploadService.class.getName());
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("UploadService", "onStart");
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i("UploadService", "onHandleIntent");
		// An intent started without extras returns null from getExtras, so such intents are
		// skipped.
		if (intent != null && intent.getExtras() != null) {
			Bundle bundle = intent.getExtras();
			project = (CategoryProjectDTO) bundle.get("data");
			// getInt returns 0 when "examId" is missing, so the examId > 0 test below also rejects
			// intents without it.
			examId = bundle.getInt("examId");
			if (project != null && examId > 0) {
				uploadExam();
			}
		}
	}

	/**
	 * 项目上传接口调用
	 */
	private void uploadExam() {
		CategoryPostDTO categoryPostDto = buildPostDto();
		// The listener keeps this upload's project and examId to restore the cache and send the
		// broadcast.
		CarExamApi.saveExamCategory(examId, categoryPostDto, new UploadResponseListener(this));
	}

	/**
	 * 创建POST数据
	 */
	private CategoryPostDTO buildPostDto() {
		CategoryPostDTO postDto = new CategoryPostDTO(project.getCategory(), project.getOrder());
		// 组装项目数据
		if (project.getProjectDTOs() != null && project.getProjectDTOs().size() > 0) {
			// One ItemPostDTO per ItemProjectDTO in the same order, so items[i] always corresponds
			// to getProjectDTOs().get(i).
			ItemPostDTO[] items = new ItemPostDTO[project.getProjectDTOs().size()];
			for (int i = 0; i < items.length; i++) {
				ItemProjectDTO itemProjectDto = project.getProjectDTOs().get(i);
				ItemPostDTO itemPostDto = new ItemPostDTO(itemProjectDto.getProName(), itemProjectDto.getFinallPostTxt(), itemProjectDto.getFinallAdvice(), itemProjectDto.getAttention());
				if (itemProjectDto.getNewImages() != null && itemProjectDto.getNewImages().length > 0) {
					String[] newImages = itemProjectDto.getNewImages();
					MultipartContent[] multipartContents = new MultipartContent[newImages.length];
					for (int j = 0; j < newImages.length; j++) {
						// loadImageSync blocks until the bitmap is decoded, which happens on the
						// worker thread here; ImageSize(480, 800) bounds the decoded size before
						// compression.
						Bitmap object = ImageLoader.getInstance().loadImageSync(newImages[j], new ImageSize(480, 800));
						String defaultFileName = randomFileName() + ".jpg";
						// If an image cannot be loaded, its slot in multipartContents stays null,
						// and the array is still attached with that null entry.
						if (object != null) {
							ByteArrayOutputStream o = new ByteArrayOutputStream();
							object.compress(Bitmap.CompressFormat.JPEG, 70, o);
							Log.e("DEG", "上传的图片大小:" + o.size());
							// Part names are 1-based per item: the images of the second item (i =
							// 1) are all sent as "item2.newImages".
							multipartContents[j] = new MultipartContent("item" + (i + 1) + ".newImages", defaultFileName, o.toByteArray());
						}
					}
					itemPostDto.setNewImages(multipartContents);
				}

				items[i] = itemPostDto;
			}
			postDto.setItems(items);
		}
		return postDto;
	}

	/**
	 * Builds a name from the millisecond clock value followed by six random lowercase letters; the
	 * caller appends ".jpg".
	 */
	public static String randomFileName() {

		String fileName = "" + System.currentTimeMillis();

		for (int i = 0; i < 6; i++) {
			char temp = 0;
			// Math.random() is below 1, so key is 0 to 25 and temp is always one of 'a' to 'z'.
			int key = (int) (Math.random() * 26);
			temp = (char) ('a' + key);
			fileName += temp;
		}

		return fileName;
	}

}
