/*
 * Mirrors a nested structure: a success flag over a data object whose rows each hold a question
 * title and id.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * 在线咨询 - 常见问题列表
 */
public class CommonQuestionsListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean success;
    private DataEntity data;

    /**
     * The getter is named getSuccess rather than isSuccess; bean introspection accepts either form
     * for a boolean, so the property is still "success".
     */
    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Declared static so a mapper can build it with its no-arg constructor and no enclosing
     * instance; a non-static inner class would need one.
     */
    public static class DataEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<RowsEntity> rows;

        public List<RowsEntity> getRows() {
            return rows;
        }

        public void setRows(List<RowsEntity> rows) {
            this.rows = rows;
        }

        /**
         * Static for the same reason; each level implements Serializable itself because
         * serializing the outer bean writes the whole object graph.
         */
        public static class RowsEntity implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * 问题标题
             */
            private String title;
            /**
             * 问题编号
             */
            private int id;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
