/*
 * Wraps one ArrayList of BranchCompanyRows; setRows keeps the caller's list object, so later
 * changes to it show through getRows, and rows stays null until set.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.ArrayList;

public class BranchComPanyData implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<BranchCompanyRows> rows;

    public ArrayList<BranchCompanyRows> getRows() {
        return rows;
    }

    public void setRows(ArrayList<BranchCompanyRows> rows) {
        this.rows = rows;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
