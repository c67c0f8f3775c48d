/*
 * Sends the three steps of a car exam, each as a POST. initExam sends the order and member car
 * ids, saveExamCategory sends one category with its items, and finishExam sends the exam id and
 * memo. Paths here are relative and are expanded by buildUrl, and each relative path is also the
 * tag passed to addRequest.
 */
package com.dorlenor.gateway.api;

import com.dorlenor.gateway.bean.CategoryPostDTO;
import com.dorlenor.gateway.bean.ItemPostDTO;
import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;
import com.norvivia.toolbox.MultipartContent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CarExamApi extends BaseApi {
    /**
     * Must stay declared above the URL fields that read it, since static fields are initialised in
     * text order.
     */
    private static String carExamBasePath =  "/technicianApi/carExam";
    public static String initExamUrl = String.format(Locale.getDefault(), "%s%s", carExamBasePath, "/initExam");
    public static String saveExamCategoryUrl = String.format(Locale.getDefault(), "%s%s", carExamBasePath, "/saveExamCategory");
    public static String finishExamUrl = String.format(Locale.getDefault(), "%s%s", carExamBasePath, "/finishExam");

    public static void initExam(int orderId, int memberCarId, HttpTools.HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");
        params.put("memberCarId", String.valueOf(memberCarId));
        addRequest(ApiClient.getHttp(Request.Method.POST, buildUrl(initExamUrl), listener, params), initExamUrl, false);
    }

    public static void saveExamCategory(Integer memberCarExamId, CategoryPostDTO categoryPostDTO, HttpTools.HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        Map<String, MultipartContent[]> fileParams = new HashMap<>();
        // String.valueOf on a null Integer gives the text "null" rather than throwing.
        params.put("memberCarExamId", String.valueOf(memberCarExamId));

        params.put("category", categoryPostDTO.getCategory());
        params.put("order", "" + categoryPostDTO.getOrder());
        if (categoryPostDTO.getItems() != null && categoryPostDTO.getItems().length > 0) {
            ItemPostDTO itemPostDTO;
            // Items become numbered keys starting at 1. With two items this sends item1.name
            // through item1.attention and item2.name through item2.attention, plus itemN.newImages
            // only for items whose image array is non-empty.
            for (int i = 0; i < categoryPostDTO.getItems().length; i++) {
                itemPostDTO = categoryPostDTO.getItems()[i];
                params.put("item" + (i + 1) + ".name", itemPostDTO.getName());
                params.put("item" + (i + 1) + ".result", itemPostDTO.getResult());
                params.put("item" + (i + 1) + ".suggestion", itemPostDTO.getSuggestion());
                params.put("item" + (i + 1) + ".attention", String.valueOf(itemPostDTO.getAttention()));

                if (itemPostDTO.getNewImages() != null && itemPostDTO.getNewImages().length > 0) {
                    fileParams.put("item" + (i + 1) + ".newImages", itemPostDTO.getNewImages());
                }
            }
        }
        // Images travel in the separate fileParams map given to this getHttp overload, while text
        // fields stay in params.
        addRequest(ApiClient.getHttp(Request.Method.POST, buildUrl(saveExamCategoryUrl), params, null, fileParams, listener),
                saveExamCategoryUrl, false);
    }

    public static void finishExam(Integer memberCarExamId, String type, String memo, int result, HttpTools.HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("memberCarExamId", String.valueOf(memberCarExamId));
        params.put("memo", memo);
        addRequest(ApiClient.getHttp(Request.Method.POST, buildUrl(finishExamUrl), listener, params), finishExamUrl, false);
    }
}
