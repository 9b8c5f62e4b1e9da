/*
 * Pairs the fields inherited from ProduceInfo with a BranchComPanyData in data, which holds the
 * row list; a reader walks getData().getRows(), and either step can yield null.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 
 * 功能：分公司筛选
 * 
 */
public class BranchCompanyBean extends ProduceInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private BranchComPanyData data;

    public BranchComPanyData getData() {
        return data;
    }

    public void setData(BranchComPanyData data) {
        this.data = data;
    }


    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
