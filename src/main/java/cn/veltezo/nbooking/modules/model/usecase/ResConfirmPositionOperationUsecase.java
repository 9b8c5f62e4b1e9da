/*
 * Builds the POST parameters for acting on a confirmation order, combining wrapper fields with
 * fields from its attached detail item and adding train ticket data only for that resource type.
 */
package cn.veltezo.nbooking.modules.model.usecase;

import android.util.Log;

import cn.veltezo.nbooking.constant.common.ResTypeConfig;
import cn.veltezo.nbooking.fragment.http.ObjectParams;
import cn.veltezo.nbooking.model.entity.PositionOperationParamWrapper;
import cn.veltezo.nbooking.model.entity.ResConfirmDetailItem;

/**
 * 确认单操作UseCase
 */
public class ResConfirmPositionOperationUsecase extends BasePositionOperationUsecase {

    @Override
    protected void joinOtherParams(ObjectParams objectParams, PositionOperationParamWrapper param) {
        // The detail item must not be null, since its getters are called on every line that
        // follows.
        ResConfirmDetailItem detailItem = param.getResConfirmDetailItem();
        Log.i("OpTrace", "run-->Confirm");
        objectParams.put("workformExtendId", param.getWorkformExtendId());
        objectParams.put("workformVendorId", param.getWorkformVendorId());
        objectParams.put("nbWkfId", param.getNbWkfId());

        objectParams.put("sessionId", param.getSessionId());
        objectParams.put("workformId", detailItem.getWorkformId());
        objectParams.put("orderId", detailItem.getOrderId());
        objectParams.put("type", detailItem.getOrderType());
        objectParams.put("feedbackStatus", param.getFeedbackStatus());
        objectParams.put("feedbackRemark", param.getFeedbackRemark());
        objectParams.put("cfmInfo", detailItem.getCfmInfo());
        // The resource type is converted to a string here because the parameters are sent as text.
        objectParams.put("resType", String.valueOf(detailItem.getResType()));
        // This reads the same detail item again through the wrapper, so it matches detailItem.
        objectParams.put("resId", param.getResConfirmDetailItem().getResId());
        objectParams.put("source", param.getSource());

        // Only when the resource type equals RES_TYPE_TRAIN_TICKET is the departure date added;
        // ticket and delivery data follow only when feedbackStatus is exactly "1", so a status of
        // "2" sends the date alone.
        if (detailItem.getResType() == ResTypeConfig.RES_TYPE_TRAIN_TICKET) {
            objectParams.put("departDate", detailItem.getDepartsDate());
            if ("1".equals(param.getFeedbackStatus())) {
                objectParams.put("trainTicketInfos", param.getTrainTicketInfos());
                objectParams.put("deliveryInformation", param.getDeliveryInformation());
            }
        }
    }
}
