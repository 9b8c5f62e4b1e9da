/*
 * Holds one traveller's details: names, sex, document id, type and end date, country, birthday,
 * seat, price, order and tourist ids and the tourist type. The Jackson annotation ignoreUnknown =
 * true makes deserialization skip JSON properties with no matching setter instead of failing.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 游客信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Tourist implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * customerName, psptId and psptType sit beside name, paperNum and paperTypeName; no method
     * here copies one group into the other, so a reader must use whichever group was filled.
     */
    private String customerName;
    /**
     * sex, psptType and paperTypeName are int codes, so a property missing from the input leaves 0
     * rather than null.
     */
    private int sex;
    private String psptId;
    private int psptType;
    private String englishName;
    private String country;
    /**
     * birthday and psptEndDate are strings with no format check, so comparing either one with a
     * date needs parsing first.
     */
    private String birthday;
    private String psptEndDate;
    /**
     * seatNo, price, touristId and touristType match PositionOPForTrainParam field for field, all
     * as strings.
     */
    private String seatNo;
    private String extraOrderId;
    /**
     * price is a string: "0" and null differ, and any sum over tourists must parse each value
     * first.
     */
    private String price;
    private String touristId;
    private String touristType;
    private String name;
    private String paperNum;
    private int paperTypeName;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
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

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPsptEndDate() {
        return psptEndDate;
    }

    public void setPsptEndDate(String psptEndDate) {
        this.psptEndDate = psptEndDate;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public String getExtraOrderId() {
        return extraOrderId;
    }

    public void setExtraOrderId(String extraOrderId) {
        this.extraOrderId = extraOrderId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTouristId() {
        return touristId;
    }

    public void setTouristId(String touristId) {
        this.touristId = touristId;
    }

    public String getTouristType() {
        return touristType;
    }

    public void setTouristType(String touristType) {
        this.touristType = touristType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPaperNum() {
        return paperNum;
    }

    public void setPaperNum(String paperNum) {
        this.paperNum = paperNum;
    }

    public int getPaperTypeName() {
        return paperTypeName;
    }

    public void setPaperTypeName(int paperTypeName) {
        this.paperTypeName = paperTypeName;
    }
}
