/*
 * Holds one scheme's group configuration: scheme id, type, name and route id, a new group status,
 * a list of ids, the clear-stock flag, the resolve method, remarks, order text, group date, linked
 * upgrade id, outShare and a scheme count. Every member is a plain getter or setter with no
 * defaults. So every field is null until set, and the list getter returns the stored instance.
 */
package cn.veltezo.nbooking.model.entity;

import java.util.ArrayList;

/**
 * 计调库存站位配置信息
 */
public class PlanDetailPageStatus {


    /**
     * 方案id
     */
    private String schemeId;
    /**
     * 方案类型
     */
    private String schemeType;
    /**
     * 方案名称
     */
    private String schemeName;
    /**
     * 行程id
     */
    private String resId;
    /**
     * 新的计调状态信息
     */
    private String groupOperateStatus;
    /**
     * 解决方式和打包上下线id
     */
    private ArrayList<String> ids;
    /**
     * 是否清除受限库存
     */
    private String isClearStock;

    /**
     * 解决方式和打包上下线
     */
    private String resolveMethod;

    private String remarkType;

    /**
     * remark and orderArr are single strings, and this class does no splitting or parsing of them.
     */
    private String remark;

    private String orderArr;

    private String groupDate;

    private String additionalResId;

    private String outShare;

    /**
     * A String, so a count must be parsed by the caller before it is used as a number.
     */
    private String schemeNum;

    public String getAdditionalResId() {
        return additionalResId;
    }

    public void setAdditionalResId(String additionalResId) {
        this.additionalResId = additionalResId;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    public String getSchemeType() {
        return schemeType;
    }

    public void setSchemeType(String schemeType) {
        this.schemeType = schemeType;
    }

    public String getResolveMethod() {
        return resolveMethod;
    }

    public void setResolveMethod(String resolveMethod) {
        this.resolveMethod = resolveMethod;
    }

    public ArrayList<String> getIds() {
        return ids;
    }

    /**
     * Stores the given list instance unchanged, so if the same list is also held by another
     * object, both see later changes.
     */
    public void setIds(ArrayList<String> ids) {
        this.ids = ids;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public String getGroupDate() {
        return groupDate;
    }

    public void setGroupDate(String groupDate) {
        this.groupDate = groupDate;
    }

    public String getOutShare() {
        return outShare;
    }

    public void setOutShare(String outShare) {
        this.outShare = outShare;
    }

    public String getSchemeNum() {
        return schemeNum;
    }

    public void setSchemeNum(String schemeNum) {
        this.schemeNum = schemeNum;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getGroupOperateStatus() {
        return groupOperateStatus;
    }

    /**
     * Unlike PlanDetailPage.setCurPlanState, this setter does no comparison and stores the value
     * as given.
     */
    public void setGroupOperateStatus(String groupOperateStatus) {
        this.groupOperateStatus = groupOperateStatus;
    }

    public String getIsClearStock() {
        return isClearStock;
    }

    /**
     * No default here, unlike PlanDetailPage where isClearStock starts as "0", so a fresh instance
     * returns null.
     */
    public void setIsClearStock(String isClearStock) {
        this.isClearStock = isClearStock;
    }

    public String getRemarkType() {
        return remarkType;
    }

    public void setRemarkType(String remarkType) {
        this.remarkType = remarkType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrderArr() {
        return orderArr;
    }

    public void setOrderArr(String orderArr) {
        this.orderArr = orderArr;
    }
}
