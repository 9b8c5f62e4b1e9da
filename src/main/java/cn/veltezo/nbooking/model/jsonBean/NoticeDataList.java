/*
 * Declares no fields, so an instance serializes with only its class identity.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 公告列表 - 单条
 */
public class NoticeDataList implements Serializable {
    private static final long serialVersionUID = 1L;
}
