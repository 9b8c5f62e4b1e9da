/*
 * Paged list loader: execute asks the subclass for a request wrapper, adds page number and page
 * size, lets the subclass add its filter fields, sends a GET, and posts a ResponseWrapper on the
 * shared Otto bus for both success and failure.
 */
package cn.veltezo.nbooking.modules.model.usecase;

import android.text.TextUtils;
import android.util.Log;

import cn.veltezo.nbooking.fragment.FinalHttp;
import cn.veltezo.nbooking.fragment.http.AjaxCallBack;
import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.entity.RequestListParamWrapper;
import cn.veltezo.nbooking.model.entity.ResponseWrapper;
import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;
import cn.veltezo.nbooking.utils.BusProvider;

import com.squareup.otto.Bus;

/**
 * 列表UseCase抽象类
 */
public abstract class BaseListUsecase<T extends ProduceInfo> implements Usecase {
    /**
     * Starts at 1 and is shared by every request from this instance; after resetPageIndex and two
     * addPageIndex calls, the next request sends pageindex=3.
     */
    private int pageIndex = 1;// 页码
    /**
     * Never changed, so each request asks for pages of 10.
     */
    private int pageLimit = 10;// 每页数目
    private FinalHttp finalHttp;
    private Bus bus;

    public BaseListUsecase() {
        finalHttp = new FinalHttp();
        bus = BusProvider.getInstance();
    }

    public void resetPageIndex() {
        pageIndex = 1;
    }

    public void addPageIndex() {
        pageIndex++;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void execute() {
        // The wrapper is rebuilt on every call, so each subclass fixes its status, URL and page
        // name in one place.
        RequestListParamWrapper param = assembleRequestParams();
        requestListContent(param);
    }

    protected abstract RequestListParamWrapper assembleRequestParams();

    protected abstract void joinOtherParams(AjaxParams ajaxParams, RequestListParamWrapper param);

    public void requestListContent(final RequestListParamWrapper param) {
        Log.d("ListTrace", "request list.");
        AjaxParams ajaxParams = new AjaxParams(true);
        // Page values are read at send time, so paging calls must come before execute to take
        // effect.
        ajaxParams.put("pageindex", String.valueOf(pageIndex));
        ajaxParams.put("pagelimit", String.valueOf(pageLimit));
        joinOtherParams(ajaxParams, param);
        finalHttp.get(param.getUrl(), ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                ResponseWrapper<T> wrapper = new ResponseWrapper<>();
                // Carries the requesting page's name on the event, for example
                // "ResConfirmHandledListFragment".
                wrapper.setWhichPage(param.getWhichPage());
                wrapper.setIsSuccess(true);
                if (!TextUtils.isEmpty(t)) {
                    T responseJson = parseResponseJson(t);
                    // The server counts as successful only when the body parses to a non-null
                    // object whose isSuccess is true; otherwise the raw body is kept as extra.
                    if (responseJson != null && responseJson.isSuccess()) {
                        wrapper.setIsServerSuccess(true);
                    } else {
                        wrapper.setIsServerSuccess(false);
                        wrapper.setExtra(t);
                    }
                    wrapper.setResponseJson(responseJson);
                } else {
                    // An empty body gives a successful transport but a failed server result, with
                    // no parsed object and no extra.
                    wrapper.setIsServerSuccess(false);
                }
                bus.post(wrapper);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ResponseWrapper<T> wrapper = new ResponseWrapper<>();
                wrapper.setWhichPage(param.getWhichPage());
                // A network failure sets only the transport flag to false; no server result or
                // parsed object is attached.
                wrapper.setIsSuccess(false);
                bus.post(wrapper);
            }

        });
    }

    /**
     * Returning null is allowed and is treated as a server failure above.
     */
    protected abstract T parseResponseJson(String json);
}
