/*
 * Shared base for the workform-loss list screens. Subclasses choose the order status, URL and page
 * tag. This class parses the response JSON into a WorkformLossPack with fastjson and copies the
 * status, order type and resource type from the wrapper into the request parameters.
 */
package cn.veltezo.nbooking.modules.model.usecase;

import cn.veltezo.nbooking.fragment.http.AjaxParams;
import cn.veltezo.nbooking.model.entity.RequestListParamWrapper;
import cn.veltezo.nbooking.model.entity.WorkformLossPack;
import cn.veltezo.nbooking.utils.FabricHelper;

import com.alibaba.fastjson.JSON;

public abstract class WorkformLossListUsecase extends BaseListUsecase<WorkformLossPack> {

    @Override
    protected WorkformLossPack parseResponseJson(String aJson) {
        WorkformLossPack pack = null;
        // On any parse failure the exception is printed and reported through FabricHelper, and
        // null is returned, so callers must handle a null pack.
        try {
            pack = JSON.parseObject(aJson, WorkformLossPack.class);
        } catch (Exception e) {
            e.printStackTrace();
            FabricHelper.logException(e);
        }
        return pack;
    }

    @Override
    protected void joinOtherParams(AjaxParams aParams, RequestListParamWrapper aWrapper) {
        aParams.put("orderStatus", aWrapper.getOrderStatus());// 1未处理、2被打回、3已处理、4处理中
        // The list subclasses here set only the order status, so orderType and resType carry
        // whatever the wrapper already holds.
        aParams.put("orderType", aWrapper.getOrderType());
        aParams.put("resType", aWrapper.getResType());
    }
}
