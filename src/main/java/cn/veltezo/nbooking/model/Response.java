/*
 * Generic envelope whose data field takes the type parameter T; the implicit no-argument
 * constructor and the setters let Jackson fill it in. Because of ignoreUnknown, extra JSON
 * properties are dropped instead of failing the parse.
 */
package cn.veltezo.nbooking.model;

import java.io.Serializable;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 后台返回的通用信封（Jackson 解析）：{success, errorCode, msg, data}。
 * errorCode 在这里是字符串。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Response<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A primitive, so a reply without a success property parses as false.
     */
    private boolean success;
    private String errorCode;
    private String msg;
    /**
     * Null when the reply has no data property.
     */
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
