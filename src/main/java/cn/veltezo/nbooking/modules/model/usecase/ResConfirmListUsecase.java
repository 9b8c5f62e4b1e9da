/*
 * Base for the confirmation order lists: it adds order status, order type and resource type to the
 * paged GET and parses replies into a ResConfirmPack.
 */
package cn.veltezo.nbooking.modules.model.usecase;

import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.entity.RequestListParamWrapper;
import cn.veltezo.nbooking.model.entity.ResConfirmPack;
import cn.veltezo.nbooking.utils.FabricHelper;

import com.alibaba.fastjson.JSON;

/**
 * 确认单列表UseCase
 */
public abstract class ResConfirmListUsecase extends BaseListUsecase<ResConfirmPack> {

    @Override
    protected void joinOtherParams(AjaxParams ajaxParams, RequestListParamWrapper param) {
        ajaxParams.put("orderStatus", param.getOrderStatus());
        // None of the confirmation subclasses sets an order type, so this value is whatever the
        // wrapper holds by default.
        ajaxParams.put("orderType", param.getOrderType());
        ajaxParams.put("resType", param.getResType());
    }

    @Override
    protected ResConfirmPack parseResponseJson(String json) {
        try {
            // Parse errors are printed and logged; the null return becomes a failed server result
            // in BaseListUsecase.
            return JSON.parseObject(json, ResConfirmPack.class);
        } catch (Exception e) {
            e.printStackTrace();
            FabricHelper.logException(e);
        }
        return null;
    }
}
