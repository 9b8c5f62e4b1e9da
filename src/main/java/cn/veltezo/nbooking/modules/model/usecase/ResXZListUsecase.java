/*
 * Base for the inquiry and placeholder lists: subclasses differ only in status, order type and
 * page name, while this class adds those two filters to the paged GET and parses replies into a
 * ResXZPack.
 */
package cn.veltezo.nbooking.modules.model.usecase;

import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.entity.RequestListParamWrapper;
import cn.veltezo.nbooking.model.entity.ResXZPack;
import cn.veltezo.nbooking.utils.FabricHelper;

import com.alibaba.fastjson.JSON;

/**
 * 询征单列表UseCase
 */
public abstract class ResXZListUsecase extends BaseListUsecase<ResXZPack> {

    @Override
    protected void joinOtherParams(AjaxParams ajaxParams, RequestListParamWrapper param) {
        // Unlike the confirmation lists, no resource type is sent here.
        ajaxParams.put("orderStatus", param.getOrderStatus());
        ajaxParams.put("orderType", param.getOrderType());
    }

    @Override
    protected ResXZPack parseResponseJson(String json) {
        // Parse errors are printed and logged; the null return is reported as a failed server
        // result with the raw body as extra.
        try {
            return JSON.parseObject(json, ResXZPack.class);
        } catch (Exception e) {
            e.printStackTrace();
            FabricHelper.logException(e);
        }
        return null;
    }
}
