/*
 * Enum mapping handling-status codes to labels fetched once through CommonUtils.curseLanguageVa at
 * class initialization. Static helpers return keys and labels as parallel arrays ordered by
 * declaration.
 */
package cn.veltezo.nbooking.constant.common;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.utils.CommonUtils;

public enum OrderSearchTabCfmState implements IKeyValueEnum {

    ALL("-2", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "all_statue")),
    TODO("0", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "undeal_with")),
    REJECT("-1", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "has_backed")),
    DONE("1", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "deal_withed"));

    private final String key;
    private final String value;

    OrderSearchTabCfmState(String key, String value) {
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
        for (OrderSearchTabCfmState state : values()) {
            labels[i] = state.getValue();
            i++;
        }
        return labels;
    }

    /**
     * Yields "-2", "0", "-1", "1" in that order. Here "-1" is REJECT's key and the all option uses
     * "-2", so code reusing another enum's all key would select REJECT instead.
     */
    public static String[] getKeyArray() {
        String[] keys = new String[values().length];
        int i = 0;
        for (OrderSearchTabCfmState state : values()) {
            keys[i] = state.getKey();
            i++;
        }
        return keys;
    }
}
