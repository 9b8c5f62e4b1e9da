/*
 * Generic presenter for a screen that makes one request. requestContent resets the view to loading
 * and executes the usecase, and the @Subscribe handler maps the result from the Otto bus onto the
 * view. It receives events only between resume and pause. It does no payload-type or page
 * filtering, so it reacts to every ResponseWrapper posted while it is registered.
 */
package cn.veltezo.nbooking.modules.presenter;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.model.entity.ResponseWrapper;
import cn.veltezo.nbooking.modules.model.usecase.BaseUsecase;
import cn.veltezo.nbooking.modules.view.views.BaseMVPView;
import cn.veltezo.nbooking.utils.BusProvider;
import cn.veltezo.nbooking.utils.CommonUtils;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class BasePresenter implements Presenter {

    private Bus bus;

    protected BaseUsecase usecase;

    protected BaseMVPView baseMVPView;

    public BasePresenter(BaseUsecase aBaseUsecase){
        usecase = aBaseUsecase;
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

    /**
     * Must be called before requestContent or before any event arrives, since both use the view.
     */
    public void attachView(BaseMVPView aBaseMVPView) {
        baseMVPView = aBaseMVPView;
    }

    public void requestContent() {
        baseMVPView.hideRetry();
        baseMVPView.showLoading();
        usecase.execute();
    }

    @Subscribe
    public void onResponseWrapperReceived(final ResponseWrapper aResponseWrapper) {
        // A server-level failure hides the content and offers retry. The dialog text is the
        // payload if present, else a parse-error message when extra is set, else a generic
        // failure.
        if (aResponseWrapper.isSuccess()) {
            if (aResponseWrapper.isServerSuccess()) {
                baseMVPView.showContent(aResponseWrapper.getResponseJson());
            } else {
                baseMVPView.hideContent();
                baseMVPView.showRetry(true);
                if(aResponseWrapper.getResponseJson() != null) {
                    baseMVPView.showDialog(aResponseWrapper.getResponseJson());
                }else if(aResponseWrapper.getExtra() != null) {
                    baseMVPView.showDialog(CommonUtils.curseLanguageVa(baseMVPView.getContext(), "abnorma_data_parsing"));
                }else {
                    baseMVPView.showDialog(CommonUtils.curseLanguageVa(baseMVPView.getContext(), "data_query_failure"));
                }
            }
            baseMVPView.hideLoading(true);
        } else {
            baseMVPView.hideContent();
            baseMVPView.hideLoading(true);
            // After a transport failure, the retry flag is true only when a network connection
            // exists, and the dialog names a server error or a connection error to match.
            if (CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                baseMVPView.showRetry(true);
                baseMVPView.showDialog(CommonUtils.curseLanguageVa(baseMVPView.getContext(), "server_error"));
            } else {
                baseMVPView.showRetry(false);
                baseMVPView.showDialog(CommonUtils.curseLanguageVa(baseMVPView.getContext(), "network_connect_error"));
            }
        }
    }

    @Override
    public void destory() {

    }
}
