/*
 * Confirmation list use case for the in-progress tab: it fixes order status "1", the shared
 * resource type list and the confirmation list URL.
 */
package cn.veltezo.nbooking.modules.model.usecase;

import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.model.entity.RequestListParamWrapper;

/**
 * 处理中确认单列表UseCase
 */
public class ResConfirmUnhandledListUsecase extends ResConfirmListUsecase {
    @Override
    protected RequestListParamWrapper assembleRequestParams() {
        RequestListParamWrapper param = new RequestListParamWrapper();
        param.setOrderStatus("1");
        param.setResType("7,8,18,27,38,2,30,16,103,13");
        param.setUrl(UrlConstant.resConfirmOrderList);
        // Becomes whichPage on each posted wrapper, so it must match the name the receiving screen
        // checks.
        param.setWhichPage("ResConfirmUnhandledListFragment");
        return param;
    }
}
