/*
 * Pairs a service name with its text content.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 地接服务
 */
public class ServiceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both fields start null, and neither setter rejects null, so a caller showing the content
     * beside the name must guard each one.
     */
    private String serviceName;
    private String serviceContent;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }
}
