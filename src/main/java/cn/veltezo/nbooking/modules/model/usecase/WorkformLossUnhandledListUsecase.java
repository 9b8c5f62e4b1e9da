/*
 * Configures the workform-loss list request for order status "1", which WorkformLossListUsecase
 * marks as unhandled. Each call builds a fresh wrapper with the shared workformLossOrderList URL
 * and the page tag WorkformLossUnHandledListFragment.
 */
package cn.veltezo.nbooking.modules.model.usecase;

import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.model.entity.RequestListParamWrapper;

public class WorkformLossUnhandledListUsecase extends WorkformLossListUsecase {

    @Override
    protected RequestListParamWrapper assembleRequestParams() {
        RequestListParamWrapper wrapper = new RequestListParamWrapper();
        wrapper.setOrderStatus("1");
        wrapper.setUrl(UrlConstant.workformLossOrderList);
        wrapper.setWhichPage("WorkformLossUnHandledListFragment");
        return wrapper;
    }
}
