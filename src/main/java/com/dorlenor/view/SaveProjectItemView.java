/*
 * Shows one maintenance item on the completion page: its name, then either a single-choice result
 * picker or a checkbox row with fill-in results, plus an optional photo grid. Construction
 * inflates the layout and caches the child views. bindItem then decides from the item's data which
 * parts are visible, and hands the item to listener objects for the picker, checkbox, row and
 * upload adapter. The photo grid's adapter is created only during binding, so getUploadAdapter
 * returns null until an item that needs images has been bound. showImagePicker opens a dialog
 * whose two options are wired to listeners that receive this view and the dialog.
 */
package com.dorlenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.adapter.ImageUploadAdapter;
import com.dorlenor.bean.ChoiceResultDTO;
import com.dorlenor.gateway.bean.ItemProjectDTO;
import com.dorlenor.model.ImagePicker;
import com.dorlenor.tools.view.LoadingDialog;

/**
 * 维保完工页项目项
 */
public class SaveProjectItemView extends RelativeLayout {

    // 保养项目名称
    private TextView itemNameText;
    // 结果选择器
    private TechnicianSingleSelectView<ChoiceResultDTO> choiceResults;
    // 填写结果
    private FillRelustLinearLayout fillResults;
    // 选择框布局
    private RelativeLayout checkboxLayout;
    // 选择框
    CheckBox selectCheckBox;
    // 图片网格
    GridView picGridView;

    /**
     * Picker callback stored by bindItem; it stays null until the first bind.
     */
    ImagePicker itemCallback;

    private LayoutInflater inflater;
    Context context;
    ImageUploadAdapter uploadAdapter;
    TakePhotoListener takePhotoListener;
    public TakePhotoListener getTakePhotoListener() {
        return takePhotoListener;
    }

    public void setTakePhotoListener(TakePhotoListener takePhotoListener) {
        this.takePhotoListener = takePhotoListener;
    }

    public ImageUploadAdapter getUploadAdapter() {
        return uploadAdapter;
    }

    public SaveProjectItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SaveProjectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added as this layout's only child, so the layout
        // parameters on the XML root are not applied.
        View resultView = inflater.inflate(R.layout.save_project_item_layout, null);

        itemNameText = (TextView) resultView.findViewById(R.id.c_item_name);
        choiceResults = (TechnicianSingleSelectView<ChoiceResultDTO>) resultView.findViewById(R.id.choice_results);
        fillResults = (FillRelustLinearLayout) resultView.findViewById(R.id.fill_reusts);
        checkboxLayout = (RelativeLayout) resultView.findViewById(R.id.checkbox_layout);
        selectCheckBox = (CheckBox) resultView.findViewById(R.id.select_check);
        picGridView = (GridView) resultView.findViewById(R.id.pic_gridview);
        this.addView(resultView);
    }

    /**
     * 绑定项目数据
     *
     * @param itemDTO  项目数据
     * @param listener 照片选取界面回调
     */
    public void bindItem(ItemProjectDTO itemDTO, ImagePicker listener) {

        this.itemCallback = listener;
        if (itemDTO != null) {
            itemNameText.setText(itemDTO.getProName());
            // 带的结果选择器
            if (itemDTO.getProjectStatus() == 1) {
                if (itemDTO.getResultDTOs() != null && itemDTO.getResultDTOs().size() > 0) {
                    // The selection must be set before setData, because building the boxes
                    // pre-checks the one whose index equals the stored position.
                    choiceResults.setmSelectPosition(itemDTO.getFinallChoice());
                    choiceResults.setData(itemDTO.getResultDTOs());
                    choiceResults.setOnSelectListener(new SaveProjectItemSelectListener(this, itemDTO));
                }
                // 隐藏填写结果等聚类
                fillResults.setVisibility(View.GONE);
                checkboxLayout.setVisibility(View.GONE);
            } else {
                // 显示选择框
                checkboxLayout.setVisibility(View.VISIBLE);
                // Every bind in checkbox mode resets attention to zero, and the checkbox listener
                // receives this same item object.
                itemDTO.setAttention(0);
                // 设置选择状态改变监听
                selectCheckBox.setOnCheckedChangeListener(new SaveProjectItemCheckListener(this, itemDTO));
                checkboxLayout.setOnClickListener(new SaveProjectItemRowClickListener(this));

                choiceResults.setVisibility(View.GONE);

                // 需要填写结果的维保项
                if (itemDTO.getFillResultDTOs() != null && itemDTO.getFillResultDTOs().size() > 0) {
                    fillResults.setData(itemDTO.getFillResultDTOs());
                }

            }
            // 显示上传
            if (itemDTO.isNeedImg()) {
                picGridView.setVisibility(View.VISIBLE);
                // A fresh adapter is created on every bind of an item that needs images, and it
                // replaces any earlier one.
                uploadAdapter = new ImageUploadAdapter(context);
                // The observer is in place before setAdapter and before the item's saved images
                // are added.
                uploadAdapter.registerDataSetObserver(new UploadAdapterObserver(this));
                picGridView.setAdapter(uploadAdapter);
                uploadAdapter.addImageUris(itemDTO.getNewImages());

                uploadAdapter.setListener(new UploadAdapterListener(this, itemDTO));

            }
        }
    }

    /**
     * 选择图片/拍照
     */
    public void showImagePicker() {
        // A new dialog view is inflated on each call, and the title is set before the dialog is
        // shown.
        View curView = inflater.inflate(R.layout.setting_headimage_dialog, null);
        LoadingDialog dialog = new LoadingDialog(this.context).setView(curView);
        dialog.setCancelable(true);
        TextView tv = (TextView) curView.findViewById(R.id.head_image_title);
        tv.setText("获取照片");
        dialog.show();
        curView.findViewById(R.id.user_camer_album_layout).setOnClickListener(new CameraOptionListener(this, dialog));
        curView.findViewById(R.id.user_album_layout).setOnClickListener(new AlbumOptionListener(this, dialog));

    }

    /**
     * Sizes a grid to the sum of one child height per row, measuring only the first item of each
     * row with unspecified specs. A negative column count, as with auto-fit, is treated as one
     * column. Example: 7 items in 3 columns measure items 0, 3 and 6, giving three rows. The
     * grid's layout params must be margin params, since they are cast in order to set 10 px
     * margins on every side.
     */
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int numColumns = listView.getNumColumns() < 0 ? 1 : listView.getNumColumns();
        for (int i = 0; i < listAdapter.getCount(); i=i+numColumns) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        listView.setLayoutParams(params);
    }


    /**
     * Callback type with a hook that takes the upload adapter; callers register it through
     * setTakePhotoListener.
     */
    public static interface TakePhotoListener {
        public void onAdapterReady(ImageUploadAdapter adapter);
    }
}
