/*
 * Shows the saved results of one exam category as a list. The category arrives as the serializable
 * "data" extra. If it has projects, its name becomes the title and its items fill the list through
 * ProjectResultAdapter. The adapter must be set before loadData runs, because loadData adds to it.
 */
package com.dorlenor.activity.oncalltechnician.exam;

import android.os.Bundle;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.gateway.bean.CategoryProjectDTO;
import com.dorlenor.gateway.bean.ItemProjectDTO;

public class ReviewExamProjectActiivty extends BaseActivity {

	
	private ListView listView;
	private BaseListAdapter<ItemProjectDTO> adapter;
	private CategoryProjectDTO category;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_project_list_activity);
		initViews();
		initData();
		adapter = new ProjectResultAdapter(this,this,R.layout.review_project_item_layout);
		listView.setAdapter(adapter);
		loadData();		
	}

	@Override
	protected void initViews() {
		initTitleBar();
		initReloadViews();
		listView = (ListView)findViewById(R.id.exam_list);
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	public void loadData() {
		// The loading view shows first, and HideLoadingTask hides it 800 ms later whether or not
		// any data was found.
		loadingView.show();
		// intentExtras comes from BaseActivity; a null or empty category leaves the list empty and
		// the title unchanged.
		if (intentExtras != null){
			category = (CategoryProjectDTO) 
					   intentExtras.getSerializable("data");
		}
		if (category != null 
			&& category.getProjectDTOs() != null && category.getProjectDTOs().size()>0){
			setTitleBar(category.getCategory(), R.drawable.back_selector);
			adapter.addAll(category.getProjectDTOs());
		}
		
		listView.postDelayed(new HideLoadingTask(this), 800);
	}
}
