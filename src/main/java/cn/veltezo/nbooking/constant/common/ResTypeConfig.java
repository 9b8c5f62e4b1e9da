package cn.veltezo.nbooking.constant.common;

/**
 * Type codes are sparse (2, 5, 7 ... 38), so compare against these constants, not positions.
 */
public class ResTypeConfig {

    /**
     *  资源类型 酒店
     */
    public static final int RES_TYPE_HOTEL = 2;

    /**
     * 资源类型 打包产品
     */
    public static final int RES_PACKAGE = 5;

    /**
     *  资源类型机票
     */
    public static final int RES_TYPE_AIR_TICKET = 7;

    /**
     *  资源类型火车票
     */
    public static final int RES_TYPE_TRAIN_TICKET = 8;

    /**
     *  资源类型  签证/签注
     */
    public static final int RES_VISA = 14;

    /**
     * 资源类型 升舱
     */
    public static final int RES_TYPE_FJXM = 18;

    /**
     *  资源类型 港台
     */
    public static final int RES_TYPE_GT = 27;

    /**
     *  资源类型 其他
     */
    public static final int RES_TYPE_QCP = 30;

    /**
     * 目的地服务 code
     */
    public static final int RES_TYPE_MDDFW = 38;

}
