/*
 * Wraps a single city name, which stays null until setCity is called.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 分公司所在城市
 */
public class CityBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 城市
     */
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
