/*
 * Adds one CountItemBean to the inherited ProduceInfo fields, kept in data and null until set.
 */
package cn.veltezo.nbooking.model.jsonBean;

public class CountData extends ProduceInfo {
    private CountItemBean data;

    public CountItemBean getData() {
        return data;
    }

    public void setData(CountItemBean data) {
        this.data = data;
    }
}
