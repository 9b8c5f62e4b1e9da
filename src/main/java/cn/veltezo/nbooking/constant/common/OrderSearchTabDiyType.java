/*
 * Enum mapping confirmation kind codes to labels fetched once through CommonUtils.curseLanguageVa
 * at class initialization. Static helpers return keys and labels as parallel arrays in declaration
 * order.
 */
package cn.veltezo.nbooking.constant.common;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.utils.CommonUtils;

public enum OrderSearchTabDiyType implements IKeyValueEnum {

    ALL("0", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "all_type")),
    NEW("1", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "new_order_confirmations")),
    CANCEL("3", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "cancel_confirmations")),
    CHANGE("4", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "change_confirmations"));

    private final String key;
    private final String value;

    OrderSearchTabDiyType(String key, String value) {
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
        for (OrderSearchTabDiyType state : values()) {
            labels[i] = state.getValue();
            i++;
        }
        return labels;
    }

    /**
     * Yields "0", "1", "3", "4" with no "2". Position and key therefore coincide only up to index
     * 1: NEW at index 1 has key "1", but CANCEL at index 2 has key "3".
     */
    public static String[] getKeyArray() {
        String[] keys = new String[values().length];
        int i = 0;
        for (OrderSearchTabDiyType state : values()) {
            keys[i] = state.getKey();
            i++;
        }
        return keys;
    }
}
