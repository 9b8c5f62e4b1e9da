/*
 * Confirmation list use case for the handled tab: it fixes order status "3", the shared resource
 * type list and the confirmation list URL.
 */
package cn.veltezo.nbooking.modules.model.usecase;

import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.model.entity.RequestListParamWrapper;

/**
 * 已处理确认单列表UseCase
 */
public class ResConfirmHandledListUsecase extends ResConfirmListUsecase {
    @Override
    protected RequestListParamWrapper assembleRequestParams() {
        RequestListParamWrapper param = new RequestListParamWrapper();
        param.setOrderStatus("3");
        // The same comma-separated list is used by all three confirmation list use cases and is
        // sent as a single resType value.
        param.setResType("7,8,18,27,38,2,30,16,103,13");
        param.setUrl(UrlConstant.resConfirmOrderList);
        // Sent back on every posted wrapper as whichPage.
        param.setWhichPage("ResConfirmHandledListFragment");
        return param;
    }
}
