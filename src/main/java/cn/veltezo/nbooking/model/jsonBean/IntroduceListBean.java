/*
 * One entry in the feature-introduction list, pairing a string id with a title. Because the id is
 * text, leading zeros or non-digit characters survive exactly as given.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 功能介绍 - 单条
 */
public class IntroduceListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
