/*
 * Configures the workform-loss list request for order status "4", which WorkformLossListUsecase
 * marks as in progress. Each call builds a fresh wrapper with the shared workformLossOrderList URL
 * and the page tag WorkformLossHandlingListFragment.
 */
package cn.veltezo.nbooking.modules.model.usecase;

import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.model.entity.RequestListParamWrapper;

public class WorkformLossHandlingListUsecase extends WorkformLossListUsecase {

    @Override
    protected RequestListParamWrapper assembleRequestParams() {
        RequestListParamWrapper wrapper = new RequestListParamWrapper();
        wrapper.setOrderStatus("4");
        wrapper.setUrl(UrlConstant.workformLossOrderList);
        wrapper.setWhichPage("WorkformLossHandlingListFragment");
        return wrapper;
    }
}
