/*
 * Holds a request payload for a plan detail page: login name, session id, product id, base id, a
 * list of group configuration entries and a list of stock entries. Each method is a plain getter
 * or setter with no checks. The stock list starts as an empty ArrayList, while the group list
 * stays null until it is set. Both list getters return the stored list itself, so changes made
 * through them show in this object.
 */
package cn.veltezo.nbooking.model.entity;

import java.util.ArrayList;

public class NewPlanDetailPage {


    /**
     * 登录名
     */
    private String loginName;
    /**
     * sessionId
     */
    private String JSESSIONIDADMIT;
    /**
     * 产品id
     */
    private String productId;
    /**
     * 基地id
     */
    private String baseResId;
    /**
     * 计调配置信息
     */
    private ArrayList<PlanDetailPageStatus> groupParam;
    /**
     * 库存变化与操作记录
     */
    private ArrayList<PlanDetailPageStock> stockParam = new ArrayList<PlanDetailPageStock>();


    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * 获得sessionId
     */
    public String getJSESSIONIDADMIT() {
        return JSESSIONIDADMIT;
    }

    /**
     * 设置sessionId
     */
    public void setJSESSIONIDADMIT(String jsessionIdAdmit) {
        this.JSESSIONIDADMIT = jsessionIdAdmit;
    }

    /**
     * 获得产品id
     */
    public String getProductId() {
        return productId;
    }

    /**
     * 设置产品id
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * 获得基地id
     */
    public String getBaseResId() {
        return baseResId;
    }

    /**
     * 设置基地id
     */
    public void setBaseResId(String baseResId) {
        this.baseResId = baseResId;
    }

    /**
     * 获得计调配置信息
     */
    public ArrayList<PlanDetailPageStatus> getGroupParam() {
        // Returns null unless setGroupParam was called, because this field has no initializer.
        return groupParam;
    }

    /**
     * 设置计调配置信息
     */
    public void setGroupParam(ArrayList<PlanDetailPageStatus> groupParam) {
        this.groupParam = groupParam;
    }

    /**
     * 获得库存变化与操作记录
     */
    public ArrayList<PlanDetailPageStock> getStockParam() {
        // Not null by default because the field starts as an empty list, but setStockParam can
        // replace it with null.
        return stockParam;
    }

    /**
     * 设置库存变化与操作记录
     */
    public void setStockParam(ArrayList<PlanDetailPageStock> stockParam) {
        this.stockParam = stockParam;
    }

}
