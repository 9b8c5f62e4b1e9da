/*
 * Configures the workform-loss list request for order status "2", which WorkformLossListUsecase
 * marks as rejected. Each call builds a fresh wrapper with the shared workformLossOrderList URL
 * and the page tag WorkformLossRejectedListFragment.
 */
package cn.veltezo.nbooking.modules.model.usecase;

import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.model.entity.RequestListParamWrapper;

public class WorkformLossRejectedListUsecase extends WorkformLossListUsecase {

    @Override
    protected RequestListParamWrapper assembleRequestParams() {
        RequestListParamWrapper wrapper = new RequestListParamWrapper();
        wrapper.setOrderStatus("2");
        wrapper.setUrl(UrlConstant.workformLossOrderList);
        wrapper.setWhichPage("WorkformLossRejectedListFragment");
        return wrapper;
    }
}
