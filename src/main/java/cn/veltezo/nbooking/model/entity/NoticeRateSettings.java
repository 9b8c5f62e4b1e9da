/*
 * Holds a mainSwitch string and a list of NoticeRateSettingsItem entries under orderTypeSwitch,
 * with plain accessors.
 */
package cn.veltezo.nbooking.model.entity;

import java.util.ArrayList;

public class NoticeRateSettings {
    private String mainSwitch;

    private ArrayList<NoticeRateSettingsItem> orderTypeSwitch;

    public String getMainSwitch() {
        return mainSwitch;
    }

    public void setMainSwitch(String mainSwitch) {
        this.mainSwitch = mainSwitch;
    }

    /**
     * Returns null until setOrderTypeSwitch is called, and otherwise returns the stored list
     * itself.
     */
    public ArrayList<NoticeRateSettingsItem> getOrderTypeSwitch() {
        return orderTypeSwitch;
    }

    public void setOrderTypeSwitch(
            ArrayList<NoticeRateSettingsItem> orderTypeSwitch) {
        this.orderTypeSwitch = orderTypeSwitch;
    }
}
