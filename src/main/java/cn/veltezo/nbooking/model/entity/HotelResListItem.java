/*
 * Represents one resource in a listing with its id, name, pinned flag, favourite id and a list of
 * child resource infos.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.PacketsChildResInfo;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 资源列表中的一个资源（topFlag "1" 表示置顶）
 */
public class HotelResListItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String resId;
    private String resName;
    /**
     * The flag is stored as text, so the pinned value named in the class comment is the string
     * "1", not the integer 1.
     */
    private String topFlag;
    private String favoriteId;
    /**
     * Child entries use PacketsChildResInfo from the jsonBean package, and the list is null until
     * set, not empty.
     */
    private ArrayList<PacketsChildResInfo> childResInfo;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(String topFlag) {
        this.topFlag = topFlag;
    }

    public String getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    public ArrayList<PacketsChildResInfo> getChildResInfo() {
        return childResInfo;
    }

    public void setChildResInfo(ArrayList<PacketsChildResInfo> childResInfo) {
        this.childResInfo = childResInfo;
    }
}
