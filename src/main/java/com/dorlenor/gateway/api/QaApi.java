/*
 * Reads question-and-answer lists, details and searches, and posts answers and new questions. Most
 * calls build a URL from apiBaseUrl and a path and queue it with addRequest. askQuestion instead
 * fills an m with the member header, text fields and encoded images and hands it to l's b.
 * searchQa blocks on an observable and returns the parsed list. List calls share a page size of
 * 15, and three calls tag requests with their path stripped of slashes.
 */
package com.dorlenor.gateway.api;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.ab.f.l;
import com.ab.f.m;
import com.ab.f.n;
import com.dorlenor.application.UIApplication;
import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.bean.QuestionDTO;
import com.dorlenor.gateway.bean.QuestionPostDTO;
import com.dorlenor.util.FileUtils;
import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;
import com.norvivia.toolbox.KeyValueMap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class QaApi extends BaseApi {

    protected static final String qaListPath = "/api/qa/list";
    protected static final String qaListBaPath = "/api/qa/listBa";
    protected static final String qaListExpertPath = "/api/qa/listExpert";
    protected static final String qaListFeaturesPath = "/api/qa/listFeatures";
    protected static final String qaDetailPath = "/api/qa/q/";
    protected static final String qaListFeaturePath = "/api/qa/listFeature/";
    protected static final String myQaQuestionPath = "/api/member/myQa/q";
    protected static final String myQaAnswersPath = "/api/member/myQa/a";
    protected static final String myQaAnswerPath = "/api/member/myQa/answer";
    public static final String askPath = "/api/member/myQa/ask";


    /**
     * Selector values for getQaList; each one picks a single list path.
     */
    public static final int TYPE_QA = 1;
    public static final int TYPE_BA = 2;
    public static final int TYPE_EXPERT = 3;
    public static final int TYPE_MY_QUESTIONS = 4;
    public static final int TYPE_MY_ANSWERS = 5;

    public static void getQaList(HttpTools.HttpListener listener, int type, int page) {
        // A type other than the five constants leaves the path empty, so the request goes to
        // apiBaseUrl itself with an empty tag.
        String path = "";
        if (type == TYPE_QA) {
            path = qaListPath;
        } else if (type == TYPE_BA) {
            path = qaListBaPath;
        } else if (type == TYPE_EXPERT) {
            path = qaListExpertPath;
        } else if (type == TYPE_MY_QUESTIONS) {
            path = myQaQuestionPath;
        } else if(type == TYPE_MY_ANSWERS)
        {
            path = myQaAnswersPath;
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("pageSize", "15");
        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, path);
        // Removing every slash turns "/api/qa/list" into the tag "apiqalist".
        addRequest(ApiClient.getHttp(Request.Method.GET, url, listener, params), path.replaceAll("/",""), true);
    }

    public static void getFeatureQaList(HttpTools.HttpListener listener, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("pageSize", "15");
        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, qaListFeaturesPath);
        addRequest(ApiClient.getHttp(Request.Method.GET, url, listener, params), qaListFeaturesPath.replaceAll("/",""), true);
    }

    public static void answerQuestion(String questionId, String data, int answerId, HttpTools.HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("questionId", questionId);
        params.put("data", data);
        // Zero or a negative answerId leaves the field out.
        if(answerId > 0) {
            params.put("answerId", "" + answerId);
        }
        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, myQaAnswerPath);
        addRequest(ApiClient.getHttp(Request.Method.POST, url, listener, params), myQaAnswerPath.replaceAll("/",""), false);
    }

    public static void askQuestion(QuestionPostDTO postDTO, n httpResponseHandler) {
        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, askPath);
        l client = l.a(UIApplication.instance);
        m params = new m();
        try {
            // Every step up to the images runs inside the try. If any step throws, the stack trace
            // is printed and client.b still runs with whatever fields were added before the
            // failure.
            params.a(AppSettings.getInstance().getHeaderMap("x-cby-member"));
            params.a("title", postDTO.getTitle());
            // The boolean goes out as the text "true" or "false".
            params.a("expert", postDTO.isExpert() + "");
            if (!TextUtils.isEmpty(postDTO.getActivityId()))
                params.a("activityId", postDTO.getActivityId());

            Bitmap images[] = postDTO.getImages();
            if (images != null && images.length > 0) {
                Bitmap tmpBitmap = null;
                for (int i = 0; i < images.length; i++) {
                    tmpBitmap = images[i];
                    // A name is drawn for every slot, null ones included, but only non-null
                    // bitmaps are compressed and added.
                    String fileName = FileUtils.randomFileName();
                    if (tmpBitmap != null) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        Bitmap.CompressFormat format;
                        // Opaque images are sent as JPEG with a .jpg name and all others as PNG
                        // with .png, so transparency is kept. The quality of 90 only matters for
                        // JPEG, since Android's PNG compression is lossless and ignores it.
                        if (new BitmapDrawable(images[i]).getOpacity() == PixelFormat.OPAQUE) {
                            format = Bitmap.CompressFormat.JPEG;
                            fileName += ".jpg";
                        } else {
                            format = Bitmap.CompressFormat.PNG;
                            fileName += ".png";
                        }
                        tmpBitmap.compress(format, 90, out);
                        // Each image is added under the same "images" key with its own file name
                        // and bytes.
                        params.a("images", fileName, out.toByteArray());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        client.b(url, params, httpResponseHandler);
    }

    public static void getQaDetail(HttpTools.HttpListener listener, String quesId){
        String url = String.format(Locale.getDefault(), "%s%s%s", apiBaseUrl, qaDetailPath, quesId);
        // The question id follows the trailing slash, and the tag is the bare path.
        addRequest(ApiClient.getHttp(Request.Method.GET, url, listener, null), qaDetailPath, false);
    }

    /**
     * One page of the questions whose text holds the keyword. It waits for the reply, so it runs
     * off the main thread (the search screen's task); a failed search gives no questions.
     */
    public static List<QuestionDTO> searchQa(String keyword, int page) {
        KeyValueMap<String, String> params = new KeyValueMap<>();
        params.put("keyword", keyword);
        params.put("page", "" + page);
        params.put("pageSize", "15");
        String url = String.format(Locale.getDefault(), "%s%s", apiBaseUrl, qaListPath);
        // toBlocking().first() holds the calling thread until the observable emits its first
        // reply.
        ResponseProtocol reply = http.getObserbableHttp(Request.Method.GET, url, getMemberHeaders(), params)
                .toBlocking().first();
        // Any code other than CODE_COMMON_SUCCESS yields a fresh empty list rather than null.
        if (reply.getCode() != ResponseProtocol.CODE_COMMON_SUCCESS) {
            return new ArrayList<>();
        }
        return com.ab.j.s.a(reply.getData(), new TypeToken<List<QuestionDTO>>() {});
    }

    public static void getQaListByFeature(HttpTools.HttpListener listener, String keyword, int page){
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("pageSize", "15");
        // keyword is placed into the URL as given, right after "/api/qa/listFeature/", and is also
        // used as the request's tag.
        String url = String.format(Locale.getDefault(), "%s%s%s", apiBaseUrl, qaListFeaturePath, keyword);
        addRequest(ApiClient.getHttp(Request.Method.GET, url, listener, params), keyword, false);
    }
}
