/*
 * List use case for handled placeholder orders: it sends order status "1" with order type "100" to
 * the shared order list URL.
 */
package cn.veltezo.nbooking.modules.model.usecase;

import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.model.entity.RequestListParamWrapper;

/**
 * 已处理占位单列表UseCase
 */
public class ResPlaceholderHandledListUsecase extends ResXZListUsecase {
    @Override
    protected RequestListParamWrapper assembleRequestParams() {
        RequestListParamWrapper param = new RequestListParamWrapper();
        param.setOrderStatus("1");// 已处理
        // Order type "100" is the only difference from the handled inquiry list, which uses the
        // same status and URL.
        param.setOrderType("100");
        param.setUrl(UrlConstant.resOrderList);
        param.setWhichPage("ResPlaceholderHandledListFragment");
        return param;
    }
}
