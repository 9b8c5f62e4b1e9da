/*
 * Holds named integer constants whose suffix matches their value, for code that compares
 * confirmation type codes as plain ints rather than enum instances.
 */
package cn.veltezo.nbooking.constant.common;

public class ConfirmTypeConfig {

    public static final int CONFIRMTYPE_1 = 1;
    public static final int CONFIRMTYPE_2 = 2;
    public static final int CONFIRMTYPE_3 = 3;
    public static final int CONFIRMTYPE_4 = 4;
    public static final int CONFIRMTYPE_5 = 5;
    public static final int CONFIRMTYPE_6 = 6;
    public static final int CONFIRMTYPE_7 = 7;
    public static final int CONFIRMTYPE_8 = 8;
    public static final int CONFIRMTYPE_9 = 9;
    public static final int CONFIRMTYPE_10 = 10;
    public static final int CONFIRMTYPE_11 = 11;
    public static final int CONFIRMTYPE_12 = 12;
    public static final int CONFIRMTYPE_13 = 13;
    /**
     * Numbering jumps from 13 to 20, so 14 through 19 have no named constant here.
     */
    public static final int CONFIRMTYPE_20 = 20;
    public static final int CONFIRMTYPE_21 = 21;

}
