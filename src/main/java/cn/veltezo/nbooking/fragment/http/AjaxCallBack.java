package cn.veltezo.nbooking.fragment.http;

/**
 * Result hooks of a FinalHttp request, all called on the main thread. Each does nothing by
 * default, so a caller overrides only the ones it needs.
 */
public abstract class AjaxCallBack<T> {

    /**
     * Before the request goes out.
     */
    public void onStart() {
    }

    /**
     * Upload progress: current bytes sent out of count.
     */
    public void onLoading(long count, long current) {
    }

    /**
     * A 2xx reply: its body text, or the downloaded file.
     */
    public void onSuccess(T t) {
    }

    /**
     * No reply (errorNo 0, strMsg the exception's message) or a non-2xx reply (errorNo the HTTP
     * status, strMsg its reason phrase).
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
