/*
 * Screens Otto response events for the resource inquiry detail screen and forwards the ones that
 * match to the base detail presenter.
 */
package cn.veltezo.nbooking.modules.presenter;

import cn.veltezo.nbooking.model.entity.ResXZDetailPack;
import cn.veltezo.nbooking.model.entity.ResponseWrapper;
import cn.veltezo.nbooking.modules.model.usecase.ResXZDetailUsecase;

import com.squareup.otto.Subscribe;

/**
 * 资源询征详情Presenter
 */
public class ResXZDetailPresenter extends BaseDetailPresenter<ResXZDetailPack> {

    public ResXZDetailPresenter(ResXZDetailUsecase aUsecase) {
        super(aUsecase);
    }

    /**
     * Only responses for this screen's work form (its whichPage) are handled.
     */
    @Subscribe
    @Override
    public void onResponseWrapperReceived(ResponseWrapper<ResXZDetailPack> aResponseWrapper) {
        // Generic types are erased, so Otto delivers every ResponseWrapper here; a body of another
        // type is dropped, a null body is kept.
        if (aResponseWrapper.getResponseJson() != null && !(aResponseWrapper.getResponseJson() instanceof ResXZDetailPack)) {
            return;
        }
        // equals is called on the wrapper's whichPage, so that value must not be null.
        if (!aResponseWrapper.getWhichPage().equals(baseDetailMVPView.getWhichPage())) {
            return;
        }
        super.onResponseWrapperReceived(aResponseWrapper);
    }
}
