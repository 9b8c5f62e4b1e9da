/*
 * Configures the workform-loss list request for order status "3", which WorkformLossListUsecase
 * marks as handled. Each call builds a fresh wrapper with the shared workformLossOrderList URL and
 * the page tag WorkformLossHandledListFragment.
 */
package cn.veltezo.nbooking.modules.model.usecase;

import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.model.entity.RequestListParamWrapper;

public class WorkformLossHandledListUsecase extends WorkformLossListUsecase {

    @Override
    protected RequestListParamWrapper assembleRequestParams() {
        RequestListParamWrapper wrapper = new RequestListParamWrapper();
        wrapper.setOrderStatus("3");
        wrapper.setUrl(UrlConstant.workformLossOrderList);
        wrapper.setWhichPage("WorkformLossHandledListFragment");
        return wrapper;
    }
}
