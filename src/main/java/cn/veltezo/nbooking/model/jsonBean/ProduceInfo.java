/*
 * Subclasses inherit the success flag, error code and message, and add only their own payload. A
 * fresh instance reads as failed, with error code 0 and a null message.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 接口返回 Json 的公共部分：{success, errorCode, msg}，各 *Pack / *Bean 在此基础上加 data。
 */
public class ProduceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean success;
    private int errorCode;
    private String msg;

    /**
     * Named isSuccess, the usual boolean getter form, unlike getSuccess in the room-creation
     * reply.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
