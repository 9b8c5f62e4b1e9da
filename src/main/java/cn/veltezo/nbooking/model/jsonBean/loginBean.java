/*
 * Serializable holder of a user's names, an agency id, a session string, several Integer values
 * and a string map, with no logic beyond getters and setters.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.Map;

public class loginBean implements Serializable {

    /**
     * A fixed serial version of 1 lets instances stored by Java serialization be read back after
     * compatible edits to the class.
     */
    private static final long serialVersionUID = 1L;

    private String loginName;
    private String fullName;
    private String name;
    /**
     * The Integer fields are boxed, so each stays null until its setter is called, and unboxing
     * one before then throws a NullPointerException.
     */
    private Integer agencyId;
    private String JSESSIONIDADMIT;
    private Integer askOrder;
    private Integer gtOrder;
    private Integer complaintOrder;
    private Integer gtProduct;

    public Integer getGtProduct() {
        return gtProduct;
    }

    public void setGtProduct(Integer gtProduct) {
        this.gtProduct = gtProduct;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(Integer agencyId) {
        this.agencyId = agencyId;
    }

    public String getJSESSIONIDADMIT() {
        return JSESSIONIDADMIT;
    }

    /**
     * The parameter name differs from the field only in the case of its first letter, so the plain
     * assignment below reaches the field without needing this.
     */
    public void setJSESSIONIDADMIT(String jSESSIONIDADMIT) {
        JSESSIONIDADMIT = jSESSIONIDADMIT;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public Integer getAskOrder() {
        return askOrder;
    }

    public void setAskOrder(Integer askOrder) {
        this.askOrder = askOrder;
    }

    public Integer getGtOrder() {
        return gtOrder;
    }

    public void setGtOrder(Integer gtOrder) {
        this.gtOrder = gtOrder;
    }

    public Integer getComplaintOrder() {
        return complaintOrder;
    }

    public void setComplaintOrder(Integer complaintOrder) {
        this.complaintOrder = complaintOrder;
    }

    /**
     * The setter keeps the caller's map itself rather than a copy, so later edits to that map are
     * visible through getPushState.
     */
    private Map<String, String> pushState;

    public Map<String, String> getPushState() {
        return pushState;
    }

    public void setPushState(Map<String, String> pushState) {
        this.pushState = pushState;
    }

}
