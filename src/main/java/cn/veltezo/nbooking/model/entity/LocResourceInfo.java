/*
 * Combines a list of ServiceInfo entries with a single DeliveryInfo object.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地接资源信息
 */
public class LocResourceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both fields start null, so readers must check before iterating the list or reading the
     * delivery info; a null list and an empty list are different states.
     */
    private ArrayList<ServiceInfo> serviceInfos;
    private DeliveryInfo deliveryInfo;

    public ArrayList<ServiceInfo> getServiceInfos() {
        return serviceInfos;
    }

    public void setServiceInfos(ArrayList<ServiceInfo> serviceInfos) {
        this.serviceInfos = serviceInfos;
    }

    public DeliveryInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(DeliveryInfo deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }
}
