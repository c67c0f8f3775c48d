/*
 * Profile screen that fills phone, nickname, sex and avatar from the member info in AppSettings
 * and lets the user change them. Nickname and phone are edited in child activities whose results
 * come back through onActivityResult; sex is chosen in a dialog; the avatar is taken by camera or
 * album through ImagePicker and uploaded at once. The title bar's right button saves nickname and
 * sex through MemberApi, and the modified flag makes leaving with unsaved edits prompt for a save.
 * One UserCenterClickListener routes all taps, including those inside the dialogs it builds.
 */
package com.dorlenor.activity.user;

import com.reactive.ApiObservable;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.address.AddressControlActivity;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.config.AppSettings;
import com.dorlenor.config.EventNames;
import com.dorlenor.fragment.UserFragment;
import com.dorlenor.gateway.api.MemberApi;
import com.dorlenor.gateway.bean.MemInfo;
import com.dorlenor.gateway.enums.AddressType;
import com.dorlenor.model.ImageItem2;
import com.dorlenor.model.ImagePicker;
import com.dorlenor.tools.MemoryCache;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.DialogUtils;
import com.dorlenor.util.ImageHelper;
import com.dorlenor.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class UserDataCenterActivity extends BaseActivity implements EventNames {

    private RelativeLayout phoneLayout;
    private TextView phoneText;
    private TextView nickNameText;
    private TextView sexText;
    private RelativeLayout addressControlLayout;
    private TextView addressControlText;
    private RelativeLayout headImageLayout;
    private TextView cameraText;
    private TextView albumText;
    private RelativeLayout sexLayout;
    private TextView nickSexText;
    private RelativeLayout nickNameLayout;
    /**
     * Created with cropping on in onCreate; onActivityResult hands it every request code other
     * than 1 and 3.
     */
    ImagePicker photoPicker;
    /**
     * Set by a sex choice or by opening the nickname editor; read by isEmptyAllowed to decide
     * whether to ask before leaving.
     */
    private boolean modified = false;
    ImageView avatarImage;
    /**
     * Request code for the nickname editor; the phone editor uses 1, and any other code is treated
     * as a photo result.
     */
    public static final int NICK_REQUEST_CODE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_activity);
        // initViews looks up the views before initData attaches listeners and refreshUserInfo
        // writes into them, so this order must stay.
        initTitleBar();
        initReloadViews();
        initViews();
        initData();
        refreshUserInfo();
        photoPicker = new ImagePicker(this);
        photoPicker.setCropEnabled(true);
        MobclickAgent.onEvent(this, "mine_info");
    }

    private void refreshUserInfo() {
        // Fields that are empty in the stored info leave the layout's default text in place.
        MemInfo info = AppSettings.getInstance().getMemInfo();
        if (!TextUtils.isEmpty(info.getMobile())) {
            phoneText.setText(info.getMobile());
        }
        if (!TextUtils.isEmpty(info.getNick())) {
            nickNameText.setText(info.getNick());
        }
        if (!TextUtils.isEmpty(info.getGender())) {
            // Gender values other than "male" and "female" leave the sex label untouched.
            if (info.getGender().equals("male")) {
                sexText.setText("男");
            } else if (info.getGender().equals("female")) {
                sexText.setText("女");
            }
        }
        // An empty avatar URL shows the default drawable directly; otherwise ImageHelper loads the
        // URL as a round image and is also given the default drawable.
        if (!StringUtils.isEmpty(info.getAvatar())) {
            ImageHelper.displayRoundImage(avatarImage, info.getAvatar(), R.drawable.default_avatar);
        } else {
            avatarImage.setImageResource(R.drawable.default_avatar);
        }
    }

    @Override
    public boolean isEmptyAllowed() {
        // With unsaved edits a save/don't-save dialog is shown, wired to
        // UserDataCenterSaveListener and CloseActivityClickListener, and true is returned; without
        // edits it returns false and shows nothing.
        if (modified) {
            DialogUtils.showConfirmDialog(this, "温馨提示", "您的信息已经发生变化,是否保存?", "保存", "不保存", new UserDataCenterSaveListener(this), new CloseActivityClickListener(this));
            return true;
        }
        return false;
    }

    @Override
    public void onTitleRightClick() {
        super.onTitleRightClick();
        // initViews gave the right title button the save label, so a tap here saves.
        saveUserInfo();
    }

    public void saveUserInfo() {
        if (!TextUtils.isEmpty(nickNameText.getText())) {
            // An empty nickname blocks saving with a toast. Labels are mapped back to API values:
            // "男" becomes "male", "女" becomes "female", and any other text, such as an unset
            // label, is sent as it is.
            String sex = String.valueOf(sexText.getText());
            if (sex.equals("男")) {
                sex = "male";
            } else if (sex.equals("女")) {
                sex = "female";
            }
            // The loading dialog is kept in the shared loadingDialog field, which the sex and
            // avatar dialogs also use.
            loadingDialog = new LoadingDialog(this).setMessage("正在保存中...");
            loadingDialog.show();
            MemberApi.editMemberInfo(String.valueOf(nickNameText.getText()),sex, new SaveUserInfoResponseListener(this));
        } else {
            ToastUtils.show(this, "用户昵称不能为空!");
        }
    }

    /**
     * When selected is true, the first box is marked selected and the second is not. Both callers
     * pass true with the chosen box first; for example, a female tap calls setSex(true, female,
     * male), so female ends up selected and male does not. dismissLoadingDialog closes the sex
     * dialog, which was stored in loadingDialog.
     */
    public void setSex(boolean selected, CheckBox maleCheckBox, CheckBox femaleCheckBox) {
        femaleCheckBox.setSelected(!selected);
        maleCheckBox.setSelected(selected);
        dismissLoadingDialog();
        modified = true;
        MobclickAgent.onEvent(this, "mine_info_sex");
    }

    public void openCamera() {
        if (photoPicker != null) {
            photoPicker.takePhoto();
        }
    }

    public void openAlbum() {
        photoPicker.pickFromAlbum();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nickname and phone results are applied whenever the intent carries a non-empty value;
        // resultCode is not checked in these two branches.
        if (NICK_REQUEST_CODE == requestCode) {
            if (data != null && !StringUtils.isEmpty(data.getStringExtra("data"))) {
                nickNameText.setText(data.getStringExtra("data"));
            }
        } else if (1 == requestCode) {
            if (data != null && !StringUtils.isEmpty(data.getStringExtra("mobile"))) {
                phoneText.setText(data.getStringExtra("mobile"));
                // A phone change also tells UserFragment to refresh; a nickname change is only
                // sent on save.
                notifyFragmentRefresh();
            }
        } else {
            // Every other request code goes to the picker, which returns null when it has no
            // image; otherwise the thumbnail is uploaded right away, without the save step.
            ImageItem2 imageItem2 = photoPicker.handleResult(requestCode, resultCode, data);
            if (imageItem2 != null) {
                uploadAvatar(imageItem2.getThumbnail());
            }
        }
    }

    public void uploadAvatar(Bitmap pickerBitmap) {
        MemberApi.uploadAvatar(pickerBitmap, new AvatarUploadResponseListener(this));
    }

    final void notifyFragmentRefresh() {
        // Hands MemoryCache an observable keyed by UserFragment's class name, built from
        // UserDataCenterConfirmSubscriber.
        MemoryCache.getInstance().deliverTo(UserFragment.class.getName(), ApiObservable.create(new UserDataCenterConfirmSubscriber(this)));
    }

    @Override
    protected void initViews() {
        // The back icon goes on the left and the save label on the right; the right button leads
        // to onTitleRightClick.
        setTitleBar(getResources().getString(R.string.user_message_title), R.drawable.back_selector, 0, getResources().getString(R.string.save));
        phoneLayout = (RelativeLayout) findViewById(R.id.head_image_phone);
        avatarImage = (ImageView) this.findViewById(R.id.image_head);
        phoneText = (TextView) this.findViewById(R.id.phone_num_data);
        nickNameText = (TextView) this.findViewById(R.id.nick_name_text);
        sexText = (TextView) this.findViewById(R.id.user_sex);
        addressControlLayout = (RelativeLayout) findViewById(R.id.address_control_la);
        addressControlText = (TextView) this.findViewById(R.id.address_control);
        headImageLayout = (RelativeLayout) this.findViewById(R.id.start_head_image);
        cameraText = (TextView) findViewById(R.id.user_camer);
        albumText = (TextView) findViewById(R.id.select_album);
        sexLayout = (RelativeLayout) findViewById(R.id.start_select_sex);
        nickSexText = (TextView) findViewById(R.id.nick_sex_text);
        nickNameLayout = (RelativeLayout) findViewById(R.id.nick_name_la);
    }

    @Override
    protected void initData() {
        // One shared instance handles every view, because it also keeps the sex dialog's
        // checkboxes between the tap that builds the dialog and the tap that picks an option.
        UserCenterClickListener clickListener = new UserCenterClickListener();
        addressControlText.setOnClickListener(clickListener);
        albumText.setOnClickListener(clickListener);
        nickSexText.setOnClickListener(clickListener);
        sexLayout.setOnClickListener(clickListener);
        cameraText.setOnClickListener(clickListener);
        avatarImage.setOnClickListener(clickListener);
        nickNameLayout.setOnClickListener(clickListener);
        headImageLayout.setOnClickListener(clickListener);
        avatarImage.setOnClickListener(clickListener);
        addressControlLayout.setOnClickListener(clickListener);
        phoneLayout.setOnClickListener(clickListener);
    }

    /**
     * Dispatches on the clicked view's id. The four fields hold views of the most recently built
     * sex dialog and are filled only after that dialog has been opened.
     */
    class UserCenterClickListener implements View.OnClickListener {
        final UserDataCenterActivity activity = UserDataCenterActivity.this;
        CheckBox maleCheckBox;
        RelativeLayout maleLayout;
        RelativeLayout femaleLayout;
        CheckBox femaleCheckBox;

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.address_control || v.getId() == R.id.address_control_la) {
                Bundle bunle = new Bundle();
                bunle.putString("title", getResources().getString(R.string.receipt_address_control));
                bunle.putInt("type", AddressType.realAddress.getCode());
                BaseActivity.openActivity(UserDataCenterActivity.this, AddressControlActivity.class, bunle);
            } else if (v.getId() == R.id.start_select_sex) {
                View contentView = getLayoutInflater().inflate(R.layout.setting_sex_dialog, null);
                maleLayout = (RelativeLayout) contentView.findViewById(R.id.sex_male);
                femaleLayout = (RelativeLayout) contentView.findViewById(R.id.sex_female);
                maleCheckBox = (CheckBox) contentView.findViewById(R.id.select_male);
                femaleCheckBox = (CheckBox) contentView.findViewById(R.id.select_female);

                // Registering this listener on the dialog's rows and boxes sends the choice back
                // to this same onClick.
                maleLayout.setOnClickListener(this);
                femaleLayout.setOnClickListener(this);
                maleCheckBox.setOnClickListener(this);
                femaleCheckBox.setOnClickListener(this);

                // The box matching the current label starts checked; an empty label checks
                // neither.
                if (sexText.getText().equals("男")) {
                    maleCheckBox.setChecked(true);
                } else if (sexText.getText().equals("女")) {
                    femaleCheckBox.setChecked(true);
                }
                loadingDialog = new LoadingDialog(UserDataCenterActivity.this).setView(contentView);
                loadingDialog.show();
            } else if (v.getId() == R.id.user_camer) {
                openCamera();
            } else if (v.getId() == R.id.select_album) {
                openAlbum();
            } else if (v.getId() == R.id.sex_male || v.getId() == R.id.select_male) {
                setSex(true, maleCheckBox, femaleCheckBox);
                // saveUserInfo compares this label with "男" and "女", so the string resources must
                // hold exactly those texts for the value to be converted.
                sexText.setText(R.string.user_sex_man);
            } else if (v.getId() == R.id.sex_female || v.getId() == R.id.select_female) {
                setSex(true, femaleCheckBox, maleCheckBox);
                sexText.setText(R.string.user_sex_woman);
            } else if (v.getId() == R.id.nick_name_la) {
                MobclickAgent.onEvent(UserDataCenterActivity.this, "mine_info_nick");
                // The screen is marked modified when the editor opens, even if the nickname comes
                // back unchanged.
                modified = true;
                Bundle bunle = new Bundle();
                // The current nickname goes to the editor as "data", the same key its result is
                // read from.
                if (!TextUtils.isEmpty(nickNameText.getText())) {
                    bunle.putString("data", String.valueOf(nickNameText.getText()));
                }
                BaseActivity.openActivityForResult(UserDataCenterActivity.this, NickEditActivity.class, bunle, NICK_REQUEST_CODE);
            } else if (v.getId() == R.id.start_head_image || v.getId() == R.id.image_head || v.getId() == R.id.icon_right) {
                MobclickAgent.onEvent(UserDataCenterActivity.this, "mine_headimg");
                View contentView = getLayoutInflater().inflate(R.layout.setting_headimage_dialog, null);
                loadingDialog = new LoadingDialog(UserDataCenterActivity.this).setView(contentView);
                loadingDialog.show();
                // Both rows of the avatar dialog get listeners built with this listener.
                contentView.findViewById(R.id.user_camer_album_layout).setOnClickListener(new UserDataCenterFetchClickListener(this));
                contentView.findViewById(R.id.user_album_layout).setOnClickListener(new UserDataCenterRefreshClickListener(this));
            } else if (v.getId() == R.id.head_image_phone) {
                Bundle bunle = new Bundle();
                bunle.putString("mobile", phoneText.getText().toString());
                // Request code 1 marks the phone editor's result in onActivityResult, where its
                // "mobile" extra replaces the shown number.
                BaseActivity.openActivityForResult(UserDataCenterActivity.this, ModifyBindPhoneActivity.class, bunle, 1);
            }
        }
    }
}
