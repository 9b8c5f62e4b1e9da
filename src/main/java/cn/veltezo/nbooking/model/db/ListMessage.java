/*
 * Serializable record carrying a time text, a JSON payload kept unparsed as a String, and an
 * address id.
 */
package cn.veltezo.nbooking.model.db;

import java.io.Serializable;

/**
 * 信息附属的物件类，以String的方式包裹到数据库中
 */

public class ListMessage implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The time is plain text; no format is enforced here.
     */
    private String timeMessage;
    private String jsonContent;
    private String addressId;

    public String getTimeMessage() {
        return timeMessage;
    }

    public void setTimeMessage(String timeMessage) {
        this.timeMessage = timeMessage;
    }

    public String getJsonContent() {
        return jsonContent;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }


    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }


}
