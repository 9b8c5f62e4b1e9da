/*
 * Holds one existing traveller on a loss work order as a name, an English name, a sex code, a
 * birthday, psptId and psptType.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 损失工单中的现有游客信息 (NowCustomerInfoActivity reads these by their JSON names, the same
 * names as Tourist's)
 */
public class NowCustomerInfos implements Serializable {
    private static final long serialVersionUID = 1L;

    private String customerName;
    private String englishName;
    /**
     * sex is a nullable Integer while psptType is a primitive int, so a missing sex reads null but
     * a missing psptType reads 0.
     */
    private Integer sex;
    /**
     * birthday is text and is not parsed or validated here.
     */
    private String birthday;
    /**
     * psptId is kept as a String, so leading zeros survive.
     */
    private String psptId;
    private int psptType;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPsptId() {
        return psptId;
    }

    public void setPsptId(String psptId) {
        this.psptId = psptId;
    }

    public int getPsptType() {
        return psptType;
    }

    public void setPsptType(int psptType) {
        this.psptType = psptType;
    }
}
