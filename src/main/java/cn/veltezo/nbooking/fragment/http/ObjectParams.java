/*
 * Builds request payloads as Base64 text of Gson JSON, either from a key/value map or from one
 * whole object. The map starts out seeded with the saved JSESSIONIDADMIT and loginName values. put
 * and get work on that map. setObjectParams switches the instance to whole-object mode, and from
 * then on toString and getRequsetBody encode that object instead of the map. getRequsetBody wraps
 * the toString output in an OkHttp body of type application/octet-stream.
 */
package cn.veltezo.nbooking.fragment.http;

import android.util.Base64;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * JSON格式的序列化参数
 */
public class ObjectParams {
    protected ConcurrentHashMap<String, Object> urlParams;
    protected Object objectParams;
    protected boolean isFullObject = false;
    private static final String charsetName = "UTF-8";

    public ObjectParams() {
        init();
    }

    public void setObjectParams(Object o) {
        // The flag is set before init, so init resets objectParams and leaves the map built at
        // construction untouched.
        this.isFullObject = true;
        init();
        // With a null argument objectParams stays a bare Object, which Gson writes as {}.
        if (o != null) {
            objectParams = o;
        }
    }

    public Object get(String key) {
        return urlParams.get(key);
    }

    public void put(String key, Object value) {
        // Null keys or values are dropped silently; ConcurrentHashMap rejects nulls, so passing
        // them on would throw.
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public RequestBody getRequsetBody() {
        return RequestBody.create(MediaType.parse("application/octet-stream"), toString());
    }

    private void init() {
        if (isFullObject) {
            objectParams = new Object();
        } else {
            urlParams = new ConcurrentHashMap<>();
            urlParams.put("JSESSIONIDADMIT", SharedPreferencesHelper.getJSESSIONIDADMIT(NbookingApp.getInstance()));
            urlParams.put("loginName", SharedPreferencesHelper.getLoginName(NbookingApp.getInstance()));
        }
    }

    @Override
    public String toString() {
        String result = null;
        Gson gson = new Gson();
        try {
            if (isFullObject) {
                result = Base64.encodeToString(gson.toJson(objectParams).getBytes(charsetName), Base64.NO_WRAP);
            } else {
                result = Base64.encodeToString(gson.toJson(urlParams).getBytes(charsetName), Base64.NO_WRAP);
            }
        } catch (Exception e) {
            // On any failure result stays null, so toString returns null.
            e.printStackTrace();
        }
        return result;
    }
}
