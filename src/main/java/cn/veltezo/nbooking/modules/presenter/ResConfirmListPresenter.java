package cn.veltezo.nbooking.modules.presenter;

import cn.veltezo.nbooking.model.entity.ResConfirmPack;
import cn.veltezo.nbooking.model.entity.ResponseWrapper;
import cn.veltezo.nbooking.modules.model.usecase.ResConfirmListUsecase;

import com.squareup.otto.Subscribe;

/**
 * 预订确认列表Presenter
 */
public class ResConfirmListPresenter extends BaseListPresenter<ResConfirmPack> {

    public ResConfirmListPresenter(ResConfirmListUsecase aUsecase) {
        super(aUsecase);
    }

    /**
     * Every registered list receives every posted wrapper; only this list's own responses pass.
     */
    @Subscribe
    @Override
    public void onResponseWrapperReceived(ResponseWrapper<ResConfirmPack> aResponseWrapper) {
        if (aResponseWrapper.getResponseJson() != null && !(aResponseWrapper.getResponseJson() instanceof ResConfirmPack)) {
            return;
        }
        if (!aResponseWrapper.getWhichPage().equals(baseListMVPView.getWhichPage())) {
            return;
        }
        super.onResponseWrapperReceived(aResponseWrapper);
    }

    /**
     * Moves to the next page while the server reports more pages than the one just shown.
     */
    @Override
    protected boolean parseData(ResConfirmPack responseData) {
        if (responseData.getData().getPagecount() > getPageIndex()) {
            addPageIndex();
            return true;
        }
        return false;
    }
}
