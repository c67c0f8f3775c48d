/*
 * Handles the store list reply for StoreListActivity. Refreshing stops first on every path. On
 * success the stores field of the JSON data is turned into a list and added to the store adapter.
 * Failures show a short toast.
 */
package com.dorlenor.activity.address;

import android.widget.Toast;

import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class StoreListResponseListener implements HttpTools.HttpListener {

    final StoreListActivity activity;

    StoreListResponseListener(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        activity.stopRefresh();
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            try {
                JSONObject jsonObject = new JSONObject(response.getData());
                String stores = "";
                // A missing or null stores field leaves stores as an empty string, which is still
                // passed on to the list conversion.
                if (!jsonObject.isNull("stores")) {
                    stores = jsonObject.getString("stores");
                }
                List storeDTOs = com.ab.j.s.a(stores, new StoreListTypeToken(this));
                // The adapter is emptied before adding only when the activity's hasFooter flag is
                // set, and otherwise it is left as it is.
                if (activity.hasFooter) {
                    activity.storeAdapter.clear();
                }
                // A null or empty list changes neither the adapter's contents nor the pull-load
                // setting.
                if (storeDTOs != null && !storeDTOs.isEmpty()) {
                    activity.storeAdapter.addAll(storeDTOs);
                    // Loading more on pull-up stays on only while a page comes back full.
                    activity.pullToRefreshView.setPullLoadEnabled(activity.isPageFull(storeDTOs.size()));
                }
            } catch (JSONException e) {
            }

        } else {
            // The failure toast puts the server's message into its text, formatted with the
            // default locale.
            Toast.makeText(activity, String.format(Locale.getDefault(), "获取优惠商家失败,%s", response.getMsg()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        activity.stopRefresh();
        Toast.makeText(activity, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
