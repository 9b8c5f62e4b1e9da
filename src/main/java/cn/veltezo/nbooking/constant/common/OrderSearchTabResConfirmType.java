/*
 * Enum mapping confirmation kind codes to labels fetched once through CommonUtils.curseLanguageVa
 * at class initialization. Static helpers return keys and labels as parallel arrays in declaration
 * order.
 */
package cn.veltezo.nbooking.constant.common;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.utils.CommonUtils;

public enum OrderSearchTabResConfirmType implements IKeyValueEnum {

    ALL("-1", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "all_type")),
    NEW("4", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "new_order_confirmations")),
    CANCEL("5", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "cancel_confirmations"));

    private final String key;
    private final String value;

    OrderSearchTabResConfirmType(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Labels follow declaration order, so index 0 is the all-types label, 1 the new-order label
     * and 2 the cancel label.
     */
    public static String[] getValueArray() {
        String[] labels = new String[values().length];
        int i = 0;
        for (OrderSearchTabResConfirmType state : values()) {
            labels[i] = state.getValue();
            i++;
        }
        return labels;
    }

    /**
     * Yields "-1", "4", "5", so a picker index of 1 maps to key "4" and 2 maps to "5".
     */
    public static String[] getKeyArray() {
        String[] keys = new String[values().length];
        int i = 0;
        for (OrderSearchTabResConfirmType state : values()) {
            keys[i] = state.getKey();
            i++;
        }
        return keys;
    }
}
