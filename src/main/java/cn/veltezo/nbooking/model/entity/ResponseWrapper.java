/*
 * Carries the result of one server call: two independent success flags, the parsed response object
 * (its type is bound to ProduceInfo), a page tag and a free extra string, each read and written
 * through plain accessors. Nothing links the flags to each other or to responseJson, so callers
 * set and check each one themselves.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

import java.io.Serializable;

/**
 * 对信息的一个封装.用这个来接后台返回的信息.
 * @param <T> 服务器返回的json格式,我们一般只用data的内容,这个解析封装在ProduceInfo里
 */
public class ResponseWrapper<T extends ProduceInfo> implements Serializable {
    /** 标识服务器是否请求成功. */
    private boolean isServerSuccess;
    /** 标识本地解析服务器返回数据是否成功 */
    private boolean isSuccess;
    /** 用于解析返回信息的json. */
    private T responseJson;
    /** 标志返回信息请求来自哪个请求页面. */
    private String whichPage = "-1";
    /**
     * Free-form string with no default, so it stays null until setExtra is called.
     */
    private String extra;

    public String getWhichPage() {
        // Returns the string "-1" until setWhichPage is called, so an untagged response can be
        // recognised by that value.
        return whichPage;
    }

    public void setWhichPage(String whichPage) {
        this.whichPage = whichPage;
    }

    public boolean isServerSuccess() {
        return isServerSuccess;
    }

    public void setIsServerSuccess(boolean isServerSuccess) {
        this.isServerSuccess = isServerSuccess;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public T getResponseJson() {
        return responseJson;
    }

    public void setResponseJson(T responseJson) {
        this.responseJson = responseJson;
    }

    /**
     * @return return the isSuccess
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * @param isSuccess the isSuccess to set
     */
    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
