/*
 * Enum mapping sort option codes to labels fetched once through CommonUtils.curseLanguageVa at
 * class initialization. Its helpers list keys and labels as parallel arrays whose positions follow
 * declaration order.
 */
package cn.veltezo.nbooking.constant.common;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.utils.CommonUtils;

public enum OrderSearchTabCfmSort implements IKeyValueEnum {

    ALL("0", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "default_sort")),
    START_NEAR_TO_FAR("4", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "start_near_to_far")),
    START_FAR_TO_NEAR("1", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "start_far_to_near")),
    APPLY_NEAR_TO_FAR("3", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "applyfor_near_to_far")),
    APPLY_FAR_TO_NEAR("0", CommonUtils.curseLanguageVa(NbookingApp.getInstance(), "applyfor_far_to_near"));

    private final String key;
    private final String value;

    OrderSearchTabCfmSort(String key, String value) {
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
        for (OrderSearchTabCfmSort state : values()) {
            labels[i] = state.getValue();
            i++;
        }
        return labels;
    }

    /**
     * Keys come out in declaration order, not numeric order: the result is "0", "4", "1", "3",
     * "0". A selected index must therefore be mapped through this array rather than used as the
     * key itself, for example index 1 gives "4".
     */
    public static String[] getKeyArray() {
        String[] keys = new String[values().length];
        int i = 0;
        for (OrderSearchTabCfmSort state : values()) {
            keys[i] = state.getKey();
            i++;
        }
        return keys;
    }
}
