/*
 * Wraps one feature description whose body is a single string, stored and returned unchanged with
 * no escaping or rendering here.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 功能介绍详情
 */
public class FunctionInfoData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 内容（html）
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
