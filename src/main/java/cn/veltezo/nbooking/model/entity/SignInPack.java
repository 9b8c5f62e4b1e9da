/*
 * Serializable carrier of sign-in state: two session identifier strings, a login name and a check
 * value, each stored and returned as given.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 登入请求封装
 */
public class SignInPack implements Serializable {
	private String jsessionid;
	/**
	 * Because the field name is all capitals, its accessors are getJSESSIONIDADMIT and
	 * setJSESSIONIDADMIT, separate from the lower-case jsessionid pair.
	 */
	private String JSESSIONIDADMIT;
	private String loginName;
	private String check;

	public String getJsessionid() {
		return jsessionid;
	}

	public void setJsessionid(String jsessionid) {
		this.jsessionid = jsessionid;
	}

	public String getJSESSIONIDADMIT() {
		return JSESSIONIDADMIT;
	}

	public void setJSESSIONIDADMIT(String jSESSIONIDADMIT) {
		JSESSIONIDADMIT = jSESSIONIDADMIT;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getCheck() {
		return check;
	}

	public void setCheck(String check) {
		this.check = check;
	}

}
