/*
 * Lets a technician enter results and photos for each project of one exam category, then hands the
 * category to ExamProjectUploadService. loadData reads examId and the category from the extras and
 * adds one SaveProjectItemView per project, in list order. saveProjects and markAllSaved read
 * child i of examLayout as project i. Leaving by back, or through isEmptyAllowed, stores the
 * category under "project" in the application storage and sets RESULT_OK. Photos arrive from
 * onActivityResult with request code 10000, or from the "imageSelectedAction" broadcast that
 * PhotoSelectedReceiver handles.
 */
package com.dorlenor.activity.oncalltechnician.exam;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.ImageUploadAdapter;
import com.dorlenor.application.UIApplication;
import com.dorlenor.bean.ChoiceResultDTO;
import com.dorlenor.bean.FillResultDTO;
import com.dorlenor.model.ImagePicker;
import com.dorlenor.model.ImageItem2;
import com.dorlenor.gateway.bean.CategoryProjectDTO;
import com.dorlenor.gateway.bean.ItemProjectDTO;
import com.dorlenor.service.ExamProjectUploadService;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.view.SaveProjectItemView;
import com.photoselector.controller.PhotoSelecter;

import java.util.List;

public class SaveExamProjectActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout examLayout;
	private Button saveButton;
	private int examId;
	private CategoryProjectDTO category;
	/**
	 * Parses camera results in onActivityResult and is given to each item view, so it must exist
	 * before loadData builds those views.
	 */
	ImagePicker photoResultParser;
	ImageUploadAdapter photoAdapter;
	/**
	 * Becomes true only after a save click passes checkAllTested; from then on, saveProjects only
	 * marks the category finished instead of copying images again.
	 */
	private boolean finished;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_exam_project_activity);
		initViews();
		initData();
		photoResultParser = new ImagePicker(this);
		// Caps the number of photos the selector lets the user pick at 4.
		PhotoSelecter.setSelectionLimit(4);
        IntentFilter intentFilter = new IntentFilter("imageSelectedAction");
        // Registered before loadData, so selections that arrive later reach the photo adapter;
        // onDestroy unregisters it.
        registerReceiver(imageSelectedReceiver,intentFilter);
		loadData();
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10000 is handled; the parsed result goes to the UI thread through
		// PhotoResultTask, which adds it to photoAdapter.
		if (requestCode == 10000){
			ImageItem2 result = photoResultParser
					.handleResult(requestCode, resultCode, data);
			runOnUiThread(new PhotoResultTask(this, result));
		}
	}
	
	/**
	 * Builds a new dialog from setting_headimage_dialog on each call and keeps it in
	 * loadingDialog. Its two layouts route taps to SaveExamClickListener and
	 * PhotoPickClickListener.
	 */
	public void showPhotoDialog() {
		View view = getLayoutInflater().inflate(R.layout.setting_headimage_dialog,
				null);
		this.loadingDialog = new LoadingDialog(this).setView(view);
		TextView textView = (TextView) view
				.findViewById(R.id.head_image_title);
		textView.setText("获取照片");
		this.loadingDialog.show();
		view.findViewById(R.id.user_camer_album_layout).setOnClickListener(new SaveExamClickListener(this));
		view.findViewById(R.id.user_album_layout).setOnClickListener(new PhotoPickClickListener(this));
	}
	
	@Override
	public boolean isEmptyAllowed(){
		saveProjects();
		return super.isEmptyAllowed();
	}
	
	/**
	 * Before a successful save, it copies each item view's image URIs into the matching project;
	 * afterwards, markAllSaved has already filled them in, so it only sets the finished flag.
	 * Either way, it stores the category and sets RESULT_OK. Example: three item views copy their
	 * images into projects 0, 1 and 2.
	 */
	public void saveProjects(){
		if(finished){
			category.setIsFinish(finished);
		}else{
			for (int i = 0; i < examLayout.getChildCount(); i++) {
				SaveProjectItemView view  = (SaveProjectItemView) examLayout.getChildAt(i);
				if(view.getUploadAdapter() != null){
					// The view's index is used as the project index, so views and projects must
					// stay in the same order.
					ItemProjectDTO itemProjectDTO = (ItemProjectDTO) category.getProjectDTOs().get(i);
					itemProjectDTO.setNewImages(view.getUploadAdapter().getImageUris());
				}				
			}
		}
		UIApplication.instance.getStorage().put("project", category);
		setResult(Activity.RESULT_OK);
	}

	@Override
	public void onBackPressed() {
		// Saves before the default back handling finishes the activity, so the result is set
		// before the activity closes.
		saveProjects();
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_saved:
			// Nothing happens while any project is untested, because checkAllTested has already
			// shown a toast naming it.
			if(checkAllTested()){
				markAllSaved();
				this.finished = true;
				showLoadingDialog("数据将会在后台上传..");
				// Only after every project is marked saved are the category and examId passed to
				// the upload service.
				Intent intent = new Intent(this,ExamProjectUploadService.class);
				intent.putExtra("data", category);
				intent.putExtra("examId", examId);
				startService(intent);
				// SaveExamFinishTask runs 300 ms after the upload service is started.
				this.examLayout.postDelayed(new SaveExamFinishTask(this), 300);
			}
			break;

		default:
			break;
		}
	}
	
	
    /**
     * Created when the field is initialized, so it exists before onCreate registers it.
     */
    BroadcastReceiver imageSelectedReceiver = new PhotoSelectedReceiver(this);
    
    @Override
    public void onDestroy() {
    	// Unregisters before the base teardown, pairing with the registration in onCreate.
    	unregisterReceiver(imageSelectedReceiver);
    	super.onDestroy();
    }

	@Override
	protected void initViews() {
		initTitleBar();
		initReloadViews();
		this.saveButton = (Button)findViewById(R.id.btn_saved);
		this.saveButton.setVisibility(View.VISIBLE);
		this.examLayout = (LinearLayout)findViewById(R.id.exam_lay);
	}

	@Override
	protected void initData() {
		this.saveButton.setOnClickListener(this);
	}
	
	@Override
	public void loadData() {
		loadingView.show();
		// intentExtras comes from BaseActivity; without it examId stays 0 and category stays null,
		// so no item views are added.
		if (intentExtras != null){
			examId = intentExtras.getInt("examId");
			category = (CategoryProjectDTO) 
					   intentExtras.getSerializable("data");
		}
		if (category != null 
			&& category.getProjectDTOs() != null && category.getProjectDTOs().size()>0){
			addItemViews(category.getProjectDTOs());
			setTitleBar(category.getCategory(), R.drawable.back_selector);
		}
		
		// SaveExamHideLoadingTask hides the loading view 500 ms later, whether or not any items
		// were found.
		examLayout.postDelayed(new SaveExamHideLoadingTask(this), 500);
	}
	
	/**
	 * Adds one full-width, wrap-height item view per project. Each is bound to its project and the
	 * shared photoResultParser, with a SaveExamItemCallback for photo requests.
	 */
	private void addItemViews(List<ItemProjectDTO> items){
		for (int i = 0; i < items.size(); i++) {
			ItemProjectDTO item = items.get(i);
			SaveProjectItemView itemView = new SaveProjectItemView(this);
			itemView.bindItem(item,photoResultParser);
			itemView.setTakePhotoListener(new SaveExamItemCallback(this));
			LinearLayout.LayoutParams paramsm = new LinearLayout.LayoutParams(
		            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemView.setLayoutParams(paramsm);
			examLayout.addView(itemView);
		}
	}
	
	/**
	 * For each item view, marks the matching project saved, copies its image URIs and builds its
	 * final text. Status 1 takes the chosen result's name and advice; status 2 joins fill results
	 * as name, number and unit. Example: A 1 mm and B 2 mm give "A1mm  B2mm\n". Last, the category
	 * is marked finished.
	 */
	public void markAllSaved(){
		for (int i = 0; i < examLayout.getChildCount(); i++) {
			ItemProjectDTO item = (ItemProjectDTO) category.getProjectDTOs().get(i);
			item.setIsSave(true);
			SaveProjectItemView view  = (SaveProjectItemView) examLayout.getChildAt(i);
			if(view.getUploadAdapter() != null){
				item.setNewImages(view.getUploadAdapter().getImageUris());
			}
			if(item.getProjectStatus() == 1){
				// getFinallChoice is used as an index into getResultDTOs; when called from
				// onClick, checkAllTested has already rejected a choice of -1.
				ChoiceResultDTO choiceResultDTO =  (ChoiceResultDTO)item.getResultDTOs().get(item.getFinallChoice());
				item.setFinallPostTxt(choiceResultDTO.getResName());
				item.setFinallAdvice(choiceResultDTO.getResAdvice());
			}else if(item.getProjectStatus() == 2){
				String s= "";
				for (int j = 0; item.getFillResultDTOs() != null && j < item.getFillResultDTOs().size(); j++) {
					FillResultDTO fillResultDTO = (FillResultDTO) item.getFillResultDTOs().get(j);
					// Odd indices add two leading spaces and a newline, so entries are paired per
					// line; with an odd count, the last entry has no newline.
					if(j%2 ==1){
						s += "  "+fillResultDTO.getFillName()+ fillResultDTO.getNum()+fillResultDTO.getFillUnit()+"\n";
					}else{
						s += fillResultDTO.getFillName()+ fillResultDTO.getNum()+fillResultDTO.getFillUnit();
					}					
				}
				item.setFinallPostTxt(s);
			}
		}
		this.category.setIsFinish(true);
	}
	
	/**
	 * Status 1 needs a choice other than -1. Status 2 needs every number to be non-zero, and an
	 * empty or null fill list passes. Any other status passes, and so does a category with no item
	 * list. The first failing item is shown in a toast.
	 */
	private boolean checkAllTested(){
		if(category.getProjectDTOs() == null){
			return true;
		}
		for( ItemProjectDTO item : (List<ItemProjectDTO>) category.getProjectDTOs()){
			if(item.getProjectStatus()==1){
				if(item.getFinallChoice() == -1){
					ToastUtils.show(this, item.getProName()+"未检测");
					return false;
				}
			}else if(item.getProjectStatus()==2){
				if(item.getFillResultDTOs() != null && item.getFillResultDTOs().size() > 0 ){
					// a fill-in project counts as untested while any value is still 0
					boolean hasZero = false;
					for(FillResultDTO fillResultDTO : item.getFillResultDTOs()){
						if(fillResultDTO.getNum() == 0){
							hasZero = true;
							break;
						}
					}
					if(hasZero){
						ToastUtils.show(this, item.getProName()+"未检测");
						return false;
					}
				}
			}
		}
		return true;
	}
}
