/*
 * Wraps one ArrayList of CommonInfoRows; setRows keeps the caller's list object, so later edits to
 * it are seen through getRows, and rows is null until set.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonInfoListData  implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<CommonInfoRows> rows;

    public ArrayList<CommonInfoRows> getRows() {
        return rows;
    }

    public void setRows(ArrayList<CommonInfoRows> rows) {
        this.rows = rows;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
