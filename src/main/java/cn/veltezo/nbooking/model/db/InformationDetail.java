/*
 * Serializable holder that pairs an info id and an address id with the item's content, kept as a
 * raw JSON string that this class never parses.
 */
package cn.veltezo.nbooking.model.db;

import java.io.Serializable;

public class InformationDetail implements Serializable {

    private static final long serialVersionUID = 1L;
    private String infoId;

    private String infoJson;
    private String addressId;

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getInfoJson() {
        return infoJson;
    }

    public void setInfoJson(String infoJson) {
        this.infoJson = infoJson;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }


}
