package cn.veltezo.nbooking.modules.presenter;

import cn.veltezo.nbooking.model.entity.WorkformLossPack;
import cn.veltezo.nbooking.model.entity.ResponseWrapper;
import cn.veltezo.nbooking.modules.model.usecase.WorkformLossListUsecase;

import com.squareup.otto.Subscribe;

/**
 * 工单丢单列表Presenter
 */
public class WorkformLossListPresenter extends BaseListPresenter<WorkformLossPack> {

    public WorkformLossListPresenter(WorkformLossListUsecase aUsecase) {
        super(aUsecase);
    }

    /**
     * Every registered list receives every posted wrapper; only this list's own responses pass.
     */
    @Subscribe
    @Override
    public void onResponseWrapperReceived(ResponseWrapper<WorkformLossPack> aResponseWrapper) {
        if (aResponseWrapper.getResponseJson() != null && !(aResponseWrapper.getResponseJson() instanceof WorkformLossPack)) {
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
    protected boolean parseData(WorkformLossPack responseData) {
        if (responseData.getData().getPagecount() > getPageIndex()) {
            addPageIndex();
            return true;
        }
        return false;
    }
}
