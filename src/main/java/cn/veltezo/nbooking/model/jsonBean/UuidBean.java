/*
 * Serializable type with no fields; instances hold no identifier value.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 设备标识
 */
public class UuidBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
