package cn.veltezo.nbooking.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class VolleyHelper {

	/**
	 * 
	 * @param json 形如 {"success":true,"data":{"errorCode":0,"msg":""}}
	 * @return success 字段的值
	 */
	public static boolean isSuccess(String json) {
		JSONObject fullObj = JSON.parseObject(json);
		// The response must carry success. Unboxing a missing value throws NullPointerException.
		return fullObj.getBoolean("success");

	}
	/**
	 * 
	 * @param json 形如 {"success":true,"data":{"errorCode":0,"msg":""}}
	 * @return 成功时为 data 字段的字符串，否则为 "{}"
	 */
	public static String parseApiResult(String json) {

		JSONObject fullObj = JSON.parseObject(json);
		String result;
		// On failure the data field is ignored and an empty object string is returned.
		if(fullObj.getBoolean("success"))
			 result = fullObj.get("data").toString();
		else
			result = "{}";
		
		return result;
	}
	/**
	 * 
	 * @param json 形如 {"success":true,"errorCode":0,"msg":""}
	 * @return 包含 errorCode、msg、success 的结果
	 */
	public static HashMap<String, Object> parseApiResultCode(String json) {
		
		JSONObject fullObj = JSON.parseObject(json);
		HashMap<String, Object> rstMap = new HashMap<String, Object>(); 
		try {

			// Prefixing "" turns absent fields into the string "null". success keeps its raw
			// value, which may be null.
			rstMap.put("errorCode", "" +fullObj.get("errorCode"));
			rstMap.put("msg", "" +fullObj.get("msg"));
			rstMap.put("success", fullObj.get("success"));
			
		} catch (Exception e) {
			
			FabricHelper.logException(e);
			e.printStackTrace();
			// On any failure the result reads as not successful with empty code and message.
			rstMap.put("errorCode", "");
			rstMap.put("msg", "");
			rstMap.put("success", false);
		}
		
		return rstMap;
	}	
	
}
