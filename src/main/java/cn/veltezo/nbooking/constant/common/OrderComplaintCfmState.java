package cn.veltezo.nbooking.constant.common;

public enum OrderComplaintCfmState implements IKeyValueEnum {

    ALL("-1", "全部"), BEEN_CFM("1", "已确认"), DEFAULT_END("2", "到期默认"), BEEN_COMPLAINT("3", "已申诉"), TODO("0", "待确认");

    private final String key;
    private final String value;

    OrderComplaintCfmState(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
