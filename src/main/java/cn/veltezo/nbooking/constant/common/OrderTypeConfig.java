/*
 * Integer codes for order kinds. The values are not contiguous, with 1 to 4 and 8, a block from
 * 200 to 204, and 100 for the review list, so code should compare against the named constant
 * rather than test a numeric range.
 */
package cn.veltezo.nbooking.constant.common;

/**
 * 订单类型配置 
 *
 */
public class OrderTypeConfig {

    public static final int ORDER_TYPE_REVIEW_LIST = 100;//审核列表
    public static final int ORDER_TYPE_ASK = 1;//咨询单
    public static final int ORDER_TYPE_GROUP = 2;//预控单
    public static final int ORDER_TYPE_COMPLAINT = 3;//投诉单
	public static final int ORDER_TYPE_DIY = 4;
    public static final int ORDER_TYPE_BUSINESS_ASK = 203;//行程单
    public static final int ORDER_TYPE_RES_CONSULT = 200;//资源咨询单
    public static final int ORDER_TYPE_RES_PLACEHOLDER = 201;//资源占位单
    public static final int ORDER_TYPE_RES_CONFIRM = 202;//资源确认单
    public static final int WORKFORM_LOSS = 204;//质检工单
	public static final int ORDER_TYPE_PREPAY_TICKET = 8;

}
