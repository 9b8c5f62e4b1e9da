/*
 * Holds a jump value and an availableVersion, each read through a getter that returns the long
 * field, or the short field j or av when TextUtils.isEmpty finds the long one null or empty. j and
 * av have setters only.
 */
package cn.veltezo.nbooking.model.entity;

import android.text.TextUtils;

/**
 * 跳转数据包装类
 *
 */
public class JumpMessagePack {

    private String j;
    private String jump;
    private String av;
    private String availableVersion;

    public void setJ(String j) {
        this.j = j;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public String getJump() {
        return TextUtils.isEmpty(this.jump) ? this.j : this.jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public String getAvailableVersion() {
        return TextUtils.isEmpty(this.availableVersion) ? this.av : this.availableVersion;
    }

    public void setAvailableVersion(String availableVersion) {
        this.availableVersion = availableVersion;
    }


}
