package cn.veltezo.nbooking.fragment.http;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Key/value request parameters: a query string for GET, a form body for POST, or a multipart body
 * once a file is put.
 */
public class AjaxParams {
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private final Map<String, File> fileParams = new LinkedHashMap<>();

    /**
     * With true the session pair (JSESSIONIDADMIT and loginName from NB-LOGIN-INFO) is filled in
     * first, as ObjectParams does; a later put of either key replaces it.
     */
    public AjaxParams(boolean withSession) {
        if (withSession) {
            put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(NbookingApp.getInstance()));
            put("loginName", SharedPreferencesHelper.getLoginName(NbookingApp.getInstance()));
        }
    }

    /**
     * A null key or value is dropped.
     */
    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) {
        if (key != null && file != null) {
            fileParams.put(key, file);
        }
    }

    /**
     * The url with every string param added to its query, UTF-8 percent-encoded.
     */
    public String getUrlWithQueryString(String url) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /**
     * application/x-www-form-urlencoded, or multipart/form-data when a file was put.
     */
    public RequestBody getRequestBody() {
        if (fileParams.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            return builder.build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, File> entry : fileParams.entrySet()) {
            File file = entry.getValue();
            builder.addFormDataPart(entry.getKey(), file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        return builder.build();
    }
}
