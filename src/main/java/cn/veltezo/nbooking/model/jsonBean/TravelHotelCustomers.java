/*
 * Describes one guest as plain text fields: names, sex, birthday, type, document number, issuing
 * body, expiry, visa info and a bed-occupancy flag. Nothing is parsed, so dates and the flag keep
 * whatever format the source used.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 酒店和游轮Customers json
 */
public class TravelHotelCustomers implements Serializable {

    /**
     * Fixed serialization id; changing it breaks reading previously serialized guests.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 姓名
     */
    private String name;
    /**
     * 性别
     */
    private String sex;
    /**
     * 生日
     */
    private String birthday;

    /**
     * Guest type as free text; no set of allowed values is enforced.
     */
    private String type;
    /**
     * 证件号
     */
    private String psptId;
    /**
     * 签发机关
     */
    private String issueOrgan;
    /**
     * 有效期
     */
    private String psptEndDate;

    private String visaInfo;
    /**
     * 是否占床
     */
    private String isOccupyRoom;

    /**
     * English form of the name, held apart from name, with no link kept between the two.
     */
    private String englishName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Returns the birthday as the stored text; no date parsing or validation happens here.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPsptId() {
        return psptId;
    }

    public void setPsptId(String psptId) {
        this.psptId = psptId;
    }

    public String getIssueOrgan() {
        return issueOrgan;
    }

    public void setIssueOrgan(String issueOrgan) {
        this.issueOrgan = issueOrgan;
    }

    public String getPsptEndDate() {
        return psptEndDate;
    }

    public void setPsptEndDate(String psptEndDate) {
        this.psptEndDate = psptEndDate;
    }

    public String getVisaInfo() {
        return visaInfo;
    }

    public void setVisaInfo(String visaInfo) {
        this.visaInfo = visaInfo;
    }

    /**
     * isOccupyRoom is a String, not a boolean, so callers must compare its text rather than test
     * it directly.
     */
    public String getIsOccupyRoom() {
        return isOccupyRoom;
    }

    public void setIsOccupyRoom(String isOccupyRoom) {
        this.isOccupyRoom = isOccupyRoom;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
