package cn.veltezo.nbooking.modules.presenter;

import cn.veltezo.nbooking.model.entity.ResXZPack;
import cn.veltezo.nbooking.model.entity.ResponseWrapper;
import cn.veltezo.nbooking.modules.model.usecase.ResXZListUsecase;

import com.squareup.otto.Subscribe;

/**
 * 资源询征(咨询/占位)列表Presenter
 */
public class ResXZListPresenter extends BaseListPresenter<ResXZPack> {

    public ResXZListPresenter(ResXZListUsecase aUsecase) {
        super(aUsecase);
    }

    /**
     * Every registered list receives every posted wrapper; only this list's own responses pass.
     */
    @Subscribe
    @Override
    public void onResponseWrapperReceived(ResponseWrapper<ResXZPack> aResponseWrapper) {
        if (aResponseWrapper.getResponseJson() != null && !(aResponseWrapper.getResponseJson() instanceof ResXZPack)) {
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
    protected boolean parseData(ResXZPack responseData) {
        if (responseData.getData().getPagecount() > getPageIndex()) {
            addPageIndex();
            return true;
        }
        return false;
    }
}
