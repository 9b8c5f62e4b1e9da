/*
 * Describes one agency's attendance and gift-collection record for a conference round. It holds
 * brand, personal and company names, a mobile number, seat and table numbers, the conference time
 * as text, and int ids together with a collection state. All setters are grouped before the
 * getters, and each setter copies its argument into the matching field without checks.
 */
package cn.veltezo.nbooking.model.entity;

public class AgencyReceiveGiftInfo {
    private int conferenceAgencyId;
    /** 领取状态 */
    private int getState;
    private String agencyBrandName;
    private String name;
    private String company;
    /**
     * Seat and table numbers are kept as String, so values with leading zeros or letters pass
     * through unchanged.
     */
    private String sitNum;
    private String tableNum;
    private String conferenceTime;
    private String mobilePhone;
    private int roundId;

    public int getConferenceAgencyId() {
        return conferenceAgencyId;
    }

    public void setConferenceAgencyId(int conferenceAgencyId) {
        this.conferenceAgencyId = conferenceAgencyId;
    }

    public void setGetState(int getState) {
        this.getState = getState;
    }

    public void setAgencyBrandName(String agencyBrandName) {
        this.agencyBrandName = agencyBrandName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setSitNum(String sitNum) {
        this.sitNum = sitNum;
    }

    public void setTableNum(String tableNum) {
        this.tableNum = tableNum;
    }

    public void setConferenceTime(String conferenceTime) {
        this.conferenceTime = conferenceTime;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setRoundId(int roundId) {
        this.roundId = roundId;
    }

    /**
     * The field itself is named getState, so its accessor reads getGetState and bean mappers see a
     * property called getState.
     */
    public int getGetState() {
        return getState;
    }

    public String getAgencyBrandName() {
        return agencyBrandName;
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getSitNum() {
        return sitNum;
    }

    public String getTableNum() {
        return tableNum;
    }

    public String getConferenceTime() {
        return conferenceTime;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public int getRoundId() {
        return roundId;
    }
}
