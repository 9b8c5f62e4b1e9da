package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 损失工单中的现有游客信息
 */
public class NowCustomerInfos implements Serializable {
    private static final long serialVersionUID = 1L;
}
