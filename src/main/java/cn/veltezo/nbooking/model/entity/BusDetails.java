/*
 * Serializable marker type with no fields or methods.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 团队确认中的用车明细（租车确认单）
 */
public class BusDetails implements Serializable {
    private static final long serialVersionUID = 1L;
}
