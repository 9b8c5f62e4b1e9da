/*
 * Serializable bean with one string key and one string value, both null until set; the fixed
 * serialVersionUID keeps stored forms readable while the fields stay unchanged.
 */
package cn.veltezo.nbooking.model;

import java.io.Serializable;

/**
 * 键值对：详情页的一行（标签 + 内容），也用作长按复制菜单的条目。
 */
public class KeyValueObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
