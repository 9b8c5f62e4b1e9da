/*
 * Enum mapping status codes to labels. Each label is fetched once through
 * CommonUtils.curseLanguageVa, with the application instance and a key name, when the class first
 * initializes. The final field then keeps that text for the life of the class.
 */
package cn.veltezo.nbooking.constant.common;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.utils.CommonUtils;

public enum OrderSearchTabAskState implements IKeyValueEnum {

    ALL("-1", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "all_statue")),
    TODO("1", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "undeal_with")),
    DONE("0", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "deal_withed"));

    private final String key;
    private final String value;

    OrderSearchTabAskState(String key, String value) {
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
        for (OrderSearchTabAskState state : values()) {
            labels[i] = state.getValue();
            i++;
        }
        return labels;
    }

    public static String[] getKeyArray() {
        String[] keys = new String[values().length];
        int i = 0;
        for (OrderSearchTabAskState state : values()) {
            keys[i] = state.getKey();
            i++;
        }
        return keys;
    }
}
