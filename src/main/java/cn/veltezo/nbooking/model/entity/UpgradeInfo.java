/*
 * Describes the newest release: a latest flag, the version name and code, the update address and
 * the change text.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 最新版本信息
 */
public class UpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * isLatest and versionCode are Integer, so null means the value was never set; comparing
     * either with an int unboxes it and throws NullPointerException when it is null.
     */
    private Integer isLatest;
    private String versionName;
    private Integer versionCode;
    /**
     * updateUrl is a plain string, so nothing here checks that it is a well-formed address.
     */
    private String updateUrl;
    private String updateContent;

    public Integer getIsLatest() {
        return isLatest;
    }

    public void setIsLatest(Integer isLatest) {
        this.isLatest = isLatest;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }
}
