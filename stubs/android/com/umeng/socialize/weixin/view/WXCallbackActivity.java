/*
 * Stand-in for the Umeng share SDK's WeChat callback screen (a share service is not rebuilt):
 * WeChat returns to it after a share; here it simply closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
