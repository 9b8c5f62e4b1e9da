/*
 * Fixed set of five tab states, each pairing a string key from "-1" to "4" with a display label
 * that CommonUtils.curseLanguageVa looks up from the application instance. The labels are resolved
 * once, when the enum class is first initialized, and keep that result afterwards. The two static
 * helpers turn the constants into parallel arrays in declaration order.
 */
package cn.veltezo.nbooking.constant.common;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.utils.CommonUtils;

public enum OrderSearchTabWorkformLossState implements IKeyValueEnum {
    ALL("-1", CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"all_statue")),
    TODO("1", CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"undeal_with")),
    REJECT("2",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"has_backed")),
    DONE("3",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"deal_withed")),
    ING("4",CommonUtils.curseLanguageVa(NbookingApp.getInstance(),"nuclear_loss"));

    private final String key;
    private final String value;

    private OrderSearchTabWorkformLossState(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    /**
     * Index i here and index i of getKeyArray refer to the same constant, e.g. index 0 is ALL with
     * key "-1" and index 2 is REJECT with key "2".
     */
    public static String[] getValueArray() {
        String[] values = new String[OrderSearchTabWorkformLossState.values().length];
        int i = 0;
        for (OrderSearchTabWorkformLossState status : OrderSearchTabWorkformLossState.values()) {
            values[i++] = status.getValue();
        }
        return values;
    }

    public static String[] getKeyArray() {
        String[] keys = new String[OrderSearchTabWorkformLossState.values().length];
        int i = 0;
        for (OrderSearchTabWorkformLossState status : OrderSearchTabWorkformLossState.values()) {
            keys[i++] = status.getKey();
        }
        return keys;
    }
}
