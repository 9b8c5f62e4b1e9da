/*
 * Adds to the inherited ProduceInfo fields one BusinessAskInfoBean, stored in data and null until
 * setData runs.
 */
package cn.veltezo.nbooking.model.jsonBean;

/**
 * 
 * 业务企业用户咨询信息JSON存储实体类
 * 
 */
public class BusinessAskInfoData extends ProduceInfo {
    private BusinessAskInfoBean data;

    public BusinessAskInfoBean getData() {
        return data;
    }

    public void setData(BusinessAskInfoBean data) {
        this.data = data;
    }
}
