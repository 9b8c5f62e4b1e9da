/*
 * Stand-in for the Umeng share SDK (not served by any registry; a share service is not rebuilt).
 * It hands out one share controller per descriptor, as the app asks for them.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
    private static final Map<String, UMSocialService> SERVICES = new HashMap<>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = SERVICES.get(descriptor);
        if (service == null) {
            service = new UMSocialService(descriptor);
            SERVICES.put(descriptor, service);
        }
        return service;
    }
}
