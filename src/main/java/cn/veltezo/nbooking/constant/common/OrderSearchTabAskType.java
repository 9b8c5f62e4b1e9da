/*
 * Enum mapping request type codes "0" to "3" to labels obtained once through
 * CommonUtils.curseLanguageVa at class initialization. Its two static helpers expose the keys and
 * labels as parallel arrays in declaration order.
 */
package cn.veltezo.nbooking.constant.common;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.utils.CommonUtils;

public enum OrderSearchTabAskType implements IKeyValueEnum {

    ALL("0", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "all_type")),
    ASK_INFO("1", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "polling_info_sheet")),
    ASK_POSITION("2", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "polling_place_order")),
    OCCUPY_POSITION("3", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "placeholder_single"));

    private final String key;
    private final String value;

    OrderSearchTabAskType(String key, String value) {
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
     * Index i here pairs with index i of getKeyArray, so with four constants, position 2 gives the
     * ASK_POSITION label and key "2".
     */
    public static String[] getValueArray() {
        String[] labels = new String[values().length];
        int i = 0;
        for (OrderSearchTabAskType state : values()) {
            labels[i] = state.getValue();
            i++;
        }
        return labels;
    }

    /**
     * A new array is allocated per call, so a caller may change it without touching the enum or
     * other callers' copies.
     */
    public static String[] getKeyArray() {
        String[] keys = new String[values().length];
        int i = 0;
        for (OrderSearchTabAskType state : values()) {
            keys[i] = state.getKey();
            i++;
        }
        return keys;
    }
}
