/*
 * Stand-in for the Umeng share SDK's share targets (a share service is not rebuilt).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA, SMS
}
