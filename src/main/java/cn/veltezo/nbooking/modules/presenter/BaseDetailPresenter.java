/*
 * Drives a detail screen. The view is attached, request parameters are passed through to the
 * usecase, and loadContent shows a loading state before executing the usecase. Each
 * ResponseWrapper result is mapped to view calls: content on full success, otherwise hidden
 * content, a retry option and a dialog. resume and pause register and unregister the presenter on
 * the shared Otto bus, so bus events reach it only between those two calls.
 */
package cn.veltezo.nbooking.modules.presenter;

import android.util.Log;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.model.entity.RequestDetailParamWrapper;
import cn.veltezo.nbooking.model.entity.ResponseWrapper;
import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;
import cn.veltezo.nbooking.modules.model.usecase.BaseDetailUsecase;
import cn.veltezo.nbooking.modules.view.views.BaseDetailMVPView;
import cn.veltezo.nbooking.utils.BusProvider;
import cn.veltezo.nbooking.utils.CommonUtils;

import com.squareup.otto.Bus;

public class BaseDetailPresenter<T extends ProduceInfo> implements Presenter {

    private Bus bus;

    protected BaseDetailUsecase<T> baseDetailUsecase;

    protected BaseDetailMVPView<T> baseDetailMVPView;

    /**
     * The bus comes from BusProvider. The view must be attached with attachView before loadContent
     * or any response, because both dereference it.
     */
    public BaseDetailPresenter(BaseDetailUsecase<T> aBaseDetailUsecase) {
        baseDetailUsecase = aBaseDetailUsecase;
        bus = BusProvider.getInstance();
    }

    @Override
    public void resume() {
        bus.register(this);
    }

    @Override
    public void pause() {
        bus.unregister(this);
    }

    public void assembleRequestParam(RequestDetailParamWrapper aParamWrapper) {
        baseDetailUsecase.assembleRequestParam(aParamWrapper);
    }

    public void attachView(BaseDetailMVPView<T> aBaseDetailMVPView) {
        baseDetailMVPView = aBaseDetailMVPView;
    }

    public void loadContent() {
        // Clears any earlier retry prompt before showing loading, then starts the request.
        baseDetailMVPView.hideRetry();
        baseDetailMVPView.showLoading();
        baseDetailUsecase.execute();
    }

    public void onResponseWrapperReceived(ResponseWrapper<T> aResponseWrapper) {
        Log.d("devtag_two", "on details received.");
        if (aResponseWrapper.isSuccess()) {
            if (aResponseWrapper.isServerSuccess()) {
                baseDetailMVPView.showContent(aResponseWrapper.getResponseJson());
            } else {
                baseDetailMVPView.hideContent();
                baseDetailMVPView.showRetry(true);
                // Dialog text is chosen in order: the response object itself when present, else a
                // parse-error message when extra is set, else a generic query-failure message.
                if(aResponseWrapper.getResponseJson() != null) {
                    baseDetailMVPView.showDialog(aResponseWrapper.getResponseJson());
                }else if(aResponseWrapper.getExtra() != null) {
                    baseDetailMVPView.showDialog(CommonUtils.curseLanguageVa(baseDetailMVPView.getContext(), "abnorma_data_parsing"));
                }else {
                    baseDetailMVPView.showDialog(CommonUtils.curseLanguageVa(baseDetailMVPView.getContext(), "data_query_failure"));
                }
            }
            // Loading is hidden with true in both server outcomes, as on every other path here.
            baseDetailMVPView.hideLoading(true);
        } else {
            // When isSuccess is false, the content is hidden first and the network check then
            // chooses the retry flag and the message.
            baseDetailMVPView.hideContent();
            baseDetailMVPView.hideLoading(true);
            // With a connection, retry is offered and a server error is shown; offline,
            // showRetry(false) is called with a connection error message.
            if (CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                baseDetailMVPView.showRetry(true);
                baseDetailMVPView.showDialog(CommonUtils.curseLanguageVa(baseDetailMVPView.getContext(), "server_error"));
            } else {
                baseDetailMVPView.showRetry(false);
                baseDetailMVPView.showDialog(CommonUtils.curseLanguageVa(baseDetailMVPView.getContext(), "network_connect_error"));
            }
        }
    }


    @Override
    public void destory() {

    }
}
