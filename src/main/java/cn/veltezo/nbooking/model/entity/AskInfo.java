/*
 * Carries one inquiry on a booking. It holds the inquiry type and its name, the ask time, linked
 * order and inquiry-order ids, reply, budget and seat-clearing details, product identity, tourists
 * and foreign currency type. Fields and accessors are interleaved, and many fields are declared
 * after the getters that read them, which Java allows. Integer constants give the inquiry types 1,
 * 2 and 3, and the position and storage result constants reuse those same objects, so a result
 * value can equal a type value.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AskInfo implements Serializable {
    private Integer id;
    /** 询问类型 1：询价，2：询位，3：占位 */
    private Integer askType;
    /** 询问类型名称 **/
    private String askTypeName;

    /**
     * A java.util.Date is mutable, and the getter returns this same instance. Changing the
     * returned Date therefore changes the stored ask time.
     */
    private Date askTime;

    private Integer orderId;

    private Integer orderStatus;

    private Integer orderType;

    private Integer askOrderId;

    /** 签字状态 */
    private String signState;

    /** 暂存时间 */
    private String saveTime;

    /** 回复备注 */
    private String replyRemark;

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Integer getAskOrderId() {
        return askOrderId;
    }

    public void setAskOrderId(Integer askOrderId) {
        this.askOrderId = askOrderId;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Returns null when never set. Compare the result with the ASK_TYPE constants through equals
     * rather than by unboxing it.
     */
    public Integer getAskType() {
        return askType;
    }

    public void setAskType(Integer askType) {
        this.askType = askType;
    }

    public String getAskTypeName() {
        return askTypeName;
    }

    public void setAskTypeName(String askTypeName) {
        this.askTypeName = askTypeName;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Date getAskTime() {
        return askTime;
    }

    public void setAskTime(Date askTime) {
        this.askTime = askTime;
    }

    public String getAgencyProductName() {
        return agencyProductName;
    }

    public void setAgencyProductName(String agencyProductName) {
        this.agencyProductName = agencyProductName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getBeginCityName() {
        return beginCityName;
    }

    public void setBeginCityName(String beginCityName) {
        this.beginCityName = beginCityName;
    }

    /**
     * The member count is kept as text, so it must be parsed before any arithmetic.
     */
    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public String getAskRemark() {
        return askRemark;
    }

    public void setAskRemark(String askRemark) {
        this.askRemark = askRemark;
    }

    public Integer getAskState() {
        return askState;
    }

    public void setAskState(Integer askState) {
        this.askState = askState;
    }

    public Integer getReplyWay() {
        return replyWay;
    }

    public void setReplyWay(Integer replyWay) {
        this.replyWay = replyWay;
    }

    public String getBudget2() {
        return budget2;
    }

    public void setBudget2(String budget2) {
        this.budget2 = budget2;
    }

    public String getBudgetChild2() {
        return budgetChild2;
    }

    public void setBudgetChild2(String budgetChild2) {
        this.budgetChild2 = budgetChild2;
    }

    public String getReplyRemark() {
        return replyRemark;
    }

    public void setReplyRemark(String replyRemark) {
        this.replyRemark = replyRemark;
    }

    public String getSchemeInfo() {
        return schemeInfo;
    }

    public void setSchemeInfo(String schemeInfo) {
        this.schemeInfo = schemeInfo;
    }

    public Integer getPosIn() {
        return posIn;
    }

    public void setPosIn(Integer posIn) {
        this.posIn = posIn;
    }

    public String getClearPosDay() {
        return clearPosDay;
    }

    public void setClearPosDay(String clearPosDay) {
        this.clearPosDay = clearPosDay;
    }

    /**
     * Clearing hours are an Integer while clearing days are a String, so the two parts of the
     * deadline need different handling when combined.
     */
    public Integer getClearPosHour() {
        return clearPosHour;
    }

    public void setClearPosHour(Integer clearPosHour) {
        this.clearPosHour = clearPosHour;
    }

    public String getPriceRemark() {
        return priceRemark;
    }

    public void setPriceRemark(String priceRemark) {
        this.priceRemark = priceRemark;
    }

    /** 询问类型 */
    public static final Integer ASK_TYPE_INFO = 1;
    /**
     * Compare against these constants with equals, because askType is a boxed Integer that may be
     * null. For example, ASK_TYPE_POSTION.equals(askType) yields false for null instead of
     * throwing.
     */
    public static final Integer ASK_TYPE_POSTION = 2;
    public static final Integer ASK_TYPE_OCCUPY = 3;

    private String agencyProductName;

    private String startDate;

    private String beginCityName;

    private String memberNum;

    private String askRemark;
    /** 询问状态 */
    private Integer askState;

    private Integer replyWay;
    /** 预算 */
    private String budget2;
    /** 儿童预算 */
    private String budgetChild2;
    /** 方案信息 */
    private String schemeInfo;
    /** 是否需要收回舱位 */
    private Integer posIn;
    /** 清位天数 */
    private String clearPosDay;
    /** 清位小时 */
    private Integer clearPosHour;
    /** 价格备注 */
    private String priceRemark;
    /** 产品编号 */
    private String productId;
    /** 产品名称 */
    private String productName;
    /** 询位结果 */
    public static final Integer ASK_POSITION_YES = ASK_TYPE_POSTION;
    /**
     * ASK_POSITION_YES is the seat-inquiry type 2 and ASK_POSITION_NO is the hold type 3. Both are
     * the very objects held by the type constants, so changing a type value shifts these results
     * too.
     */
    public static final Integer ASK_POSITION_NO = ASK_TYPE_OCCUPY;
    /** 暂存状态 */
    public static final Integer ASK_STORAGE_YES = ASK_POSITION_YES;
    /**
     * ASK_STORAGE_YES chains through ASK_POSITION_YES to ASK_TYPE_POSTION, so it is 2, and
     * ASK_STORAGE_NO is 1. A stored value of 2 therefore matches the storage-yes constant.
     */
    public static final Integer ASK_STORAGE_NO = ASK_TYPE_INFO;
    /** 游客信息 */
    private List<Tourist> tourist;
    /** 外币类型 */
    private String foreignCurrencyType;

    /**
     * These static accessors return the shared constant objects, so callers get 1, 2 and 3 without
     * needing an instance.
     */
    public static Integer getAskTypeInfo() {
        return ASK_TYPE_INFO;
    }

    public static Integer getAskTypePostion() {
        return ASK_TYPE_POSTION;
    }

    public static Integer getAskTypeOccupy() {
        return ASK_TYPE_OCCUPY;
    }

    /**
     * Returns the stored tourist list itself, so changes to the list show through this object; it
     * is null until set.
     */
    public List<Tourist> getTourist() {
        return tourist;
    }

    public void setTourist(List<Tourist> tourist) {
        this.tourist = tourist;
    }

    public String getForeignCurrencyType() {
        return foreignCurrencyType;
    }

    public void setForeignCurrencyType(String foreignCurrencyType) {
        this.foreignCurrencyType = foreignCurrencyType;
    }

    /**
     * Sign state and save time are both plain text, so no date parsing or state check happens
     * here.
     */
    public String getSignState() {
        return signState;
    }

    public void setSignState(String signState) {
        this.signState = signState;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
