/*
 * Integer codes 21 to 24 identifying the section titles for itinerary, other resources, budget and
 * car rental information.
 */
package cn.veltezo.nbooking.constant.common;

public class OtherResActvityTitileConfig {
    /**
     * 行程信息标题
     */
    public static final int XING_CHENG_INFO = 21;

    /**
     * 其他资源标题
     */
    public static final int OTHER_RESOURCES = 22;

    /**
     * 花费预算标题
     */
    public static final int BUDGET_INFO = 23;

    /**
     * 租车信息标题
     */
    public static final int CAR_RENTAL_INFO = 24;
}
