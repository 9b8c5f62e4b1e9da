/*
 * Carries the state of a signed-in agency account as a mutable bean. It holds a session id,
 * identity fields, a set of nullable Integer fields for individual work areas such as orders,
 * resources, complaints and loss work forms, two primitive int flags, and a String-to-String
 * push-state map. Each field is read and written only through its own getter and setter. Nothing
 * is validated or derived, so whatever code sets a field decides its meaning, and an instance
 * holds no state beyond these fields.
 */
package cn.veltezo.nbooking.model.entity;

import java.util.Map;

/**
 * Unlike several neighbouring entities, the class does not implement Serializable, so Java
 * serialization of an instance throws NotSerializableException.
 */
public class AgencyInfo {
    /** 会话ID */
    private String JSESSIONIDADMIT;
    /** 渠道名称 */
    private String name;
    /** 是否管理员 */
    private String isAdmin;
    /** 渠道Id */
    private Integer agencyId;
    /** 登录名 */
    private String loginName;

    /**
     * 上线或下线状态
     */
    private Integer onlineOffline;
    /** 占位 */
    private Integer placeholder;
    /** 用户全名 */
    private String fullName;
    /** 订单留言数 */
    private Integer orderComments;
    /** 询单数据 */
    private Integer askOrder;
    /** 团体订单信息 */
    private Integer gtOrder;
    /** 团体产品信息 */
    private Integer gtProduct;
    /** 机票资源 */
    private Integer planeResource;

    /** 打包资源 */
    private Integer packgeResource;

    /** 独立成行确认单 */
    private Integer independenTravelConfirm;

    /** 投诉订单 */
    private Integer complaintOrder;
    /** 机票预付申请 */
    private Integer prePaidTicket;
    /** 酒店资源 */
    private Integer hotelResource;
    /** 图表数据 */
    private Integer diagramData;
    /** 是否弱密码 */
    private int isWeakPassword;
    /** 流失工单 */
    private Integer workformLoss;
    /** 安全标志 */
    private int securityFlag;
    /** 推送状态 */
    private Map<String, String> pushState;

    /**
     * Returns null until the setter has been called, because the field is a boxed Integer.
     * Unboxing the result into an int at the caller then throws NullPointerException, and the same
     * holds for every Integer getter in this class.
     */
    public Integer getOnlineOffline() {
        return onlineOffline;
    }

    public void setOnlineOffline(Integer onlineOffline) {
        this.onlineOffline = onlineOffline;
    }

    /**
     * Declared among the accessors rather than with the other fields. Like them it starts as null
     * and is changed only through the pair below.
     */
    private Integer backPosition;

    public Integer getBackPosition() {
        return backPosition;
    }

    public void setBackPosition(Integer backPosition) {
        this.backPosition = backPosition;
    }

    /**
     * Primitive int, so it defaults to 0 rather than null. Callers cannot tell a value that was
     * never set from an explicit 0.
     */
    public int getIsWeakPassword() {
        return isWeakPassword;
    }

    public void setIsWeakPassword(int isWeakPassword) {
        this.isWeakPassword = isWeakPassword;
    }

    public Integer getWorkformLoss() {
        return workformLoss;
    }

    public void setWorkformLoss(Integer workformLoss) {
        this.workformLoss = workformLoss;
    }

    /**
     * Has the same int default as the weak-password flag, so it reads 0 both before any set and
     * after setting 0.
     */
    public int getSecurityFlag() {
        return securityFlag;
    }

    public void setSecurityFlag(int securityFlag) {
        this.securityFlag = securityFlag;
    }

    public Integer getDiagramData() {
        return diagramData;
    }

    public void setDiagramData(Integer diagramData) {
        this.diagramData = diagramData;
    }

    public Integer getPlaneResource() {
        return planeResource;
    }

    public void setPlaneResource(Integer planeResource) {
        this.planeResource = planeResource;
    }

    public Integer getPackgeResource() {
        return packgeResource;
    }

    public void setPackgeResource(Integer packgeResource) {
        this.packgeResource = packgeResource;
    }

    public Integer getIndependenTravelConfirm() {
        return independenTravelConfirm;
    }

    public void setIndependenTravelConfirm(Integer independenTravelConfirm) {
        this.independenTravelConfirm = independenTravelConfirm;
    }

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

    public Integer getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(Integer agencyId) {
        this.agencyId = agencyId;
    }

    /**
     * The accessor names keep the field's all-capital spelling. Bean introspection therefore sees
     * a property named JSESSIONIDADMIT, because names whose first two letters are capitals are not
     * decapitalized, and renaming either accessor breaks that match.
     */
    public String getJSESSIONIDADMIT() {
        return JSESSIONIDADMIT;
    }

    /**
     * The parameter differs from the field only in its lowercase first letter, so the bare name on
     * the left refers to the field and no this prefix is needed.
     */
    public void setJSESSIONIDADMIT(String jSESSIONIDADMIT) {
        JSESSIONIDADMIT = jSESSIONIDADMIT;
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
     * Returns the stored map itself, not a copy, so edits made through the result change this
     * object's push state.
     */
    public Map<String, String> getPushState() {
        return pushState;
    }

    /**
     * Stores the caller's map reference as given; passing null leaves the push state null.
     */
    public void setPushState(Map<String, String> pushState) {
        this.pushState = pushState;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Admin status is held as a String rather than a boolean, so callers must compare its text
     * instead of testing it directly.
     */
    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public Integer getHotelResource() {
        return hotelResource;
    }

    public void setHotelResource(Integer hotelResource) {
        this.hotelResource = hotelResource;
    }

    public Integer getPrePaidTicket() {
        return prePaidTicket;
    }

    public void setPrePaidTicket(Integer prePaidTicket) {
        this.prePaidTicket = prePaidTicket;
    }

    public Integer getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(Integer placeholder) {
        this.placeholder = placeholder;
    }

    public Integer getOrderComments() {
        return orderComments;
    }

    public void setOrderComments(Integer orderComments) {
        this.orderComments = orderComments;
    }
}
