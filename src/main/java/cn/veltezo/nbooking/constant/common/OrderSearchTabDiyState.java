/*
 * Enum mapping status codes to labels fetched once through CommonUtils.curseLanguageVa at class
 * initialization. Static helpers return keys and labels as parallel arrays in declaration order.
 */
package cn.veltezo.nbooking.constant.common;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.utils.CommonUtils;

public enum OrderSearchTabDiyState implements IKeyValueEnum {

    ALL("-1", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "all_statue")),
    TODO("1", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "undeal_with")),
    REJECT("2", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "has_backed")),
    DONE("3", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "deal_withed"));

    private final String key;
    private final String value;

    OrderSearchTabDiyState(String key, String value) {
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
        for (OrderSearchTabDiyState state : values()) {
            labels[i] = state.getValue();
            i++;
        }
        return labels;
    }


    /**
     * Yields "-1", "1", "2", "3". The array index equals the numeric key for each constant except
     * ALL, which sits at index 0 with key "-1".
     */
    public static String[] getKeyArray() {
        String[] keys = new String[values().length];
        int i = 0;
        for (OrderSearchTabDiyState state : values()) {
            keys[i] = state.getKey();
            i++;
        }
        return keys;
    }
}
