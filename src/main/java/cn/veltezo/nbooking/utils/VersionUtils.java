/*
 * Puts fixed request fields (version "1.8", deviceType "android" and the stored JSESSIONIDADMIT)
 * into the given map and returns that same map; a null map is returned unchanged.
 */
package cn.veltezo.nbooking.utils;

import android.content.Context;

import java.util.Map;

/**
 * 
 * <p>附加固定参数。</p>
 */
public class VersionUtils {
	public static Map<String, Object> process(Map<String, Object> paramasMap,Context mContext) {
		if (null != paramasMap) {
			paramasMap.put("version", "1.8");
			paramasMap.put("deviceType", "android");
			paramasMap.put("JSESSIONIDADMIT",SharedPreferencesHelper.getJSESSIONIDADMIT(mContext));
		}
		return paramasMap;
	}

}
