/*
 * Screens Otto response events for the work-form loss detail screen, forwarding only matching ones
 * to the base detail presenter.
 */
package cn.veltezo.nbooking.modules.presenter;

import cn.veltezo.nbooking.model.entity.WorkformLossDetailPack;
import cn.veltezo.nbooking.model.entity.ResponseWrapper;
import cn.veltezo.nbooking.modules.model.usecase.WorkjformLossDetailUsecase;

import com.squareup.otto.Subscribe;

/**
 * 工单丢单详情Presenter
 */
public class WorkformLossDetailPresenter extends BaseDetailPresenter<WorkformLossDetailPack> {

    public WorkformLossDetailPresenter(WorkjformLossDetailUsecase aUsecase) {
        super(aUsecase);
    }

    /**
     * Only responses for this screen's work form (its whichPage) are handled.
     */
    @Subscribe
    @Override
    public void onResponseWrapperReceived(ResponseWrapper<WorkformLossDetailPack> aResponseWrapper) {
        // Otto dispatches on the erased ResponseWrapper class, so every screen's posts reach this
        // method; foreign body types are dropped and null bodies pass.
        if (aResponseWrapper.getResponseJson() != null && !(aResponseWrapper.getResponseJson() instanceof WorkformLossDetailPack)) {
            return;
        }
        // The wrapper's whichPage must be non-null here because equals is invoked on it.
        if (!aResponseWrapper.getWhichPage().equals(baseDetailMVPView.getWhichPage())) {
            return;
        }
        super.onResponseWrapperReceived(aResponseWrapper);
    }
}
