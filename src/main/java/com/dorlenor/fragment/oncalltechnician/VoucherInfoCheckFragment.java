/*
 * Collects and checks the owner details a technician must enter before a voucher can be used.
 * onCreateView binds the views and onActivityCreated attaches the listeners; showVoucher then
 * takes the check data, fills the product lines and shows only the input rows whose check items
 * are on. Pressing validate runs validateInput on those rows. On a first check the entries are
 * posted through TechnicianVoucherApi with a VoucherInitListener. On later checks each entry must
 * equal the value recorded before, and a full match hands the voucher to the VoucherCheckListener
 * as a Bundle. The close button reports a dismissal.
 */
package com.dorlenor.fragment.oncalltechnician;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.gateway.api.TechnicianVoucherApi;
import com.dorlenor.gateway.bean.TechnicianVoucherCheckDataDTO;
import com.dorlenor.gateway.bean.TechnicianVoucherCheckDataPostDTO;
import com.dorlenor.gateway.bean.TechnicianVoucherDTO;
import com.dorlenor.gateway.enums.BonusConditionType;
import com.dorlenor.tools.MaskTransformationMethod;
import com.dorlenor.util.KeyboardUtils;
import com.dorlenor.util.PhoneValidator;
import com.dorlenor.util.StringUtils;

import java.util.List;

public class VoucherInfoCheckFragment extends Fragment implements View.OnClickListener {
    private ImageButton closeButton;
    private TextView noticeText;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText vehicleNumEdit;
    private EditText carNumEdit;
    private LinearLayout identityLayout;
    private LinearLayout phoneLayout;
    private LinearLayout vehicleLayout;
    private LinearLayout carNumLayout;
    private LinearLayout ownersInfoLayout;
    private TextView productName;
    private TextView productPrice;
    private LinearLayout kmLayout;
    private EditText kmEdit;
    TextView errorText;
    Button validateButton;

    /**
     * Set by showVoucher. onClick reads its first-check flag and its voucher, so showVoucher must
     * run before validate is pressed.
     */
    TechnicianVoucherCheckDataDTO checkData;
    /**
     * Taken from checkData. Each item has a name that is matched against BonusConditionType
     * labels, a check flag and a recorded value.
     */
    private List<TechnicianVoucherCheckDataDTO.VoucherCheckItem> checkItems;

    /**
     * These hold the entries accepted by validateInput and are kept across clicks. A hidden row
     * leaves its field at its last value or null. The car serial and plate are stored in upper
     * case.
     */
    private String userIdCard;
    private String userMobile;
    private String userCarSerial;
    private String userPlate;
    private String kilometrage;

    /**
     * May be null; every call to it is guarded.
     */
    VoucherCheckListener listener;
    /**
     * Non-null when the check belongs to an order. It makes the close button visible and is copied
     * into the result Bundle.
     */
    private Integer orderId;

    public VoucherCheckListener getListener() {
        return listener;
    }

    public void setListener(VoucherCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        bindListeners();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent, so the inflater does not apply the root's layout_ attributes.
        View view = layoutInflater.inflate(R.layout.technician_validate_info_layout,null);
        bindViews(view);
        return view;
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        validateButton.setOnClickListener(this);
        // The mask only changes how the text is drawn; getText still returns the typed characters
        // that validateInput reads.
        carNumEdit.setTransformationMethod(new MaskTransformationMethod());
        vehicleNumEdit.setTransformationMethod(new MaskTransformationMethod());
    }

    private void bindViews(View view) {
        closeButton = (ImageButton) view.findViewById(R.id.close_icon);
        noticeText = (TextView) view.findViewById(R.id.notice);
        nameEdit = (EditText) view.findViewById(R.id.ed_name);
        phoneEdit = (EditText) view.findViewById(R.id.ed_phone);
        vehicleNumEdit = (EditText) view.findViewById(R.id.ed_vehicle_num);
        carNumEdit = (EditText) view.findViewById(R.id.ed_car_num);
        kmEdit = (EditText) view.findViewById(R.id.ed_km);
        productName = (TextView) view.findViewById(R.id.pro_name);
        productPrice = (TextView) view.findViewById(R.id.pro_price);

        errorText = (TextView) view.findViewById(R.id.error);
        validateButton = (Button) view.findViewById(R.id.validate);

        identityLayout = (LinearLayout) view.findViewById(R.id.identity_lay);
        phoneLayout = (LinearLayout) view.findViewById(R.id.phone_lay);
        vehicleLayout = (LinearLayout) view.findViewById(R.id.vehicle_lay);
        carNumLayout = (LinearLayout) view.findViewById(R.id.car_num_lay);
        kmLayout = (LinearLayout) view.findViewById(R.id.km_lay);
        ownersInfoLayout = (LinearLayout) view.findViewById(R.id.ownersinfo_layout);
    }

    /**
     * Must be called after onCreateView because it writes to the bound views.
     */
    public void showVoucher(TechnicianVoucherCheckDataDTO checkData, Integer orderId) {
        this.checkData = checkData;
        this.orderId = orderId;
        // The close button is only ever made visible here and never hidden again, so a later call
        // cannot hide it.
        if (orderId != null) {
            closeButton.setVisibility(View.VISIBLE);
        }

        TechnicianVoucherDTO voucherDto = checkData.getVoucher();
        // A null voucher leaves the product and notice texts unchanged.
        if (voucherDto != null) {
            productName.setText("商品名称: " + voucherDto.getTitle());
            productPrice.setText("商品价格: ¥" + voucherDto.getSalePrice());
            noticeText.setText("凭证号:" + voucherDto.getCode() + "可用");
        }

        checkItems = checkData.getCheckItems();
        ownersInfoLayout.setVisibility(View.VISIBLE);

        // Every row is hidden first, so a repeated call does not leave stale rows and only checked
        // items show. For example, user_mobile checked and user_plate unchecked shows only the
        // phone row.
        identityLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.GONE);
        vehicleLayout.setVisibility(View.GONE);
        carNumLayout.setVisibility(View.GONE);
        kmLayout.setVisibility(View.GONE);

        // checkItems must be non-null here. An empty list, or names that match no label, leave
        // every row hidden, and validateInput then accepts without reading any field.
        for(TechnicianVoucherCheckDataDTO.VoucherCheckItem checkItem : checkItems) {
            if (!checkItem.isCheck()) {
                continue;
            }

            if (BonusConditionType.user_card_id.getLabel().equals(checkItem.getName())) {
                identityLayout.setVisibility(View.VISIBLE);
            } else if (BonusConditionType.user_mobile.getLabel().equals(checkItem.getName())) {
                phoneLayout.setVisibility(View.VISIBLE);
            } else if (BonusConditionType.user_car_serial.getLabel().equals(checkItem.getName())) {
                vehicleLayout.setVisibility(View.VISIBLE);
            } else if (BonusConditionType.user_plate.getLabel().equals(checkItem.getName())) {
                carNumLayout.setVisibility(View.VISIBLE);
            } else if (BonusConditionType.kilometrage_interval.getLabel().equals(checkItem.getName())) {
                kmLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_icon: {
                // Any error text is cleared before the dismissal is reported.
                errorText.setText("");
                if (listener != null) {
                    listener.onVoucherDismissed();
                }
            } break;
            case R.id.validate: {
                KeyboardUtils.hideKeyboard(getActivity());
                errorText.setText("");
                if (validateInput()) {
                    // The button is disabled to block a second submit. A mismatch below re-enables
                    // it, while on the first-check path this method leaves it disabled.
                    validateButton.setClickable(false);
                    // getIsFirstCheck is a Boolean, and null counts as not first, so a null flag
                    // leads to the comparison against recorded values.
                    if (checkData.getIsFirstCheck() != null && checkData.getIsFirstCheck()) {
                        TechnicianVoucherDTO voucherDto = checkData.getVoucher();
                        TechnicianVoucherCheckDataPostDTO postDto = buildPostDto(voucherDto);
                        // The entered values are posted, and the same postDto and voucherDto are
                        // handed to VoucherInitListener together with this fragment.
                        TechnicianVoucherApi.initCheckData(postDto,
                                new VoucherInitListener(this, postDto, voucherDto));
                    } else {
                        TechnicianVoucherDTO voucherDto = checkData.getVoucher();

                        // Items are checked in list order, and the first mismatch stops with its
                        // own message. For example, a recorded mobile that differs from the entry
                        // shows the mobile error and makes the button clickable again.
                        for(TechnicianVoucherCheckDataDTO.VoucherCheckItem checkItem : checkItems) {
                            if (!validateItem(checkItem)) {
                                validateButton.setClickable(true);
                                return;
                            }
                        }

                        // On a full match the voucher goes out as a Bundle; buildBundle returns
                        // null when there is no voucher.
                        if (listener != null) {
                            listener.onVoucherChecked(buildBundle(voucherDto));
                        }
                    }
                }
            } break;
        }
    }

    /**
     * Keys are data for the voucher, km for the kilometrage (which may be null) and orderId when
     * it is set.
     */
    Bundle buildBundle(TechnicianVoucherDTO voucherDto) {
        Bundle bundle = null;
        if (voucherDto != null) {
            bundle = new Bundle();
            bundle.putSerializable("data", voucherDto);
            bundle.putString("km", kilometrage);
            if (orderId != null) {
                bundle.putInt("orderId", orderId);
            }
        }

        return bundle;
    }

    /**
     * Copies each non-empty posted value into the check item of the same name, so a later
     * validateItem compares against it. Kilometrage items are not updated. Returns at once when
     * either the items or postDto are null.
     */
    void fillItemValues(TechnicianVoucherCheckDataPostDTO postDto) {
        if (checkItems == null || postDto == null) {
            return;
        }

        for(TechnicianVoucherCheckDataDTO.VoucherCheckItem checkItem : checkItems) {
            if (BonusConditionType.user_card_id.getLabel().equals(checkItem.getName())) {
                if (!StringUtils.isEmpty(postDto.getUserIdCard())) {
                    checkItem.setValue(postDto.getUserIdCard());
                }
            } else if (BonusConditionType.user_mobile.getLabel().equals(checkItem.getName())) {
                if (!StringUtils.isEmpty(postDto.getUserMobile())) {
                    checkItem.setValue(postDto.getUserMobile());
                }
            } else if (BonusConditionType.user_car_serial.getLabel().equals(checkItem.getName())) {
                if (!StringUtils.isEmpty(postDto.getUserCarSerial())) {
                    checkItem.setValue(postDto.getUserCarSerial());
                }
            } else if (BonusConditionType.user_plate.getLabel().equals(checkItem.getName())) {
                if (!StringUtils.isEmpty(postDto.getUserPlate())) {
                    checkItem.setValue(postDto.getUserPlate());
                }
            }
        }
    }

    /**
     * Unchecked items and kilometrage items always pass. A checked item passes only when the
     * stored entry equals its recorded value exactly, case included. The serial and plate are
     * compared in upper case, the same form buildPostDto sends and fillItemValues stores.
     */
    private boolean validateItem(TechnicianVoucherCheckDataDTO.VoucherCheckItem checkItem) {
        if (checkItem.isCheck()) {
            if (BonusConditionType.user_card_id.getLabel().equals(checkItem.getName())) {
                // The stored entry is the receiver. validateInput sets it whenever this item is
                // checked, because the same check flag makes the identity row visible.
                if (!userIdCard.equals(checkItem.getValue())) {
                    errorText.setText("身份证号和上次不匹配");

                    return false;
                }
            } else if (BonusConditionType.user_mobile.getLabel().equals(checkItem.getName())) {
                if (!userMobile.equals(checkItem.getValue())) {
                    errorText.setText("手机号和上次不匹配");

                    return false;
                }
            } else if (BonusConditionType.user_car_serial.getLabel().equals(checkItem.getName())) {
                if (!userCarSerial.equals(checkItem.getValue())) {
                    errorText.setText("车架号和上次不匹配");

                    return false;
                }
            } else if (BonusConditionType.user_plate.getLabel().equals(checkItem.getName())) {
                if (!userPlate.equals(checkItem.getValue())) {
                    errorText.setText("车牌号和上次不匹配");

                    return false;
                }
            }
        }
        return true;
    }

    @NonNull
    private TechnicianVoucherCheckDataPostDTO buildPostDto(TechnicianVoucherDTO voucherDto) {
        TechnicianVoucherCheckDataPostDTO postDto = new TechnicianVoucherCheckDataPostDTO();
        if (voucherDto != null) {
            postDto.setVoucherId("" + voucherDto.getId());
        }
        if (!StringUtils.isEmpty(userIdCard)) {
            postDto.setUserIdCard(userIdCard);
        }
        if (!StringUtils.isEmpty(userMobile)) {
            postDto.setUserMobile(userMobile);
        }
        if (!StringUtils.isEmpty(userCarSerial)) {
            postDto.setUserCarSerial(userCarSerial.toUpperCase());
        }
        if (!StringUtils.isEmpty(userPlate)) {
            postDto.setUserPlate(userPlate.toUpperCase());
        }
        if (!StringUtils.isEmpty(kilometrage)) {
            postDto.setKilometrage(kilometrage);
        }
        return postDto;
    }

    /**
     * Checks only the visible rows, top to bottom, and stops at the first failure with its
     * message. Each accepted value is stored trimmed. Returns true at once when the owner section
     * is hidden.
     */
    private boolean validateInput() {
        if (ownersInfoLayout.getVisibility() == View.GONE) {
            return true;
        }
        if (identityLayout.getVisibility() == View.VISIBLE) {
            // The identity number is read from nameEdit and needs at least 18 characters after
            // trimming; 17 characters fail.
            String idCardNumber = nameEdit.getText().toString().trim();
            if (idCardNumber.length() < 18) {
                errorText.setText("身份证号码长度小于18位");

                return false;
            }
            userIdCard = idCardNumber;
        }

        if (phoneLayout.getVisibility() == View.VISIBLE) {
            String phoneNum = phoneEdit.getText().toString().trim();
            if (!StringUtils.isMobile(phoneNum)) {
                errorText.setText("请输入正确的手机号");

                return false;
            }
            userMobile = phoneNum;
        }

        if (vehicleLayout.getVisibility() == View.VISIBLE) {
            String vahicleSerialNumber = vehicleNumEdit.getText().toString().trim();
            // The frame number needs at least 17 characters after trimming and is stored in upper
            // case.
            if (vahicleSerialNumber.length() < 17) {
                errorText.setText("车架号长度小于17位");

                return false;
            }
            userCarSerial = vahicleSerialNumber.toUpperCase();
        }

        if (carNumLayout.getVisibility() == View.VISIBLE) {
            String licenseNum = carNumEdit.getText().toString().trim();
            // The plate is checked with PhoneValidator.isValidPlate before being stored in upper
            // case.
            if (!PhoneValidator.isValidPlate(licenseNum)) {
                errorText.setText("无效的车牌号码!");

                return false;
            }
            userPlate = licenseNum.toUpperCase();
        }

        if (kmLayout.getVisibility() == View.VISIBLE) {
            String km = kmEdit.getText().toString().trim();
            // The mileage only has to be non-empty; its format is not checked here.
            if (StringUtils.isEmpty(km)) {
                errorText.setText("请输入里程数!");
                return false;
            }
            kilometrage = km;
        }

        return true;
    }

    /**
     * onVoucherChecked receives the Bundle from buildBundle, which is null when there is no
     * voucher, and onVoucherDismissed follows a tap on the close button.
     */
    public interface VoucherCheckListener {
        public void onVoucherChecked(Bundle bundle);

        void onVoucherDismissed();
    }
}
