/*
 * Declares no fields beyond its serial version, so an instance carries no data of its own.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 询位工单的负责人信息，原样回传给后台
 */
public class OwnerInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
