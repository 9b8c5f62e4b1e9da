/*
 * Holds a branch company's Chinese and English names and two address strings, one for the header
 * and one for the seal. Each field is declared beside its getter and setter, with no validation.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 分公司信息
 * 
 */
public class CompanyInfo implements Serializable {

    /** 分公司中文名称 */
    private String branchCompanyName;

    public String getBranchCompanyName() {
        return branchCompanyName;
    }

    public void setBranchCompanyName(String branchCompanyName) {
        this.branchCompanyName = branchCompanyName;
    }

    /** 分公司英文名称 */
    private String branchCompanyEnglishName;

    public String getBranchCompanyEnglishName() {
        return branchCompanyEnglishName;
    }

    public void setBranchCompanyEnglishName(String branchCompanyEnglishName) {
        this.branchCompanyEnglishName = branchCompanyEnglishName;
    }

    /** 抬头地址 */
    private String titleAddress;

    /**
     * The header and seal addresses are plain strings copied as given. Nothing here checks their
     * format or whether they are present.
     */
    public String getTitleAddress() {
        return titleAddress;
    }

    public void setTitleAddress(String titleAddress) {
        this.titleAddress = titleAddress;
    }

    /** 公章地址 */
    private String sealAddress;

    public String getSealAddress() {
        return sealAddress;
    }

    public void setSealAddress(String sealAddress) {
        this.sealAddress = sealAddress;
    }
}
