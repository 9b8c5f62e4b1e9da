/*
 * Contract for enums that pair a string code with a display label.
 */
package cn.veltezo.nbooking.constant.common;

public interface IKeyValueEnum {

    public String getKey();

    public String getValue();

}
