/*
 * Adds one FunctioIntroducedData, stored in data and null until set, to the inherited ProduceInfo
 * fields.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class FunctioIntroducedBean extends ProduceInfo implements Serializable {
    private FunctioIntroducedData data;

    public FunctioIntroducedData getData() {
        return data;
    }

    public void setData(FunctioIntroducedData data) {
        this.data = data;
    }


}
