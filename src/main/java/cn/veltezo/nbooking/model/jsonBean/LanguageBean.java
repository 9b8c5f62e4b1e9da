/*
 * Adds one LanguageData to the inherited ProduceInfo fields, so the two language beans are reached
 * as getData().getChs() and getData().getEng().
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class LanguageBean extends ProduceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private LanguageData data;

    public LanguageData getData() {
        return data;
    }

    public void setData(LanguageData data) {
        this.data = data;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
