/*
 * Opens AddressSearchActivity for result with request code 1, passing the activity's cityCode
 * under the key "cityCode", the value AddressLocationListener stores from a successful fix.
 */
package com.dorlenor.activity.oncallmaintain;

import android.os.Bundle;
import android.view.View;

import com.dorlenor.activity.component.BaseActivity;

class CitySearchClickListener implements View.OnClickListener {

    CitySearchClickListener(ChoiceAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("cityCode", activity.cityCode);
        BaseActivity.openActivityForResult(activity, AddressSearchActivity.class, bundle, 1);
    }

    final ChoiceAddressActivity activity;
}
