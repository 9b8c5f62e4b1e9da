/*
 * Stand-in for the Umeng share SDK's single-sign-on handler (a share service is not rebuilt).
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
