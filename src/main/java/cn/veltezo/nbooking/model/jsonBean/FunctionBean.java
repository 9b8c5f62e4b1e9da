/*
 * Adds one FunctionInfoData to the inherited ProduceInfo fields; data is null until setData runs.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class FunctionBean  extends ProduceInfo  implements Serializable{
    private FunctionInfoData data;

    public FunctionInfoData getData() {
        return data;
    }

    public void setData(FunctionInfoData data) {
        this.data = data;
    }
}
