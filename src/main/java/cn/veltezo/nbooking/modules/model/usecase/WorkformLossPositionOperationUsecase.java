/*
 * Builds the request for a workform-loss position operation by sending the detail item itself as
 * the object body. Before sending, the item is stamped with the stored login name, the stored
 * session value and a result of "1".
 */
package cn.veltezo.nbooking.modules.model.usecase;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.fragment.http.ObjectParams;
import cn.veltezo.nbooking.model.entity.PositionOperationParamWrapper;
import cn.veltezo.nbooking.model.entity.WorkformLossDetailItem;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

public class WorkformLossPositionOperationUsecase extends BasePositionOperationUsecase {

    // 设置请求参数
    @Override
    protected void joinOtherParams(ObjectParams aParams, PositionOperationParamWrapper aWrapper) {
        // The item taken from the wrapper is changed in place, so the caller's object also holds
        // these values afterwards.
        WorkformLossDetailItem line = aWrapper.getWorkformLossDetailItem();
        line.setLoginName(SharedPreferencesHelper.getLoginName(NbookingApp.getInstance()));
        line.setJSESSIONIDADMIT(SharedPreferencesHelper.getJSESSIONIDADMIT(NbookingApp.getInstance()));
        line.setResult("1");
        aParams.setObjectParams(line);
    }

}
