/*
 * Serializable type with no fields, so instances carry no data.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 打包产品 - 酒店
 */
public class TravelDetailPackagHotelArray implements Serializable {
    private static final long serialVersionUID = 1L;
}
