/*
 * Holds a single int id, which is 0 on a new instance until setId is called.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 常用信息 - 单条
 */
public class CommonInfoRows implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
