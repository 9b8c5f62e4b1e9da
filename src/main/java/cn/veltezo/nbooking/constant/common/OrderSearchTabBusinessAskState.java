/*
 * Enum mapping status codes to labels fetched once through CommonUtils.curseLanguageVa at class
 * initialization. Static helpers return the keys and labels as parallel arrays in declaration
 * order.
 */
package cn.veltezo.nbooking.constant.common;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.utils.CommonUtils;

public enum OrderSearchTabBusinessAskState implements IKeyValueEnum {

    ALL("-1", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "all_statue")),
    TODO("1", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "Unprocessed")),
    DONE("2", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "has_taked_back_message"));

    private final String key;
    private final String value;

    OrderSearchTabBusinessAskState(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public static String[] getValueArray() {
        String[] labels = new String[values().length];
        int i = 0;
        for (OrderSearchTabBusinessAskState state : values()) {
            labels[i] = state.getValue();
            i++;
        }
        return labels;
    }

    public static String[] getKeyArray() {
        String[] keys = new String[values().length];
        int i = 0;
        for (OrderSearchTabBusinessAskState state : values()) {
            keys[i] = state.getKey();
            i++;
        }
        return keys;
    }
}
