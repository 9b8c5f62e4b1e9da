/*
 * Filters Otto response events for the reservation confirmation detail screen, then passes the
 * accepted ones to the base detail presenter.
 */
package cn.veltezo.nbooking.modules.presenter;

import cn.veltezo.nbooking.model.entity.ResConfirmDetailPack;
import cn.veltezo.nbooking.model.entity.ResponseWrapper;
import cn.veltezo.nbooking.modules.model.usecase.ResConfirmDetailUsecase;

import com.squareup.otto.Subscribe;

/**
 * 预订确认详情Presenter
 */
public class ResConfirmDetailPresenter extends BaseDetailPresenter<ResConfirmDetailPack> {

    public ResConfirmDetailPresenter(ResConfirmDetailUsecase aUsecase) {
        super(aUsecase);
    }

    /**
     * Only responses for this screen's work form (its whichPage) are handled.
     */
    @Subscribe
    @Override
    public void onResponseWrapperReceived(ResponseWrapper<ResConfirmDetailPack> aResponseWrapper) {
        // Otto routes by the erased ResponseWrapper type, so posts from other screens arrive too;
        // a null body still passes this check.
        if (aResponseWrapper.getResponseJson() != null && !(aResponseWrapper.getResponseJson() instanceof ResConfirmDetailPack)) {
            return;
        }
        // The wrapper's whichPage must be non-null, since equals is called on it.
        if (!aResponseWrapper.getWhichPage().equals(baseDetailMVPView.getWhichPage())) {
            return;
        }
        super.onResponseWrapperReceived(aResponseWrapper);
    }
}
