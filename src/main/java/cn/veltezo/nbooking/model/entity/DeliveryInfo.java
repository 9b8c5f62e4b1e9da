/*
 * Stores delivery details for one recipient as eight String properties with plain getters and
 * setters and no checks, so phone, postal code, time and type are kept exactly as given and may be
 * null or empty.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 快递信息
 * 
 * */
public class DeliveryInfo implements Serializable {

    private String receiverName;// 收件人用户名
    private String telNum;
    /**
     * deliveryEndAddress, cityName and provinceName are separate fields that this class never
     * combines, so a full address is not assembled here.
     */
    private String deliveryEndAddress;
    private String deliveryType;
    private String zipCode;
    private String cityName;
    private String provinceName;
    private String deliveryTime;

    public String getReceiverName() {

        return receiverName;
    }

    public void setReceiverName(String receiverName) {

        this.receiverName = receiverName;
    }

    public String getTelNum() {

        return telNum;
    }

    public void setTelNum(String telNum) {

        this.telNum = telNum;
    }

    public String getDeliveryEndAddress() {

        return deliveryEndAddress;
    }

    public void setDeliveryEndAddress(String deliveryEndAddress) {

        this.deliveryEndAddress = deliveryEndAddress;
    }

    public String getDeliveryType() {

        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {

        this.deliveryType = deliveryType;
    }

    public String getZipCode() {

        return zipCode;
    }

    public void setZipCode(String zipCode) {

        this.zipCode = zipCode;
    }

    public String getCityName() {

        return cityName;
    }

    public void setCityName(String cityName) {

        this.cityName = cityName;
    }

    public String getProvinceName() {

        return provinceName;
    }

    public void setProvinceName(String provinceName) {

        this.provinceName = provinceName;
    }

    public String getDeliveryTime() {

        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {

        this.deliveryTime = deliveryTime;
    }

}
