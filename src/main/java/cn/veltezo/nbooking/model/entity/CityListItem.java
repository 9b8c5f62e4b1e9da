/*
 * Serializable bean holding a city's name and its pinyin as two independent strings, both null
 * until set.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 城市列表中的一个城市
 */
public class CityListItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cityName;
    private String cityPinyin;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityPinyin() {
        return cityPinyin;
    }

    public void setCityPinyin(String cityPinyin) {
        this.cityPinyin = cityPinyin;
    }
}
