/*
 * Sends the member's car and maintenance-record requests: listing, reading, creating, editing and
 * deleting cars, and listing, reading, creating, updating and deleting maintenance records. Most
 * methods build a URL from apiBaseUrl plus a path constant, fill a string map and let
 * ApiClient.getHttp build a Volley request, which addRequest then submits under a tag taken from
 * the path. Uploads with photos come in two forms. createMaintenance and updateMaintenance build
 * Volley multipart requests with parts from buildMaintenanceImages. postMaintenance and
 * updateMaintenanceAsync go through com.ab.f.l with a com.ab.f.m built by buildMaintenanceParams.
 * Both image builders encode each bitmap the same way: JPEG when opaque, PNG otherwise.
 */
package com.dorlenor.gateway.api;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.dorlenor.application.UIApplication;
import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.bean.MaintenancePostDTO;
import com.dorlenor.gateway.bean.MemberCarDTO;
import com.dorlenor.util.FileUtils;
import com.android.volley.Request;
import com.norvivia.protocol.HttpTools;
import com.norvivia.toolbox.MultipartContent;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 我的车相关api
 */
public class MyCarApi extends BaseApi {
    protected static final String myCarsPath = "/api/member/myCars";
    protected static final String createCarPath = "/api/member/myCar/create";
    protected static final String editCarPath = "/api/member/myCar/edit/";
    protected static final String deleteCarPath = "/api/member/myCar/delete/";
    /**
     * carBasePath, carMaintenancePath and carRootPath hold the same string; the trailing slash
     * lets a car id be appended directly.
     */
    protected static final String carBasePath = "/api/member/myCar/";
    protected static final String carMaintenancePath = "/api/member/myCar/";
    protected static final String carRootPath = "/api/member/myCar/";
    /**
     * Positional format: argument 1 is the car id and argument 2 the maintenance id, so (7, 42)
     * gives "/api/member/myCar/7/mt/edit/42"; the delete format below works the same way.
     */
    protected static final String editMaintenancePathFormat = "/api/member/myCar/%1$d/mt/edit/%2$d";
    public static final String defaultCarPath = "/api/member/getDefaultCar";
    protected static final String deleteMaintenancePathFormat = "/api/member/myCar/%1$d/mt/delete/%2$d";


    /**
     * Selectors for saveCar: only typeCreate (2) routes to createCar, while typeEdit and any other
     * value route to editCar.
     */
    public static final int typeEdit = 1;
    public static final int typeCreate = 2;
    public static void listCars(HttpTools.HttpListener listener) {
        String url = String.format(Locale.getDefault(),"%s%s", apiBaseUrl,myCarsPath);
        Request request = ApiClient.getHttp(Request.Method.GET, url, listener, null);
        // The tag is the path with every slash removed, "apimembermyCars"; createCar and editCar
        // tag their requests the same way.
        addRequest(request,myCarsPath.replaceAll("/",""),false);
    }

    public static void getDefaultCar(HttpTools.HttpListener listener) {
        String url = String.format(Locale.getDefault(),"%s%s", apiBaseUrl,defaultCarPath);
        Request request = ApiClient.getHttp(Request.Method.GET, url, listener, null);
        addRequest(request,defaultCarPath,false);
    }

    public static void createCar(MemberCarDTO memberCarDTO, String boughtAt, HttpTools.HttpListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        // memberCarDTO must not be null here, unlike in editCar, which skips the call. boughtAt
        // comes from the argument, not from the DTO.
        params.put("plate", memberCarDTO.getPlate());
        params.put("seriesId", memberCarDTO.getSeriesId() + "");
        params.put("styleId", memberCarDTO.getStyleId() + "");
        params.put("boughtAt", boughtAt);
        String url = String.format(Locale.getDefault(),"%s%s",apiBaseUrl,createCarPath);
        Request request = ApiClient.getHttp(Request.Method.POST,url,listener,params);
        addRequest(request,createCarPath.replaceAll("/",""),false);
    }

    public static void editCar(
            MemberCarDTO memberCarDTO, String boughtAt, HttpTools.HttpListener listener) {
        // A null DTO sends nothing, and the listener is never called.
        if (null != memberCarDTO) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("plate", memberCarDTO.getPlate());
            params.put("seriesId", memberCarDTO.getSeriesId() + "");
            params.put("styleId", memberCarDTO.getStyleId() + "");
            params.put("boughtAt", boughtAt);
            // Only the edit request carries the kilometrage.
            params.put("kilometrage", memberCarDTO.getKilometrage() + "");
            // The id is appended with %s right after the trailing slash of editCarPath, so id 5
            // gives ".../api/member/myCar/edit/5" and a null id gives ".../edit/null".
            String url = String.format(Locale.getDefault(),
                    "%s%s%s", apiBaseUrl, editCarPath, memberCarDTO.getId());

            Request request = ApiClient.getHttp(
                    Request.Method.POST, url, listener, params);
            addRequest(request, editCarPath.replaceAll("/", ""), false);

        }
    }

    public static void saveCar(int type, MemberCarDTO memberCarDTO, String boughtAt, HttpTools.HttpListener listener) {
        if (type == typeCreate) {
            createCar(memberCarDTO,boughtAt,listener);
        } else {
            editCar(memberCarDTO,boughtAt,listener);
        }
    }

    public static void deleteCar(Integer carId, HttpTools.HttpListener listener) {
        Map<String ,String> params = new HashMap<>();
        // carId is sent both as a form field and in the path, where Locale.US makes car 12
        // ".../api/member/myCar/delete/12".
        params.put("carId", String.valueOf(carId));
        String url = String.format(Locale.US, "%s%s%d", apiBaseUrl, deleteCarPath, carId);
        Request request = ApiClient.getHttp(Request.Method.POST,url,listener,params);
        // Unlike the create and edit tags, this tag keeps its slashes.
        addRequest(request, deleteCarPath, false);
    }

    public static void listMaintenances(int carId, int page,HttpTools.HttpListener listener) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("page", page + "");
        // The page size is fixed at 1000, whatever page is requested.
        param.put("pageSize","1000");
        // Car 7 gives apiBaseUrl + "/api/member/myCar/7/mts".
        String url = String.format(Locale.getDefault(),
                "%s%s%d%s", apiBaseUrl, carBasePath, carId, "/mts");
        Request request = ApiClient.getHttp(
                Request.Method.GET, url, listener, param);
        addRequest(request, carBasePath, false);
    }

    public static void createMaintenance(
            int carId, MaintenancePostDTO maintenancePostDTO, HttpTools.HttpListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, MultipartContent[]> multipartParams = new HashMap<String, MultipartContent[]>();
        String url = String.format(Locale.getDefault(),
                "%s%s%d%s", apiBaseUrl, carRootPath, carId, "/mt/create");
        params.put("maintainAt", maintenancePostDTO.getMaintainAt());
        params.put("kilometrage", maintenancePostDTO.getKilometrage() + "");
        params.put("maintainType", maintenancePostDTO.getMaintainType() + "");
        // The memo field is left out entirely when null or empty.
        if (!TextUtils.isEmpty(maintenancePostDTO.getMemo())) {
            params.put("memo", maintenancePostDTO.getMemo());
        }
        // Adds an "images" entry only when the DTO holds at least one new bitmap.
        multipartParams.putAll(buildMaintenanceImages(maintenancePostDTO));
        // 1 is Volley's Request.Method.POST. The null slot is the array-parameter map, which
        // updateMaintenance fills with reserved image names and which create does not need.
        Request request = ApiClient.getHttp(1,url, params, null, multipartParams, listener);
        addRequest(request, carRootPath, false);
    }

    /**
     * Turns the DTO's new bitmaps into one MultipartContent array stored under "images", each part
     * named "newImages" with a random file name. The array keeps the bitmaps' positions, so a null
     * bitmap leaves a null slot at its index. With a zero-length array the returned map is empty.
     */
    private static Map<String, MultipartContent[]> buildMaintenanceImages(MaintenancePostDTO maintenancePostDTO) {
        Map<String, MultipartContent[]> multipartParams = new HashMap<String, MultipartContent[]>();
        Bitmap[] bitmaps = maintenancePostDTO.getNewImages();
        MultipartContent[] multipartPostDTOs = new MultipartContent[bitmaps.length];
        /************图片处理**********************/
        if (bitmaps != null && bitmaps.length > 0) {
            for (int i = 0; i < bitmaps.length; i++) {
                Bitmap bitmap = bitmaps[i];
                String fileName = FileUtils.randomFileName();
                if (bitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // 检查是否有alpha通道，确定输出文件的格式
                    Bitmap.CompressFormat format;
                    Drawable drawable = new BitmapDrawable(bitmaps[i]);
                    // An OPAQUE drawable is saved as JPEG with a .jpg name; any other opacity uses
                    // PNG with a .png name so that transparency is kept.
                    int opacity = drawable.getOpacity();
                    if (opacity == PixelFormat.OPAQUE) {
                        format = Bitmap.CompressFormat.JPEG;
                        fileName += ".jpg";
                    } else {
                        fileName += ".png";
                        format = Bitmap.CompressFormat.PNG;
                    }
                    // Quality 90 only matters for JPEG; PNG is lossless and ignores it.
                    bitmap.compress(format, 90, baos);
                    byte[] bytes = baos.toByteArray();
                    MultipartContent multipartPostDTO = new MultipartContent("newImages", fileName, bytes);
                    multipartPostDTOs[i] = multipartPostDTO;

                }
            }
            multipartParams.put("images", multipartPostDTOs);
        }
        return  multipartParams;
    }

    /**
     * Posts to the same create URL as createMaintenance, carrying the member header, the fields
     * and the images from buildMaintenanceParams; the outcome goes to responseHandler.
     */
    public static void postMaintenance(int carId,MaintenancePostDTO maintenancePostDTO, com.ab.f.n responseHandler) {
        String url = String.format(Locale.US, "%s%s%d%s", apiBaseUrl, carRootPath, carId, "/mt/create");
        com.ab.f.l asyncClient = com.ab.f.l.a(UIApplication.getInstance());
        com.ab.f.m requestParams = buildMaintenanceParams(maintenancePostDTO);
        asyncClient.b(url, requestParams, responseHandler);
    }

    public static com.ab.f.m buildMaintenanceParams(MaintenancePostDTO maintenancePostDTO) {
        com.ab.f.m params = new com.ab.f.m();
        try {
            // The "x-cby-member" header values from AppSettings are added before any form field.
            Map<String, String> headParams = AppSettings.getInstance().getHeaderMap(new String[]{"x-cby-member"});
            params.a(headParams);
            params.a("maintainAt", maintenancePostDTO.getMaintainAt());
            params.a("kilometrage", maintenancePostDTO.getKilometrage() + "");
            params.a("maintainType", maintenancePostDTO.getMaintainType() + "");
            if (!TextUtils.isEmpty(maintenancePostDTO.getMemo())) {
                params.a("memo", maintenancePostDTO.getMemo());
            }
            Bitmap[] bitmaps = maintenancePostDTO.getNewImages();
            /************图片处理**********************/
            if (bitmaps != null && bitmaps.length > 0) {
                for (int i = 0; i < bitmaps.length; i++) {
                    Bitmap bitmap = bitmaps[i];
                    String fileName = FileUtils.randomFileName();
                    if (bitmap != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // 检查是否有alpha通道，确定输出文件的格式
                        Bitmap.CompressFormat format;
                        Drawable drawable = new BitmapDrawable(bitmaps[i]);
                        int opacity = drawable.getOpacity();
                        if (opacity == PixelFormat.OPAQUE) {
                            format = Bitmap.CompressFormat.JPEG;
                            fileName += ".jpg";
                        } else {
                            fileName += ".png";
                            format = Bitmap.CompressFormat.PNG;
                        }
                        bitmap.compress(format, 90, baos);
                        byte[] bytes = baos.toByteArray();
                        // Each image is added on its own under "newImages", and null bitmaps are
                        // skipped without leaving a gap, unlike the position-keeping array of
                        // buildMaintenanceImages.
                        params.a("newImages", fileName, bytes);
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception is printed and the partly filled params are still returned, so the
            // request can go out without the fields or images that came after the failure.
            System.out.println (Log.getStackTraceString(ex));
        }

        return params;
    }

    public static void getMaintenanceDetail(
            int carId, int resourceType, int resourceId, int servId,HttpTools.HttpListener listener) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("resourceType", resourceType + "");
        param.put("resourceId", resourceId + "");
        // servId is sent only when positive, under the lower-case key "servid"; resourceType and
        // resourceId are always sent.
        if (servId > 0) {
            param.put("servid", servId + "");
        }
        String url = String.format(Locale.getDefault(),
                "%s%s%d%s", apiBaseUrl, carRootPath, carId, "/mt/detail");
        Request request = ApiClient.getHttp(
                Request.Method.GET, url, listener, param);
        addRequest(request, carRootPath, false);

    }

    public static void updateMaintenanceAsync(
            int carId, int maintenanceId,MaintenancePostDTO maintenancePostDTO, com.ab.f.n responseHandler) {
        String url = String.format(Locale.getDefault(),
                        "%s%s", apiBaseUrl, String.format(Locale.US, editMaintenancePathFormat, carId, maintenanceId));
        com.ab.f.l asyncClient = com.ab.f.l.a(UIApplication.getInstance());
        // The fields, member header and new images are already in params, so only reservedImages
        // is added here.
        com.ab.f.m params = buildMaintenanceParams(maintenancePostDTO);
        Bitmap[] bitmaps = maintenancePostDTO.getNewImages();
        String[] reservations = maintenancePostDTO.getReservedImages();
        // Reserved image names are joined with commas, so {"a","b","c"} becomes "a,b,c" and a
        // single name is sent unchanged.
        if (reservations != null && reservations.length > 0) {
            String value = "";
            for (int i = 0; i < reservations.length; i++) {
                if ((i + 1) < reservations.length) {
                    value += reservations[i] + ",";
                } else {
                    value += reservations[i];
                }
            }
            params.a("reservedImages", value);
        } else {
            // 当原有图片清空时，修改提交空值
            if (bitmaps.length == 0) {
                // Reached only when nothing is reserved and no new image exists; when new images
                // exist but none are reserved, reservedImages is left out.
                params.a("reservedImages", "");
            }
        }

        asyncClient.b(url, params, responseHandler);
    }

    public static void updateMaintenance(
            int carId, int maintenanceId,MaintenancePostDTO maintenancePostDTO, HttpTools.HttpListener listener) {
        String url = String.format(Locale.getDefault(),
                "%s%s", apiBaseUrl, String.format(Locale.US, editMaintenancePathFormat, carId, maintenanceId));
        Map<String,String> params = new HashMap<String, String>();
        Map<String, String[]> multipartRequestParams = new HashMap<String, String[]>();
        Map<String,MultipartContent[]> multipartParams = new HashMap<String, MultipartContent[]>();

        params.put("maintainAt" , maintenancePostDTO.getMaintainAt());
        params.put("kilometrage", maintenancePostDTO.getKilometrage() + "");
        params.put("maintainType", maintenancePostDTO.getMaintainType() + "");
        // The memo is always sent here, even when empty or null, unlike on create.
        params.put("memo",maintenancePostDTO.getMemo());

        // 拼装上传图片参数
        multipartParams.putAll(buildMaintenanceImages(maintenancePostDTO));

        // 拼装保留图片参数
        Bitmap[] bitmaps = maintenancePostDTO.getNewImages();
        String[] reservations = maintenancePostDTO.getReservedImages();
        if (reservations != null && reservations.length > 0) {
            // Reserved names go as an array parameter rather than the comma-joined string that
            // updateMaintenanceAsync sends.
            multipartRequestParams.put("reservedImages", reservations);
        } else {
            // 当原有图片清空时，修改提交空值
            if (bitmaps.length == 0) {
                // The same rule as the async update: an empty value only when nothing is reserved
                // and no new image exists.
                params.put("reservedImages", "");
            }
        }
        Request request = ApiClient.getHttp(Request.Method.POST, url,params,multipartRequestParams,multipartParams,listener);
        addRequest(request, carRootPath, false);
    }

    public static void deleteMaintenance(int carId, int maintenanceId,HttpTools.HttpListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        // Both ids are sent as form fields as well as in the path.
        params.put("carId", carId+"");
        params.put("maintenanceId", maintenanceId+"");
        String url = String.format(Locale.getDefault(),
                "%s%s", apiBaseUrl, String.format(Locale.US, deleteMaintenancePathFormat, carId, maintenanceId));
        Request request = ApiClient.getHttp(Request.Method.POST, url,listener,params);
        // The tag is the unformatted path template, the same for every car and record.
        addRequest(request, deleteMaintenancePathFormat, false);
    }
}
