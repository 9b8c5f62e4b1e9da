/*
 * Enum mapping review level codes to labels fetched once through CommonUtils.curseLanguageVa at
 * class initialization. Static helpers return keys and labels as parallel arrays in declaration
 * order.
 */
package cn.veltezo.nbooking.constant.common;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.utils.CommonUtils;

public enum OrderSearchTabReviewState implements IKeyValueEnum {

    ALL("-1", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "review_tab_level_all")),
    TODO("3", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "review_tab_level_1")),
    REJECT("2", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "review_tab_level_2")),
    DONE("0", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "review_tab_level_3"));

    private final String key;
    private final String value;

    OrderSearchTabReviewState(String key, String value) {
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
        for (OrderSearchTabReviewState state : values()) {
            labels[i] = state.getValue();
            i++;
        }
        return labels;
    }
    
    public static String[] getKeyArray() {
        String[] keys = new String[values().length];
        int i = 0;
        for (OrderSearchTabReviewState state : values()) {
            keys[i] = state.getKey();
            i++;
        }
        return keys;
    }
}
