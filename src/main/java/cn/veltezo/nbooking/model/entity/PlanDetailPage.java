/*
 * Holds a request about a plan's state for one product and group date. Along with it go session
 * and login data, remarks, order text, a review state, one group configuration object and a list
 * of stock entries. Its only logic is in setCurPlanState, which derives groupOperateStatus by
 * comparing the new state with srcPlanState, so srcPlanState must be set first. groupOperateStatus
 * starts at "-1", isClearStock at "0" and the stock list empty, while the other fields start null.
 */
package cn.veltezo.nbooking.model.entity;

import java.util.ArrayList;

public class PlanDetailPage
{


    /**
     * sessionId
     */
    private String JSESSIONIDADMIT;
    /**
     * 产品id
     */
    private String productId;
    /**
     * 关联产品id
     */
    private String relayProductId;
    /**
     * 批次数量
     */
    private String outBatch;
    /**
     * 有预留的日期
     */
    private String outShare;

    private String groupDate;

    /**
     * Must be set before setCurPlanState, because that setter compares against it at call time.
     * Setting it afterwards does not recompute groupOperateStatus.
     */
    private String srcPlanState;

    private String curPlanState;

    /**
     * Defaults to "0", so an instance that never calls setIsClearStock carries that value rather
     * than null.
     */
    private String isClearStock = "0";

    private String remarkType;

    private String remark;

    private String orderArr;

    private String reviewState;

    private String loginName;

    /**
     * 计调配置信息
     */
    private PlanDetailPageStatus groupParam;

    /**
     * Starts as "-1", the same value setCurPlanState writes when the new state equals the source
     * state.
     */
    private String groupOperateStatus = "-1";

    /**
     * Starts as an empty list, so getStockParam returns null only if setStockParam was given null.
     */
    private ArrayList<PlanDetailPageStock> stockParam = new ArrayList<PlanDetailPageStock>();


    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getJSESSIONIDADMIT() {
        return JSESSIONIDADMIT;
    }

    public void setJSESSIONIDADMIT(String jsessionIdAdmit) {
        this.JSESSIONIDADMIT = jsessionIdAdmit;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRelayProductId() {
        return relayProductId;
    }

    public void setRelayProductId(String relayProductId) {
        this.relayProductId = relayProductId;
    }

    public String getReviewState() {
        return reviewState;
    }

    public void setReviewState(String reviewState) {
        this.reviewState = reviewState;
    }


    public String getGroupDate() {
        return groupDate;
    }

    public void setGroupDate(String groupDate) {
        this.groupDate = groupDate;
    }

    public String getSrcPlanState() {
        return srcPlanState;
    }

    public void setSrcPlanState(String srcPlanState) {
        this.srcPlanState = srcPlanState;
    }

    public String getCurPlanState() {
        return curPlanState;
    }

    /**
     * Sets groupOperateStatus before storing the new state: "-1" when it equals srcPlanState,
     * otherwise the state string itself. For example, srcPlanState "1" with curPlanState "1" gives
     * "-1", and srcPlanState "1" with curPlanState "2" gives "2".
     */
    public void setCurPlanState(String curPlanState) {
        // equals is called on the argument, so a null curPlanState throws NullPointerException. A
        // null srcPlanState only compares unequal, and then the status becomes curPlanState.
        if (curPlanState.equals(srcPlanState)) {
            setGroupOperateStatus("-1");
        } else {
            setGroupOperateStatus(curPlanState);
        }
        this.curPlanState = curPlanState;
    }

    public String getIsClearStock() {
        return isClearStock;
    }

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


    public String getGroupOperateStatus() {
        return groupOperateStatus;
    }

    /**
     * Public, so a caller can overwrite the value that setCurPlanState derived; whichever call
     * comes last decides the stored status.
     */
    public void setGroupOperateStatus(String groupOperateStatus) {
        this.groupOperateStatus = groupOperateStatus;
    }

    public PlanDetailPageStatus getGroupParam() {
        return groupParam;
    }

    public void setGroupParam(PlanDetailPageStatus groupParam) {
        this.groupParam = groupParam;
    }

    public ArrayList<PlanDetailPageStock> getStockParam() {
        return stockParam;
    }

    /**
     * Replaces the initial empty list; passing null makes getStockParam return null.
     */
    public void setStockParam(ArrayList<PlanDetailPageStock> stockParam) {
        this.stockParam = stockParam;
    }

    public String getOutBatch() {
        return outBatch;
    }

    public void setOutBatch(String outBatch) {
        this.outBatch = outBatch;
    }

    public String getOutShare() {
        return outShare;
    }

    public void setOutShare(String outShare) {
        this.outShare = outShare;
    }


}
