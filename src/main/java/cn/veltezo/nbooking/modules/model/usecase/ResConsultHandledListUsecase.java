/*
 * List use case for handled inquiry orders: it sends order status "1" with order type "1" to the
 * order list URL through ResXZListUsecase.
 */
package cn.veltezo.nbooking.modules.model.usecase;

import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.model.entity.RequestListParamWrapper;

/**
 * 已处理询征单列表UseCase
 */
public class ResConsultHandledListUsecase extends ResXZListUsecase {
    @Override
    protected RequestListParamWrapper assembleRequestParams() {
        RequestListParamWrapper param = new RequestListParamWrapper();
        param.setOrderStatus("1");// 已处理
        // Order type "1" keeps these lists apart from the order type "100" lists that share the
        // same URL.
        param.setOrderType("1");
        param.setUrl(UrlConstant.resOrderList);
        param.setWhichPage("ResConsultHandledListFragment");
        return param;
    }
}
