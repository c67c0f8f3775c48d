/*
 * Collects an on-call repair request: a concern label that starts as "其他", a free-text description
 * counted against 500 characters, a car and any picked images. On start it loads the member's
 * default car. The title button opens the car chooser with request code 1, and a car it returns
 * replaces the current one. The next button validates the description and car, packs everything
 * into an OncallRepairPostDTO and passes it as "data" to CarConfirmationOrderActivity.
 */
package com.dorlenor.activity.oncallmaintain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.car.ChoiceCarActivity;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.fragment.ChoicePicFragment;
import com.dorlenor.gateway.api.MyCarApi;
import com.dorlenor.gateway.bean.MemberCarDTO;
import com.dorlenor.gateway.bean.OncallRepairPostDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.StringUtils;
import com.dorlenor.view.widget.CarSelectInfoView;
import com.norvivia.protocol.ResponseProtocol;

import java.io.Serializable;
import java.util.ArrayList;

public class DoorMaintenanceActivity extends BaseActivity implements View.OnClickListener, Serializable {

    private Button nextButton;
    private RadioGroup radioGroup;
    private EditText detailInput;
    private TextView numberText;
    private CarSelectInfoView carSelectView;
    private ChoicePicFragment picFragment;
    RadioButton otherRadio;

    /**
     * Rebuilt from scratch on every buildPostDTO call.
     */
    private OncallRepairPostDTO postDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_maintenance_activity);
        initTitleBar();
        // initViews must run before initData, which attaches listeners to the views it finds.
        initReloadViews();
        initViews();
        initData();
        loadData();

    }

    @Override
    protected void initViews() {
        setTitleBar(getResources().getString(R.string.door_maintenance_title), R.drawable.back_selector, 0, "换车");
        nextButton = (Button) findViewById(R.id.next_btn);
        radioGroup = ((RadioGroup) findViewById(R.id.radio_group));
        detailInput = ((EditText) findViewById(R.id.input_detail_problem));
        numberText = ((TextView) findViewById(R.id.text_num));
        carSelectView = ((CarSelectInfoView) findViewById(R.id.select_car_layout));
        picFragment = (ChoicePicFragment) getSupportFragmentManager().findFragmentById(R.id.pic_fragment);
        // The car view starts empty until the default-car request or the chooser supplies a car.
        carSelectView.setMemberCarDTO(null);
        otherRadio = (RadioButton) findViewById(R.id.radio_other);
    }

    @Override
    public void onTitleRightClick() {
        super.onTitleRightClick();
        // Request code 1 matches the check in onActivityResult.
        openActivityForResult(this, ChoiceCarActivity.class, null, 1);
    }

    @Override
    protected void initData() {
        nextButton.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new DoorTypeCheckListener(this));
        // Sets the counter once for the initial text, since the watcher only reacts to later
        // edits.
        updateCounter(detailInput.getText());
        detailInput.addTextChangedListener(new InputTextWatcher(this));
        // The default concern is paired with checking its radio button, which notifies the group
        // listener set just above.
        concern = otherLabel;
        radioGroup.check(otherRadio.getId());
    }

    private final String otherLabel = "其他";

    String concern;

    /**
     * Shows the length over 500; for example, 37 characters display "37/500". Null or empty text
     * shows "0/500". The limit is only displayed here and is not enforced.
     */
    public void updateCounter(CharSequence charSequence) {
        if (StringUtils.isEmpty(charSequence)) {
            numberText.setText(String.valueOf(0) + "/500");
        } else {
            numberText.setText(String.valueOf(charSequence.length()) + "/500");
        }
    }


    @Override
    public void loadData() {
        super.loadData();
        loadingView.show();
        MyCarApi.getDefaultCar(this);
    }

    @Override
    public void onSuccessResponse(ResponseProtocol responseProtocol) {
        super.onSuccessResponse(responseProtocol);
        loadingView.hideNow();
        // Only a success code parses the car; any other code shows the server message and keeps
        // the current car view.
        if (responseProtocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            MemberCarDTO memberCarDTO = gson.fromJson(responseProtocol.getData(), MemberCarDTO.class);
            carSelectView.setMemberCarDTO(memberCarDTO);

        } else {
            ToastUtils.show(this, responseProtocol.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol responseProtocol) {
        super.onErrorResponse(responseProtocol);
        loadingView.hideNow();
        reloadView.hide();
        // The reload view is hidden so the form stays usable, and a generic network toast is
        // shown.
        ToastUtils.show(this, "网络异常,请稍后重试!");
    }

    public OncallRepairPostDTO buildPostDTO() {
        // Fields stay unset when their source is empty: a blank concern, empty text, no car or no
        // picture adapter. Images are the URI list of the picture fragment's adapter.
        postDTO = new OncallRepairPostDTO();
        if (!StringUtils.isBlank(concern)) {
            postDTO.setConcerns(new String[]{concern});
        }
        if (!StringUtils.isEmpty(detailInput.getText())) {
            postDTO.setDescription(detailInput.getText() + "");
        }
        MemberCarDTO carDTO = carSelectView.getMemberCarDTO();
        if (carDTO != null) {
            int carId = carDTO.getId();
            postDTO.setMemberCarId(carId);
        }
        if (picFragment.getAdapter() != null) {
            ArrayList<String> images = picFragment.getAdapter().getUriList();
            postDTO.setImages(images);
        }

        return postDTO;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result with data for code 1 is read, whatever the resultCode; a missing car keeps
        // the current one.
        if (requestCode == 1 && data != null) {
            MemberCarDTO memberCarDTO = (MemberCarDTO) data.getSerializableExtra("data");
            if (memberCarDTO != null) {
                carSelectView.setMemberCarDTO(memberCarDTO);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean validateInput() {
        boolean isValidate = false;
        // Checks run in order and stop at the first failure. The description must be non-empty,
        // then a car must be present with its style set.
        if (StringUtils.isEmpty(detailInput.getText())) {
            ToastUtils.show(this, "请详细描述你的问题!");

        } else if (carSelectView.getMemberCarDTO() == null || carSelectView.isStyleUnset()) {
            ToastUtils.show(this, "请选择车辆或去完善车辆信息!");

        } else {
            isValidate = true;
        }
        return isValidate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                if (validateInput()) {
                    Bundle bundle = new Bundle();
                    // The DTO travels as a Parcelable under "data".
                    bundle.putParcelable("data", buildPostDTO());
                    openActivity(this,CarConfirmationOrderActivity.class, bundle);
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
