/*
 * Describes one branch office with its name, address, phone numbers and business hours.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * 分公司列表 - 单个分公司
 */
public class BranchCompanyRows implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 名称
     */
    private String name;
    /**
     * 地址
     */
    private String address;
    /**
     * 电话（可有多个）
     */
    private List<String> phone;
    /**
     * 营业时间
     */
    private String bussinessHour;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<String> getPhone() {
        return phone;
    }

    /**
     * The list passed in is stored itself, not copied, so later changes by the caller change this
     * object; a null list leaves no phones to show.
     */
    public void setPhone(List<String> phone) {
        this.phone = phone;
    }

    public String getBussinessHour() {
        return bussinessHour;
    }

    /**
     * The accessor names follow the field bussinessHour, so a mapper that uses bean property names
     * reads and writes "bussinessHour".
     */
    public void setBussinessHour(String bussinessHour) {
        this.bussinessHour = bussinessHour;
    }
}
