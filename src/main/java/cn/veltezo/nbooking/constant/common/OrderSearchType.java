/*
 * Integer codes naming which field an order search matches on: 1 through 9 cover product, order,
 * ticket, agency, date, phone and resource fields, while review date stands apart at 100.
 */
package cn.veltezo.nbooking.constant.common;

/**
 * 订单搜索类型
 *
 */
public class OrderSearchType {

    public static final int PRODUCT_NAME = 1;
    public static final int PRODUCT_ID = 2;
    public static final int ORDER_ID = 3;
    public static final int TICKET_ID = 4;
    public static final int TRAVEL_DATE = 5;
    public static final int AGENCY_ID = 6;
    public static final int APPLY_DATE = 7;
    public static final int PHONE_NUMBER = 8; // 联系人电话
    public static final int RESOURCE_NAME = 9; // 资源名

    public static final int REVIEW_DATE = 100;
}
