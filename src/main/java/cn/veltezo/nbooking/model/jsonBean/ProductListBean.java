/*
 * Extends the shared reply header with one nested payload holding a product list, a calendar list
 * and a page count. A caller checks the inherited success flag before reading getData. Either list
 * reads as null if it was never set, so check each one separately.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 产品列表/日历接口Json解析
 */
public class ProductListBean extends ProduceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested payload that is serializable on its own, so it can be stored or passed without
     * the outer reply.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private ArrayList<ProductList> productList;
        private ArrayList<CalendarList> calendar;
        /**
         * 总页数
         */
        private int pagecount;

        public ArrayList<ProductList> getProductList() {
            return productList;
        }

        public void setProductList(ArrayList<ProductList> productList) {
            this.productList = productList;
        }

        public ArrayList<CalendarList> getCalendar() {
            return calendar;
        }

        public void setCalendar(ArrayList<CalendarList> calendar) {
            this.calendar = calendar;
        }

        public int getPagecount() {
            return pagecount;
        }

        public void setPagecount(int pagecount) {
            this.pagecount = pagecount;
        }
    }
}
