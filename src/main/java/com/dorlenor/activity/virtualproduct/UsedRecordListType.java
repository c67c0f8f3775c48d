/*
 * Gson type token that parses a JSON list of voucher use records; it holds the
 * UsedRecordResponseCallback that creates it.
 */
package com.dorlenor.activity.virtualproduct;

import com.dorlenor.gateway.bean.VoucherUseRecordDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** 卡券使用记录 */
class UsedRecordListType extends TypeToken<List<VoucherUseRecordDTO>> {

    final UsedRecordResponseCallback callback;

    UsedRecordListType(UsedRecordResponseCallback callback) {
        this.callback = callback;
    }
}
