/*
 * Generic single-request use case: a caller stores the request wrapper, then execute builds
 * parameters through the subclass, adds a language header and sends GET or POST as the subclass
 * chooses, posting one ResponseWrapper on the Otto bus when the callback succeeds or fails.
 */
package cn.veltezo.nbooking.modules.model.usecase;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.ObjectParams;
import cn.veltezo.nbooking.model.entity.RequestParamWrapper;
import cn.veltezo.nbooking.model.entity.ResponseWrapper;
import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;
import cn.veltezo.nbooking.utils.BusProvider;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import com.squareup.otto.Bus;

/**
 * UseCase抽象类
 */
public abstract class BaseUsecase<T extends ProduceInfo, U extends RequestParamWrapper> implements Usecase {
    /**
     * Set only by assembleRequestParam and read by execute, so that call must come first or
     * execute passes null to requestContent.
     */
    private U param;
    private FinalHttp finalHttp;
    private Bus bus;// Otto

    /**
     * Replaces any earlier wrapper, so one instance can be reused by storing a new wrapper before
     * each execute.
     */
    public void assembleRequestParam(@NonNull U param) {
        this.param = param;
    }

    public BaseUsecase() {
        finalHttp = new FinalHttp();
        bus = BusProvider.getInstance();
    }

    @Override
    public void execute() {
        requestContent(param, requestType());
    }

    protected abstract T parseResponseJson(String json);

    protected abstract void joinOtherParams(ObjectParams objectParams, U param);

    protected abstract String requestType();

    /**
     * Passed to the preference lookup when a request is built, so setContext belongs before
     * execute.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public void requestContent(final U requestParam, String type) {
        ObjectParams objectParams = new ObjectParams();
        joinOtherParams(objectParams, requestParam);
        AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                ResponseWrapper<T> wrapper = new ResponseWrapper<>();
                // The page name from the wrapper travels with the event in both callbacks.
                wrapper.setWhichPage(requestParam.getWhichPage());
                wrapper.setIsSuccess(true);
                if (!TextUtils.isEmpty(t)) {
                    T responseJson = parseResponseJson(t);
                    // Server success requires a non-empty body that parses to a non-null object
                    // with isSuccess true; otherwise the raw body is saved as extra for the
                    // receiver.
                    if (responseJson != null && responseJson.isSuccess()) {
                        wrapper.setIsServerSuccess(true);
                    } else {
                        wrapper.setIsServerSuccess(false);
                        wrapper.setExtra(t);
                    }
                    wrapper.setResponseJson(responseJson);
                } else {
                    // An empty body marks the server result as failed, with no parsed object and
                    // no extra.
                    wrapper.setIsServerSuccess(false);
                }
                bus.post(wrapper);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ResponseWrapper<T> wrapper = new ResponseWrapper<>();
                wrapper.setWhichPage(requestParam.getWhichPage());
                // A transport failure sends only the failed flag and the page name.
                wrapper.setIsSuccess(false);
                bus.post(wrapper);
            }

        };
        // 添加头部，加入语言标志
        String language = SharedPreferencesHelper.get(context, "my_languare", "wh_languare");
        finalHttp.addHeader("lang", (language.equals("0")) ? "1" : "0");
        // Exact string match: any type other than "GET" or "POST" sends nothing and posts no
        // wrapper.
        if ("GET".equals(type)) {
            finalHttp.get(requestParam.getUrl(), objectParams, callBack);
        } else if ("POST".equals(type)) {
            finalHttp.post(requestParam.getUrl(), objectParams, callBack);
        }
    }

}
