/*
 * Runs one position operation for a screen. It hands the params wrapper and a context to the
 * usecase, shows loading, executes the usecase, and handles the result from the Otto bus while
 * registered between resume and pause. Otto delivers each posted ResponseWrapper to every
 * registered subscriber of that type, so the handler first drops events whose payload is not a
 * PositionOperationPack and events tagged for another page. On success it sets the
 * deal_ticket_info / is_res_deal flag to "1", which BaseListPresenter reads to decide on a
 * refresh, and shows the returned pack.
 */
package cn.veltezo.nbooking.modules.presenter;

import android.content.Context;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.model.entity.PositionOperationPack;
import cn.veltezo.nbooking.model.entity.PositionOperationParamWrapper;
import cn.veltezo.nbooking.model.entity.ResponseWrapper;
import cn.veltezo.nbooking.modules.model.usecase.BasePositionOperationUsecase;
import cn.veltezo.nbooking.modules.view.views.PositionOperationMVPView;
import cn.veltezo.nbooking.utils.BusProvider;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class BasePositionOperationPresenter implements Presenter {

    private Bus bus;

    protected BasePositionOperationUsecase usecase;

    protected PositionOperationMVPView baseMVPView;

    public BasePositionOperationPresenter(BasePositionOperationUsecase aBasePositionOperationUsecase){
        usecase = aBasePositionOperationUsecase;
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

    public void attachView(PositionOperationMVPView aBasePositionOperationMVPView) {
        baseMVPView = aBasePositionOperationMVPView;
    }

    public void assembleRequestParam(PositionOperationParamWrapper wrapper) {
        usecase.assembleRequestParam(wrapper);
    }

    /**
     * Forwards the context to the usecase rather than keeping it in this presenter.
     */
    public void setContext(Context aContext) {
        usecase.setContext(aContext);
    }

    /**
     * Requires attachView first, since the view is dereferenced before execute runs.
     */
    public void requestContent() {
        baseMVPView.hideRetry();
        baseMVPView.showLoading();
        usecase.execute();
    }

    public void setOperationInfo() {
        // Marks that an operation went through; BaseListPresenter.getRefreshValue returns true for
        // this value until resetRefreshValue writes "0".
        SharedPreferencesHelper.set(baseMVPView.getContext(), "deal_ticket_info", "is_res_deal", "1");
    }

    @Subscribe
    public void onResponseWrapperReceived(ResponseWrapper<PositionOperationPack> aResponseWrapper) {
        // Generic types are erased at runtime, so this instanceof check filters out wrappers
        // carrying other pack types; a null payload passes through.
        if(aResponseWrapper.getResponseJson() != null && !(aResponseWrapper.getResponseJson() instanceof PositionOperationPack)){
            return ;
        }
        // Only responses tagged with this view's page are handled. The event's getWhichPage must
        // be non-null, or the equals call throws.
        if(!aResponseWrapper.getWhichPage().equals(baseMVPView.getWhichPage())){
            return ;
        }
        if (aResponseWrapper.isSuccess()) {
            if (aResponseWrapper.isServerSuccess()) {
                // The refresh flag is set only on server success, and before the content is shown.
                setOperationInfo();
                baseMVPView.showContent(aResponseWrapper.getResponseJson());
            } else {
                baseMVPView.hideContent();
                baseMVPView.showRetry(true);
                // Dialog text is chosen in order: the pack itself, else a parse-error message when
                // extra is set, else a generic query failure.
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
            // After a transport failure, retry is enabled only with a network connection, and the
            // message names a server error or a connection error to match.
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
