/*
 * Enum mapping complaint status codes to labels fetched once through CommonUtils.curseLanguageVa
 * at class initialization. Static helpers return keys and labels as parallel arrays in declaration
 * order.
 */
package cn.veltezo.nbooking.constant.common;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.utils.CommonUtils;

public enum OrderSearchTabComplaintState implements IKeyValueEnum {

    ALL("-1", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "all_statue")),
    TODO("0", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "undeal_with")),
    DEFAULT_END("1_2", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "end_date_default")),
    BEEN_COMPLAINT("1_3", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "have_a_complaint")),
    BEEN_CONFIRM("1_1", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "have_confirmed"));

    private final String key;
    private final String value;

    OrderSearchTabComplaintState(String key, String value) {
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
        for (OrderSearchTabComplaintState state : values()) {
            labels[i] = state.getValue();
            i++;
        }
        return labels;
    }

    /**
     * Three keys are compound strings joined by an underscore, so the array reads "-1", "0",
     * "1_2", "1_3", "1_1". Callers must keep keys as text, since Integer.parseInt throws
     * NumberFormatException on the compound ones.
     */
    public static String[] getKeyArray() {
        String[] keys = new String[values().length];
        int i = 0;
        for (OrderSearchTabComplaintState state : values()) {
            keys[i] = state.getKey();
            i++;
        }
        return keys;
    }
}
