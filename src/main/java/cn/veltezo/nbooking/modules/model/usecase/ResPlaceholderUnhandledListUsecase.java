/*
 * List use case for unhandled placeholder orders: it sends order status "0" with order type "100"
 * to the shared order list URL.
 */
package cn.veltezo.nbooking.modules.model.usecase;

import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.model.entity.RequestListParamWrapper;

/**
 * 未处理占位单列表UseCase
 */
public class ResPlaceholderUnhandledListUsecase extends ResXZListUsecase {
    @Override
    protected RequestListParamWrapper assembleRequestParams() {
        RequestListParamWrapper param = new RequestListParamWrapper();
        param.setOrderStatus("0");
        param.setOrderType("100");
        param.setUrl(UrlConstant.resOrderList);
        // Becomes whichPage on each posted wrapper, so the receiving screen can match the result
        // to this tab.
        param.setWhichPage("ResPlaceholderUnhandledListFragment");
        return param;
    }
}
