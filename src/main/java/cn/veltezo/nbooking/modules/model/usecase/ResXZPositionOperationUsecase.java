/*
 * Fills the request parameters for a position operation on a ResXZ detail item by overriding the
 * joinOtherParams hook of BasePositionOperationUsecase. Values come from two sources: the
 * operator's input held in the wrapper (state, costs, remark, save time, departs info) and the
 * selected item (resource, workform, owner and session fields).
 */
package cn.veltezo.nbooking.modules.model.usecase;

import android.text.TextUtils;
import android.util.Log;

import cn.veltezo.nbooking.constant.common.ResTypeConfig;
import cn.veltezo.nbooking.fragment.http.ObjectParams;
import cn.veltezo.nbooking.model.entity.PositionOperationParamWrapper;
import cn.veltezo.nbooking.model.entity.ResXZDetailItem;

public class ResXZPositionOperationUsecase extends BasePositionOperationUsecase {

    @Override
    protected void joinOtherParams(ObjectParams aParams , PositionOperationParamWrapper aWrapper) {
        Log.i("devtag_one" , "run");
        // The wrapper must carry a non-null ResXZDetailItem, since every later item lookup
        // dereferences it.
        ResXZDetailItem item = aWrapper.getResXZDetailItem();
        aParams.put("nbWkfId" , aWrapper.getNbWkfId());
        // askType and resType are ints sent as strings with String.valueOf, so an askType of 2 is
        // sent as "2".
        aParams.put("askType" , String.valueOf(item.getAskType()));
        aParams.put("askState" , aWrapper.getAskState());
        aParams.put("costAdult" , aWrapper.getCostAdult());
        aParams.put("costChild" , aWrapper.getCostChild());
        // singleRoomCost is sent only for RES_TYPE_GT resources; for every other type the key is
        // left out.
        if(item.getResType() == ResTypeConfig.RES_TYPE_GT) {
            aParams.put("singleRoomCost" , aWrapper.getSingleRoomCost());
        }
        aParams.put("feedbackRemark" , aWrapper.getFeedbackRemark());
        aParams.put("resType" , String.valueOf(item.getResType()));
        aParams.put("resId" , item.getResId());
        aParams.put("resName" , item.getResName());
        aParams.put("startDate" , item.getStartDate());
        aParams.put("workformExtendId" , item.getWorkformExtendId());
        aParams.put("workformVendorId" , item.getWorkformVendorId());
        aParams.put("ownerInfo" , item.getOwnerInfo());
        aParams.put("workformId" , item.getId());
        aParams.put("feedbackDepartsInfo" , aWrapper.getFeedbackDepartsInfoByHu());
        // For any askType other than 1, five extra fields are added: save time, company, session,
        // uid and nickname.
        if(item.getAskType() != 1) {
            // Prefers the save time typed into the wrapper; when that is null or empty,
            // TextUtils.isEmpty is true and the item's own save time is sent instead.
            aParams.put("saveTime" , TextUtils.isEmpty(aWrapper.getSaveTime()) ? item.getSaveTime() : aWrapper.getSaveTime());
            aParams.put("companyInfo" , item.getCompanyInfo());
            aParams.put("sessionId" , item.getSessionId());
            aParams.put("uid" , item.getUid());
            aParams.put("nickname" , item.getNickname());
        }
    }
}
