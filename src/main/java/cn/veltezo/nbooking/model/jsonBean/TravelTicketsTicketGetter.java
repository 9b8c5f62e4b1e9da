/*
 * Holds a ticket collector's id, name and contact as strings, with plain accessors and no
 * validation.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 门票取票人
 */
public class TravelTicketsTicketGetter implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * 姓名
     */
    private String name;
    /**
     * 联系方式
     */
    private String contact;

    /**
     * Returns whatever id was set, or null; nothing here generates or checks it.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
