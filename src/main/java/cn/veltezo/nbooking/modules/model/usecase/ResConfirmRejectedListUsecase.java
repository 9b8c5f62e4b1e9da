/*
 * Confirmation list use case for the rejected tab: it fixes order status "2", the shared resource
 * type list and the confirmation list URL.
 */
package cn.veltezo.nbooking.modules.model.usecase;

import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.model.entity.RequestListParamWrapper;

/**
 * 已拒绝确认单列表UseCase
 */
public class ResConfirmRejectedListUsecase extends ResConfirmListUsecase {
    @Override
    protected RequestListParamWrapper assembleRequestParams() {
        RequestListParamWrapper param = new RequestListParamWrapper();
        param.setOrderStatus("2");// 已拒绝
        // This resource type list must match the other confirmation tabs for their lists to cover
        // the same orders.
        param.setResType("7,8,18,27,38,2,30,16,103,13");
        param.setUrl(UrlConstant.resConfirmOrderList);
        param.setWhichPage("ResConfirmRejectedListFragment");
        return param;
    }
}
