/*
 * Holds a single shortId string with a getter and setter; nothing here checks its format or
 * whether it is null.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class QrBean implements Serializable{
    private static final long serialVersionUID = 1L;
    private String shortId;

    public String getShortId() {
        return shortId;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }
}
