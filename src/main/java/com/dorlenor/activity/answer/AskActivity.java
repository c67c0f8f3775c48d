/*
 * Lets the user post a question with optional photos. onCreate seeds an ImageGridAdapter with a
 * placeholder item of media type 2, sets PhotoSelecter's selection limit to 4 and registers a
 * receiver for "imageSelectedAction". onDestroy undoes all three. The title bar's right button
 * locks the inputs, validates the text and sends a QuestionPostDTO through QaApi.askQuestion with
 * AskSubmitCallback. onActivityResult takes brand and series picks (10001, 10002) and photo
 * results (10000), which ImagePicker decodes before ImageLoadRunnable handles them.
 */
package com.dorlenor.activity.answer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.ImageGridAdapter;
import com.dorlenor.bean.ImageItem;
import com.dorlenor.model.ImageItem2;
import com.dorlenor.model.ImagePicker;
import com.dorlenor.gateway.api.QaApi;
import com.dorlenor.gateway.bean.QuestionPostDTO;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.DialogUtils;
import com.photoselector.controller.PhotoSelecter;

import java.util.ArrayList;
import java.util.List;

/**
 * Ask question and choose photos optionally.
 */
public class AskActivity extends BaseActivity implements View.OnClickListener {

  private GridView photoGrid;

  private RelativeLayout bankLayout;

  private RelativeLayout typeLayout;

  private TextView typeTitle;

  private TextView bankTitle;

  private CheckBox expertCheck;

  private EditText contentEdit;

  /**
   * Read from the "activityId" extra and copied into every QuestionPostDTO; it stays null without
   * extras.
   */
  private String activityId;

  /**
   * Filled only from onActivityResult, request code 10002.
   */
  private String serId;

  /**
   * Filled only from onActivityResult, request code 10001.
   */
  private String brandId;

  ImageGridAdapter imageAdapter;

  ImagePicker photoHelper;

  /**
   * Set to true when a validated post is sent.
   */
  boolean submitting;

  int pendingCount;

  /**
   * Created with the activity. Registering it in onCreate and unregistering it in onDestroy must
   * stay paired.
   */
  BroadcastReceiver imageSelectedReceiver = new PhotoSelectReceiver(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ask_activity);
    final Bundle paras = getIntent().getExtras();
    if (paras != null) {
      this.activityId = paras.getString("activityId");
    }
    // initViews must precede initData, which sets listeners on the layouts found there, and must
    // precede setAdapter on photoGrid.
    initViews();
    initData();
    photoHelper = new ImagePicker(this);
    imageAdapter = new ImageGridAdapter(this);
    photoGrid.setAdapter(imageAdapter);
    imageAdapter.setOnItemActionListener(new AskPhotoActionListener(this));
    // The placeholder goes through addImage while the adapter holds no items, so the duplicate
    // check is skipped.
    ImageItem placeholder = new ImageItem();
    placeholder.setMediaType(2);
    addImage(placeholder);

    // The limit lives in PhotoSelecter's static state, so onDestroy resets it to 100 and the count
    // to 0 for later users of the selector.
    PhotoSelecter.setSelectionLimit(4);

    IntentFilter filter = new IntentFilter("imageSelectedAction");
    this.registerReceiver(this.imageSelectedReceiver, filter);

  }

  /**
   * The delete button is wired to RemovePhotoClickListener and the cancel button to
   * HideKeyboardClickListener.
   */
  public void confirmDelete(ImageItem item) {
    DialogUtils.showConfirmDialog(this, "温馨提示", "确定要删除图片吗？",
                                    "删除", "取消",
                                    new RemovePhotoClickListener(this),
                                    new HideKeyboardClickListener(this)
    );
  }

  @Override
  protected void onDestroy() {
    imageAdapter.clearItems();
    unregisterReceiver(this.imageSelectedReceiver);
    PhotoSelecter.setSelectedMediaCount(0);

    PhotoSelecter.setSelectionLimit(100);
    super.onDestroy();
  }

  /**
   * A match is searched only once the adapter holds more than one item, and an empty uri never
   * matches. For example, with the placeholder and "a.jpg" present, adding "a.jpg" again shows a
   * toast and lowers PhotoSelecter's selected count by one instead of adding the item.
   */
  public void addImage(ImageItem item) {
    boolean sameImage = false;
    String uri = item.getUri();
    List<ImageItem> items = imageAdapter.getItems();
    if (items != null && items.size() > 1) {
      for (int i = 0; i < items.size(); i++) {
        ImageItem added = items.get(i);
        if (!TextUtils.isEmpty(uri) && added.getUri().equals(uri)) {
          sameImage = true;
          break;
        }
      }
    }

    if (sameImage) {
      ToastUtils.show(this, "你已经选择过该图片!");
      PhotoSelecter.setSelectedMediaCount(PhotoSelecter.getSelectedMediaCount() - 1);
    } else {
      imageAdapter.addItem(item);
    }
  }

  @Override
  protected void initViews() {
    initTitleBar();
    setTitleBar("提问", R.drawable.back_selector,
                    0, "提交");

    bankLayout = (RelativeLayout) findViewById(R.id.selectBank);
    typeLayout = (RelativeLayout) findViewById(R.id.selecType);
    bankTitle = (TextView) findViewById(R.id.bank_title);
    typeTitle = (TextView) findViewById(R.id.type_title);
    expertCheck = (CheckBox) findViewById(R.id.expertCheck);
    contentEdit = (EditText) findViewById(R.id.content);
    photoGrid = (GridView) findViewById(R.id.photoGridView);
  }

  /**
   * Reuses the inherited loadingDialog field to host the photo-source view. The album row opens
   * the selector and the camera row is given DismissPanelClickListener.
   */
  final void showHeadImageDialog() {
    View view = getLayoutInflater().inflate(R.layout.setting_headimage_dialog, null);
    loadingDialog = new LoadingDialog(this).setView(view);

    TextView title = (TextView) view.findViewById(R.id.head_image_title);
    title.setText("获取照片");

    loadingDialog.show();

    view.findViewById(R.id.user_album_layout).setOnClickListener(
        new OpenPhotoSelectorClickListener(this)
    );

    view.findViewById(R.id.user_camer_album_layout).setOnClickListener(
        new DismissPanelClickListener(this)
    );
  }

  @Override
  protected void initData() {
    bankLayout.setOnClickListener(this);
    typeLayout.setOnClickListener(this);
  }

  /**
   * Changes clickability, not enabled state. The content EditText and the photo grid are left as
   * they are.
   */
  void setInputEnabled(boolean enabled) {
    rightButton.setClickable(enabled);
    leftButton.setClickable(enabled);
    bankLayout.setClickable(enabled);
    typeLayout.setClickable(enabled);
    expertCheck.setClickable(enabled);
  }

  @Override
  public void onClick(View v) {

  }

  /**
   * Inputs are locked before validating and unlocked only when validation fails; a sent post
   * leaves them locked.
   */
  @Override
  public void onTitleRightClick() {
    setInputEnabled(false);
    if (validateInput()) {
      submitting = true;
      postQuestion(contentEdit.getText().toString().trim(), imageAdapter.getBitmapsFromItems());
    } else {
      setInputEnabled(true);
    }
  }

  /**
   * Counts the trimmed text. "abcd" is rejected as shorter than 5, while "  abcde  " trims to 5
   * characters and passes.
   */
  private boolean validateInput() {
    boolean valid = false;
    String content = contentEdit.getText().toString().trim();
    if (TextUtils.isEmpty(content)) {
      ToastUtils.show(this, "亲!  请描述你的问题");
    } else if (content.length() < 5) {
      ToastUtils.show(this, "不能少于5个字符");
    } else {
      valid = true;
    }
    return valid;
  }

  public void postQuestion(String content, ArrayList<Bitmap> photos) {
    QuestionPostDTO postDTO = new QuestionPostDTO();
    postDTO.setTitle(content);
    postDTO.setExpert(expertCheck.isChecked());
    // The array is sized exactly to the bitmap list, so an empty list gives an empty array.
    postDTO.setImages(photos.toArray(new Bitmap[photos.size()]));
    postDTO.setActivityId(activityId);
    QaApi.askQuestion(postDTO, new AskSubmitCallback(this));

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Picker results count only when RESULT_OK came back with data.
    if (Activity.RESULT_OK == resultCode && data != null) {

      switch (requestCode) {
      case 10001: {
        // A new brand clears the series title, but serId keeps its earlier value.
        if (!TextUtils.isEmpty(data.getStringExtra("brand"))) {
          bankTitle.setText(data.getStringExtra("brand"));
          typeTitle.setText("");
        }

        if (!TextUtils.isEmpty(data.getStringExtra("brandId")))
          brandId = data.getStringExtra("brandId");
        break;
      }
      case 10002: {
        if (!TextUtils.isEmpty(data.getStringExtra("serName"))) {
          typeTitle.setText(data.getStringExtra("serName"));
        }
        if (!TextUtils.isEmpty(data.getStringExtra("serId")))
          serId = data.getStringExtra("serId");
        break;
      }
      }
    }

    // The photo result is passed on whatever the resultCode, and ImagePicker.handleResult receives
    // the resultCode and data as they came. On the main thread, runOnUiThread runs the runnable at
    // once.
    if (requestCode == 10000) {
      ImageItem2 imageItem = photoHelper.handleResult(requestCode, resultCode, data);
      runOnUiThread(new ImageLoadRunnable(this, imageItem));
    }
  }

}
