/*
 * Shows one question and the answers to it. A header view holds the question text, avatar,
 * nickname, time and up to four thumbnails, and AnswerAdapter lists the answers below it. onCreate
 * builds the views, wires the listeners, reads questionId and the push flag from the extras, and
 * installs the adapter. It then asks QaApi for the detail through AnswerDetailLoadCallback and
 * starts a like task with ACTION_NONE. Sending validates the input and posts it with replyTo as
 * the target. The listeners and callbacks in this package are built with this activity and can
 * reach its package-visible members: question, liked, replyTo, inputEdit, likeButton, bindQuestion
 * and setButtonsEnabled.
 */
package com.dorlenor.activity.answer;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.i.a_2;
import com.ab.i.b_2;
import com.ab.j.ah;
import com.ab.j.m;
import com.dorlenor.R;
import com.dorlenor.activity.LaunchActivity;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.component.PhotoBrowserActivity;
import com.dorlenor.activity.user.LoginActivity;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.application.UIApplication;
import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.api.QaApi;
import com.dorlenor.gateway.bean.QuestionDTO;
import com.dorlenor.tools.ColumnWidthCalculator;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.ImageHelper;
import com.dorlenor.util.KeyboardUtils;
import com.dorlenor.util.PhoneValidator;
import com.dorlenor.util.ShareHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class AnswerDetailActivity extends BaseActivity implements View.OnClickListener {

  /**
   * 点赞
   */
  public static final int ACTION_LIKE = 1;

  /**
   * 取消赞
   */
  public static final int ACTION_UNLIKE = 2;

  /**
   * 不操作
   */
  public static final int ACTION_NONE = 0;

  View inputSeparator;

  EditText inputEdit;

  /**
   * Read from the "questionId" extra. It is used to fetch the detail, to post answers and to build
   * the share link, and it stays null when the intent has no extras.
   */
  String questionId;

  private SimpleDraweeView avatarView;

  private SimpleDraweeView imageOne;

  private SimpleDraweeView imageTwo;

  private SimpleDraweeView imageThree;

  private SimpleDraweeView imageFour;

  private TextView questionText;

  private TextView timeText;

  private TextView nickText;

  private LinearLayout imageLayout;

  /**
   * 点赞，分享，发送
   */
  private ImageButton shareButton;

  /**
   * Made unclickable in initViews and again after each tap in onClick. setButtonsEnabled changes
   * its enabled state, which is a separate flag from clickable.
   */
  ImageButton likeButton;

  private ImageButton sendButton;

  private TextView titleView2;

  //是否是从推送信息中打开
  private Boolean fromPush;

  /**
   * The loaded question. openPhotoBrowser reads its image URLs and share reads its title.
   */
  QuestionDTO question;

  /**
   * Decides whether a tap on the like button sends ACTION_UNLIKE or ACTION_LIKE.
   */
  boolean liked;

  /**
   * 回复对象ID -1：回复提问
   */
  int replyTo = -1;

  /**
   * 向后退按钮
   */
  private ImageButton backButton;

  BaseListAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.answer_detail_activity);

    final Bundle paras = getIntent().getExtras();

    // initViews must run before initData, because initData registers listeners on the views
    // initViews looks up. It also creates pullToRefreshView, which the touch listener below needs.
    initViews();
    initData();
    if (paras != null) {
      questionId = paras.getString("questionId");
      fromPush = paras.getBoolean("push");
    }
    adapter = new AnswerAdapter(this, this, R.layout.answer_item_layout);
    setListAdapter(adapter);
    //取消回复窗口
    pullToRefreshView.getAbsListView().setOnTouchListener(
        new CancelReplyTouchListener(this));
    // The fetch is started only after questionId is read, because fetchDetail passes it to the
    // request. ACTION_NONE starts the like task without asking for a change.
    loadData();
    likeAnswer(ACTION_NONE);
  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed is not called; closeActivity does the closing. A screen opened from a
    // push while the user is logged out then opens LaunchActivity.
    this.closeActivity(this);
    if (fromPush && !AppSettings.isLoggedIn()) {
      openActivity(this, LaunchActivity.class, null);
    }
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
    // The title-bar back button behaves the same as the system back key in onBackPressed.
    case R.id.btnLeft: {
      this.closeActivity(this);
      if (fromPush && !AppSettings.isLoggedIn()) {
        openActivity(this, LaunchActivity.class, null);
      }
      break;
    }
    case R.id.share: {
      showShareDialog();
      break;
    }
    // These three ids belong to the share dialog built in showShareDialog, which registers this
    // activity as their listener.
    case R.id.share_weixin: {
      share(SHARE_MEDIA.WEIXIN);
      break;
    }
    case R.id.share_friend: {
      share(SHARE_MEDIA.WEIXIN_CIRCLE);
      break;
    }
    case R.id.share_sms: {
      share(SHARE_MEDIA.SMS);
      break;
    }
    case R.id.like: {
      // The like button is made unclickable right after the task starts, so repeated taps cannot
      // queue more tasks.
      if (liked) {
        likeAnswer(ACTION_UNLIKE);
      } else {
        likeAnswer(ACTION_LIKE);
      }
      likeButton.setClickable(false);
      break;
    }

    // Each thumbnail passes its own index, 0 to 3, into the question's full image array.
    case R.id.imgOne: {
      openPhotoBrowser(0);
      break;
    }
    case R.id.imgTwo: {
      openPhotoBrowser(1);
      break;
    }
    case R.id.imgThree: {
      openPhotoBrowser(2);
      break;
    }
    case R.id.imgFour: {
      openPhotoBrowser(3);
      break;
    }

    // All four buttons are disabled first so a second tap cannot post twice. They are re-enabled
    // here only on the login redirect or a failed validation; after a post they stay disabled, and
    // this method does not turn them back on.
    case R.id.send: {
      setButtonsEnabled(false);
      KeyboardUtils.hideKeyboard(this);
      if (!AppSettings.isLoggedIn()) {
        // Logged-out users go to LoginActivity with request code 1 and nothing is posted.
        openActivityForResult(this, LoginActivity.class, null, 1);
        setButtonsEnabled(true);
        break;
      }
      if (validateInput()) {
        QaApi.answerQuestion(questionId, inputEdit.getText().toString().trim(),
                               replyTo, new AnswerPostCallback(this));
      } else {
        setButtonsEnabled(true);
      }
      break;
    }
    default:
      break;
    }
  }

  /**
   * The browser gets the whole image array under "imgs" and the tapped index under "pos".
   */
  private void openPhotoBrowser(int selectedPos) {
    Bundle paras = new Bundle();
    paras.putStringArray("imgs", question.getImages());
    paras.putInt("pos", selectedPos);
    openActivity(this, PhotoBrowserActivity.class, paras);

  }

  void setButtonsEnabled(boolean enabled) {
    backButton.setEnabled(enabled);
    shareButton.setEnabled(enabled);
    likeButton.setEnabled(enabled);
    sendButton.setEnabled(enabled);
  }

  /**
   * Checks the trimmed text, so input of only spaces counts as empty. Text with a character
   * flagged by PhoneValidator.containsSpecialChar is also rejected; each rejection shows a toast.
   */
  private boolean validateInput() {
    boolean valid = false;
    String content = inputEdit.getText().toString().trim();
    if (TextUtils.isEmpty(content)) {
      ToastUtils.show(this, "请输入内容");
    } else if (PhoneValidator.containsSpecialChar(content)) {
      ToastUtils.show(this, "内容中含有特殊字符");
    } else {
      valid = true;
    }
    return valid;
  }

  @Override
  protected void initViews() {
    titleView2 = (TextView) findViewById(R.id.title);
    backButton = (ImageButton) findViewById(R.id.btnLeft);

    likeButton = (ImageButton) findViewById(R.id.like);
    likeButton.setClickable(false);
    shareButton = (ImageButton) findViewById(R.id.share);
    sendButton = (ImageButton) findViewById(R.id.send);
    inputEdit = (EditText) findViewById(R.id.input);
    inputSeparator = findViewById(R.id.inputSper);

    // initPullToRefresh must run before initHeaderView, which adds the header to
    // pullToRefreshView's list. layoutImages must come after initHeaderView, because it sizes
    // views found in the header.
    initPullToRefresh();
    initReloadViews();
    initHeaderView();
    //禁止上拉加载
    pullToRefreshView.setPullLoadEnabled(false);

    layoutImages();

  }

  /**
   * The header is added as not selectable, so taps on it are not treated as item clicks. It takes
   * list position 0 ahead of the adapter's rows.
   */
  private void initHeaderView() {
    View headerView = getLayoutInflater().inflate(R.layout.answer_head_view, null);

    questionText = (TextView) headerView.findViewById(R.id.que_content);
    imageLayout = (LinearLayout) headerView.findViewById(R.id.imgLay);
    imageOne = (SimpleDraweeView) headerView.findViewById(R.id.imgOne);
    imageTwo = (SimpleDraweeView) headerView.findViewById(R.id.imgTwo);
    imageThree = (SimpleDraweeView) headerView.findViewById(R.id.imgThree);
    imageFour = (SimpleDraweeView) headerView.findViewById(R.id.imgFour);
    avatarView = (SimpleDraweeView) headerView.findViewById(R.id.headImg);
    nickText = (TextView) headerView.findViewById(R.id.name);
    timeText = (TextView) headerView.findViewById(R.id.time);

    ((ListView) pullToRefreshView.getAbsListView()).addHeaderView(headerView, null, false);
  }

  /**
   * One computed width serves as the strip's height and as each image's width, so the four images
   * form a single row of square cells.
   */
  private void layoutImages() {

    int width = ColumnWidthCalculator.calculateColumnWidth(this, 16, 8, 4);

    int defaultPading = (int) ah.a(this, 16.0F);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);
    params.leftMargin = defaultPading;
    params.rightMargin = defaultPading;
    params.topMargin = defaultPading;
    imageLayout.setLayoutParams(params);

    int margin = (int) ah.a(this, 8.0F);

    // The first three images share one params object with a right margin. The fourth gets params
    // without a margin, so the row ends flush.
    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
    params1.rightMargin = margin;
    imageOne.setLayoutParams(params1);
    imageTwo.setLayoutParams(params1);
    imageThree.setLayoutParams(params1);
    imageFour.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  /**
   * Only views looked up in initViews and initHeaderView are wired here; the share dialog's
   * entries are wired each time in showShareDialog.
   */
  @Override
  protected void initData() {

    backButton.setOnClickListener(this);
    shareButton.setOnClickListener(this);
    likeButton.setOnClickListener(this);
    sendButton.setOnClickListener(this);
    imageOne.setOnClickListener(this);
    imageTwo.setOnClickListener(this);
    imageThree.setOnClickListener(this);
    imageFour.setOnClickListener(this);

    inputEdit.addTextChangedListener(new InputTextWatcher(this));
  }

  @Override
  public void loadData() {
    fetchDetail();
  }

  private void showShareDialog() {
    View view = getLayoutInflater().inflate(R.layout.share_dialog, null);
    ((TextView) view.findViewById(R.id.share_weixin)).setOnClickListener(this);
    ((TextView) view.findViewById(R.id.share_friend)).setOnClickListener(this);
    ((TextView) view.findViewById(R.id.share_sms)).setOnClickListener(this);
    m.a(view, R.anim.fragment_top_enter, R.anim.fragment_top_exit,
          R.anim.fragment_pop_top_enter, R.anim.fragment_pop_top_exit);
  }

  /** Shares the question as an in-app link to it, then closes the share dialog. */
  private void share(SHARE_MEDIA media) {
    // Without a loaded question nothing is shared, but the same m.a(this) call that follows a
    // share still runs.
    if (question == null) {
      m.a(this);
      return;
    }
    ShareHelper.getInstance(this).share(this, media, getString(R.string.qa_share_title), question.getTitle(),
        "module://qaActivity?=" + questionId, "");
    m.a(this);
  }

  /**
   * 赞
   *
   * @param actionType 1:赞 2:取消赞
   */
  public void likeAnswer(int actionType) {
    // The task carries a LikeActionCallback holding actionType and is submitted with
    // AsyncTask.THREAD_POOL_EXECUTOR.
    a_2 tm = a_2.a();
    b_2 task = new b_2();
    task.a(new LikeActionCallback(this, actionType));
    tm.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new b_2[]{task});
  }

  public void fetchDetail() {
    QaApi.getQaDetail(new AnswerDetailLoadCallback(this), questionId);
  }

  /**
   * The header shows getThumbnails, while openPhotoBrowser passes getImages, so the header and the
   * browser draw from different arrays.
   */
  void bindQuestion(QuestionDTO dto) {
    questionText.setText(dto.getTitle());
    titleView2.setText("问答详情");
    avatarView.setImageURI(Uri.parse(dto.getAvatar()));

    SimpleDraweeView[] inflateImgs = new SimpleDraweeView[4];
    inflateImgs[0] = imageOne;
    inflateImgs[1] = imageTwo;
    inflateImgs[2] = imageThree;
    inflateImgs[3] = imageFour;

    ImageHelper.showImageGrid(dto.getThumbnails(), inflateImgs, imageLayout);

    timeText.setText(DateUtil.formatRelativeTime(
        DateUtil.formatMillis(DateUtil.DATE_TIME_FORMAT, dto.getCreatedAt()), 7));
    nickText.setText(dto.getNick());

    // The list is cleared only when the inherited hasFooter flag is set; otherwise the answers are
    // added to whatever the adapter already holds.
    if (hasFooter) {
      adapter.clear();
    }
    // A null or empty answer list adds nothing.
    if (dto.getAnswerList() != null && dto.getAnswerList().size() > 0) {
      adapter.addAll(dto.getAnswerList());
    }
  }

}
