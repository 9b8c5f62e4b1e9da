package cn.veltezo.nbooking.stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * A login of the backend: a supplier's staff account (name and password) or a conference
 * attendee (phone and SMS code), with what its login returns (seed.json).
 */
public class Account {
    public final String loginName;
    /**
     * Null for a conference attendee, who logs in with an SMS code.
     */
    public String password;
    /**
     * agencyId, name, fullName, isAdmin, isWeakPassword, the permission flags and pushState.
     */
    public final JSONObject info;

    /**
     * The device that the last login bound (pushes go to it); cleared by logout.
     */
    volatile String deviceToken;
    volatile String deviceType;
    /**
     * "1" Chinese or "2" English, as the app last switched it.
     */
    volatile String languageType;

    Account(String loginName, String password, JSONObject info) {
        this.loginName = loginName;
        this.password = password;
        this.info = info;
    }

    /**
     * The login's data (model/entity/AgencyInfo): the info with the session token and flags.
     */
    JSONObject agencyInfo(String token) {
        JSONObject data = new JSONObject(true);
        data.put("JSESSIONIDADMIT", token);
        data.put("loginName", loginName);
        for (String key : info.keySet()) {
            if (!key.equals("permissions")) {
                data.put(key, info.get(key));
            }
        }
        data.putAll(info.getJSONObject("permissions"));
        data.put("securityFlag", 0);
        return data;
    }

    public String deviceToken() {
        return deviceToken;
    }
}
