/*
 * Handles a tap on a district row by building a bundle that names the tapped area. It then either
 * opens the address list with that bundle or returns it to the caller as the activity result.
 */
package com.dorlenor.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.bean.CityArea;

class CityAreaClickListener implements View.OnClickListener {
    final CityArea area;
    final CityAreaAdapter adapter;

    CityAreaClickListener(CityAreaAdapter adapter, CityArea item) {
        this.adapter = adapter;
        this.area = item;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Province and city are fixed values here, and only the district id comes from the tapped
        // area.
        bundle.putInt("provinceid", 30);
        bundle.putInt("cityid", 0);
        bundle.putInt("districtid", area.getId());
        // The owning activity's returnData flag picks the branch, and only the return path adds
        // districtName.
        if (!adapter.activity.returnData) {
            //跳转如地址列表
            BaseActivity.openActivity(adapter.activity, SelectAddressActivity.class, bundle);
        } else {
            //返回上页数据
            bundle.putString("districtName", area.getName());
            Intent intent = new Intent();
            intent.putExtras(bundle);
            adapter.activity.setResult(Activity.RESULT_OK, intent);

            BaseActivity.closeActivity(adapter.activity);
        }
    }
}
