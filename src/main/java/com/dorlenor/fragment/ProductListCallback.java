/*
 * Consumes the batch of list responses that ProductListLoadTask loads for HomeFragment and fills
 * its adapter2. Each response is routed by its URL: product and voucher lists parse into
 * CommonListDTO and coupon lists into DiscountItem. Successful parts are appended in the order the
 * batch returns them. The refresh flag decides whether the old rows are cleared first.
 */
package com.dorlenor.fragment;

import bolts.Continuation;
import bolts.Task;

import com.dorlenor.gateway.bean.CommonListDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.ResponseProtocol;

import java.util.Iterator;
import java.util.List;

class ProductListCallback implements Continuation {
    final HomeFragment fragment;
    final boolean refresh;

    ProductListCallback(HomeFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public Object then(Task mListTask) throws Exception {
        return handleResponses(mListTask);
    }

    public Void handleResponses(Task<List<ResponseProtocol>> mListTask) throws Exception {
        // Both loading indicators are dismissed before any response is read.
        fragment.finishRefresh();
        fragment.loadingView.hideNow();

        List<ResponseProtocol> parts = mListTask.getResult();
        Iterator<ResponseProtocol> iterator = parts.iterator();
        // Only a refresh clears the rows. A load-more batch holds just the coupon page and appends
        // to what is already shown.
        if (refresh)
            fragment.adapter2.clear();
        while (iterator.hasNext()) {
            ResponseProtocol protocol2 = iterator.next();
            if (protocol2.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
                List dtos;
                // The first product item is flagged with setFirst(1) whenever the product list is
                // non-empty.
                if (protocol2.getUrl().contains("/api/list/productGood")) {
                    dtos = fragment.gson.fromJson(protocol2.getData(), new ProductGoodTypeToken(this).getType());
                    if (dtos != null && !dtos.isEmpty())
                        ((CommonListDTO) dtos.get(0)).setFirst(1);
                } else if (protocol2.getUrl().contains("/api/list/voucherGood")) {
                    dtos = fragment.gson.fromJson(protocol2.getData(), new VoucherGoodTypeToken(this).getType());
                    // The first voucher is flagged only while adapter2 is still empty. So if
                    // products were added earlier in the same batch, e.g. 3 products then 2
                    // vouchers, only the first product carries the flag.
                    if (fragment.adapter2.getItems().isEmpty() && dtos != null && !dtos.isEmpty())
                        ((CommonListDTO) dtos.get(0)).setFirst(1);
                } else if (protocol2.getUrl().contains("/api/list/dealerStoreCouponGood")) {
                    dtos = fragment.gson.fromJson(protocol2.getData(), new CouponGoodTypeToken(this).getType());
                } else {
                    dtos = null;
                }
                // A response with an unrecognised URL leaves dtos null and adds nothing.
                if (dtos != null && !dtos.isEmpty())
                    fragment.adapter2.addAll(dtos);
                // Only the coupon list pages, so only it decides pull-up loading. A null coupon
                // list disables it; otherwise isFullPage compares the count with 15 and advances
                // the next coupon page.
                if (protocol2.getUrl().contains("/api/list/dealerStoreCouponGood")) {
                    fragment.refreshView.setPullLoadEnabled(dtos != null ? fragment.isFullPage(dtos.size()) : false);
                }
            } else
                ToastUtils.show(fragment.getActivity(), protocol2.getMsg() + "error");
        }

        // Each failed part only shows a toast with its message, and the loop still processes the
        // remaining parts of the batch.
        return null;
    }
}
