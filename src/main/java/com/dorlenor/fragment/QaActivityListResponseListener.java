/*
 * Response handler for ActivityListFragment's activity list. Each response first ends the refresh.
 * On success it clears the adapter if this was a refresh, then appends the new items and sets
 * pull-load from whether the page came back full. On failure it shows the reload view only during
 * a refresh and toasts a message.
 */
package com.dorlenor.fragment;

import com.dorlenor.gateway.bean.QaActivityDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

class QaActivityListResponseListener implements HttpTools.HttpListener {
    final ActivityListFragment owner;

    QaActivityListResponseListener(ActivityListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        // Called first so the refresh indicator stops on every path, success or failure.
        owner.finishRefresh();
        String dateResult = response.getData();
        switch(response.getCode()) {
            case ResponseProtocol.CODE_COMMON_SUCCESS:
                List<QaActivityDTO> activities = com.ab.j.s.a(dateResult,new QaActivityListTypeToken(this) );
                // Clearing only on refresh lets a load-more response append to the items already
                // shown.
                if (owner.refreshing)
                    owner.adapter.clear();

                // An empty or null list leaves pull-load as it was. After a refresh the adapter is
                // left cleared.
                if (null != activities && activities.size() > 0) {
                    owner.adapter.addAll(activities);
                    owner.refreshView.setPullLoadEnabled(owner.isFullPage(activities.size()));
                }
                break;
            default:
                // A failed load-more keeps the existing items and shows only the toast.
                if(owner.refreshing) owner.reloadView.show();
                ToastUtils.show(owner.getActivity(), response.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        owner.finishRefresh();
        if(owner.refreshing) owner.reloadView.show();
        ToastUtils.show(owner.getActivity(),"网络异常,请稍后再试");
    }
}
