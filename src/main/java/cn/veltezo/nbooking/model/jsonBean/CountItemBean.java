/*
 * Carries no fields, so an instance serializes with nothing but its class identity.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 统计数据
 */
public class CountItemBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
