/*
 * Builds the list requests for HomeFragment and runs them through SyncRequestBatch, returning
 * their responses for ProductListCallback. A refresh fetches products, vouchers and the current
 * coupon page, while a load-more fetches only the coupon page.
 */
package com.dorlenor.fragment;

import com.dorlenor.activity.intent.SyncRequestBatch;
import com.dorlenor.gateway.api.GoodsApi;
import com.dorlenor.gateway.bean.BaseApiQuery;
import com.android.volley.Request;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;
import java.util.concurrent.Callable;

class ProductListLoadTask implements Callable {
    final HomeFragment fragment;
    final boolean refresh;

    ProductListLoadTask(HomeFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public Object call() throws Exception {
        return loadProtocols();
    }

    public List<ResponseProtocol> loadProtocols() throws Exception {
        // Products and vouchers always ask for their first page (vouchers with a size of 15),
        // because only the coupon list pages.
        Request productRequest = GoodsApi.listProducts(0, fragment);
        Request voucherRequest = GoodsApi.listVouchers(new BaseApiQuery(0, 15), fragment);
        // Coupons use the fragment's offset, which PagedListFragment sets to 0 on refresh and
        // otherwise to the page after the last coupon page that arrived.
        Request couponRequest = GoodsApi.listDealerStoreCoupons(fragment.offset, fragment);
        // All three requests are built in both cases; only the set passed to performBatch differs.
        if (!refresh) {
            return SyncRequestBatch.performBatch(couponRequest);
        } else {
            return SyncRequestBatch.performBatch(productRequest, voucherRequest, couponRequest);
        }
    }
}
