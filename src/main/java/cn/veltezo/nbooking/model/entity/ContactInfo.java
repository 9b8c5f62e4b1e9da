/*
 * Serializable bean of twelve independent string fields, each with a plain getter and setter and
 * each null until set. Nothing here ties a field to a value of type, contactType1 or contactType2,
 * so any rule about which fields a given kind of entry fills is left to the code that reads or
 * writes them.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 常用信息（联系人 / 公司 / 银行账户）
 */
public class ContactInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * contactType1, contactType2 and type are separate fields; the class never derives one from
     * another.
     */
    private String contactType1;
    private String contactType2;
    private String type;
    private String name;
    private String tel;
    private String qq;
    private String email;
    private String companyName;
    /**
     * Like every field here, this one is independent of the others.
     */
    private String bankName;
    private String accountCode;
    private String address;
    private String postCode;

    public String getContactType1() {
        return contactType1;
    }

    public void setContactType1(String contactType1) {
        this.contactType1 = contactType1;
    }

    public String getContactType2() {
        return contactType2;
    }

    public void setContactType2(String contactType2) {
        this.contactType2 = contactType2;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }
}
