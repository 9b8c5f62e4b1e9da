/*
 * Enum mapping placeholder order codes to labels fetched once through CommonUtils.curseLanguageVa
 * at class initialization. Static helpers return keys and labels as parallel arrays in declaration
 * order.
 */
package cn.veltezo.nbooking.constant.common;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.utils.CommonUtils;

public enum OrderSearchTabResPlaceholder implements IKeyValueEnum {

    ALL("100", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "all_type")),
    ASK_POSITION("2", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "placeholder_single")),
    OCCUPY_POSITION("3", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "cancel_placeholder_single"));

    private final String key;
    private final String value;

    OrderSearchTabResPlaceholder(String key, String value) {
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
        for (OrderSearchTabResPlaceholder state : values()) {
            labels[i] = state.getValue();
            i++;
        }
        return labels;
    }

    /**
     * Yields "100", "2", "3", with "100" as the all option. ASK_POSITION and OCCUPY_POSITION carry
     * the same keys as in OrderSearchTabAskType, but their label keys differ, so the two enums
     * show different text for the same code.
     */
    public static String[] getKeyArray() {
        String[] keys = new String[values().length];
        int i = 0;
        for (OrderSearchTabResPlaceholder state : values()) {
            keys[i] = state.getKey();
            i++;
        }
        return keys;
    }
}
