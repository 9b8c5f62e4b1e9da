/*
 * Holds a response envelope: a success flag, an error code, a message and the payload.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 常用信息列表接口Json解析。errorCode 为字符串，故不继承 ProduceInfo
 */
public class CommonInfoListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * success is a primitive boolean, so a response that omits it reads false.
     */
    private boolean success;
    private String errorCode;
    private String msg;
    /**
     * data stays null unless setData is called, so check success and null before reading it.
     */
    private CommonInfoListData data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public CommonInfoListData getData() {
        return data;
    }

    public void setData(CommonInfoListData data) {
        this.data = data;
    }
}
