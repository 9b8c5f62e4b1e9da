/*
 * Stand-in for the Umeng share SDK's configuration (a share service is not rebuilt).
 * No single-sign-on handler is registered here, so none is found for any request code.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
