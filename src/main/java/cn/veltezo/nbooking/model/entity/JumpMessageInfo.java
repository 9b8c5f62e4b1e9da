/*
 * Holds routing values, many of which can arrive under a long field name or a short one. Each name
 * has its own setter, and eleven long-name getters return the long field, or the short one when
 * TextUtils.isEmpty finds the long field null or empty. The other fields have plain accessors with
 * no fallback.
 */
package cn.veltezo.nbooking.model.entity;

import android.text.TextUtils;

/**
 * 跳转页面信息类
 *
 */
public class JumpMessageInfo {


    /**
     * All six have getters and setters except pm, which has only a setter and is read only as the
     * fallback in getProductMode.
     */
    private String pi;// 产品Id
    private String ot;// 订单类型code
    private String pm;// 产品模式id
    private String wt;// 倒计时  秒
    private String nwi;// 下一页面标记
    private String so;// 来源


    /**
     * Long-name fields; for every one except id, the getter falls back to a short-name field when
     * this one is null or empty.
     */
    private String id;
    private String productMode;
    private String startDate;
    private String resType;
    private String askType;
    private String orderType;
    private String orderId;
    private String loginName;
    private String roomName;
    private String ticketType;
    private String availableVersion;
    private String complaintId;


    // 短字段名，对应的长字段为空时作为备用值
    private String ln;
    private String rn;
    private String tt;
    private String av;
    private String ci;


    /**
     * si has its own getter and is also the fallback for getOrderId, so getSi returns the raw
     * short value even when orderId is set; st, at, rt and sd have setters only and back
     * orderType, askType, resType and startDate.
     */
    private String si;
    private String st;
    private String at;
    private String rt;
    private String sd;
    private String ri;// 线路ID
    private String oi;// 订单ID和标题

    public String getSi() {
        return si;
    }

    public String getSo() {
        return so;
    }

    public void setSo(String so) {
        this.so = so;
    }

    public String getWt() {
        return wt;
    }

    public void setWt(String wt) {
        this.wt = wt;
    }

    public String getNwi() {
        return nwi;
    }

    public void setNwi(String nwi) {
        this.nwi = nwi;
    }

    public String getOi() {
        return oi;
    }

    public void setOi(String oi) {
        this.oi = oi;
    }

    public String getRi() {
        return ri;
    }

    public void setRi(String ri) {
        this.ri = ri;
    }


    public String getPi() {
        return pi;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public String getOt() {
        return ot;
    }

    public void setOt(String ot) {
        this.ot = ot;
    }

    public void setLn(String ln) {
        this.ln = ln;
    }

    public void setSi(String si) {
        this.si = si;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    public void setPm(String pm) {
        this.pm = pm;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public void setTt(String tt) {
        this.tt = tt;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public void setAv(String av) {
        this.av = av;
    }

    public String getAvailableVersion() {
        // TextUtils.isEmpty treats null and "" alike, so availableVersion "" with av "3" gives
        // "3", and when both are empty the result is av's value.
        return TextUtils.isEmpty(this.availableVersion) ? this.av : this.availableVersion;
    }

    public void setAvailableVersion(String availableVersion) {
        this.availableVersion = availableVersion;
    }

    public String getComplaintId() {
        return TextUtils.isEmpty(this.complaintId) ? this.ci : this.complaintId;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public String getTicketType() {
        return TextUtils.isEmpty(this.ticketType) ? this.tt : this.ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public String getRoomName() {
        return TextUtils.isEmpty(this.roomName) ? this.rn : this.roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getLoginName() {
        return TextUtils.isEmpty(this.loginName) ? this.ln : this.loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getOrderId() {
        // The fallback here is si, which getSi also exposes; with orderId unset and si "42", both
        // getters return "42".
        return TextUtils.isEmpty(this.orderId) ? this.si : this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderType() {
        return TextUtils.isEmpty(this.orderType) ? this.st : this.orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getAskType() {
        return TextUtils.isEmpty(this.askType) ? this.at : this.askType;
    }

    public void setAskType(String askType) {
        this.askType = askType;
    }

    public String getResType() {
        return TextUtils.isEmpty(this.resType) ? this.rt : this.resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getStartDate() {
        return TextUtils.isEmpty(this.startDate) ? this.sd : this.startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getProductMode() {
        // A non-empty productMode always wins, even when pm is also set.
        return TextUtils.isEmpty(this.productMode) ? this.pm : this.productMode;
    }

    public void setProductMode(String productMode) {
        this.productMode = productMode;
    }

    public String getId() {
        // id has no short-name fallback, so getId returns exactly what setId stored, possibly
        // null.
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
