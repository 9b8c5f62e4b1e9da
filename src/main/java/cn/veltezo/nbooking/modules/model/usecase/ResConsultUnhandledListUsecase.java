/*
 * List use case for unhandled inquiry orders: it sends order status "0" with order type "1" to the
 * order list URL.
 */
package cn.veltezo.nbooking.modules.model.usecase;

import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.model.entity.RequestListParamWrapper;

/**
 * 未处理询征单列表UseCase
 */
public class ResConsultUnhandledListUsecase extends ResXZListUsecase {
    @Override
    protected RequestListParamWrapper assembleRequestParams() {
        RequestListParamWrapper param = new RequestListParamWrapper();
        param.setOrderStatus("0");// 未处理
        param.setOrderType("1");
        param.setUrl(UrlConstant.resOrderList);
        // Becomes whichPage on each posted wrapper, marking which screen the result belongs to.
        param.setWhichPage("ResConsultUnhandledListFragment");
        return param;
    }
}
