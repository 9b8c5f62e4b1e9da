/*
 * Turns the workform-loss detail response JSON into a WorkformLossDetailPack for
 * BaseDetailUsecase. Parse errors are printed and reported through FabricHelper, and the method
 * then returns null, so callers must expect a null pack.
 */
package cn.veltezo.nbooking.modules.model.usecase;

import cn.veltezo.nbooking.model.entity.WorkformLossDetailPack;
import cn.veltezo.nbooking.utils.FabricHelper;

import com.alibaba.fastjson.JSON;

public class WorkjformLossDetailUsecase extends BaseDetailUsecase<WorkformLossDetailPack> {

    @Override
    protected WorkformLossDetailPack parseResponseJson(String aJson) {
        WorkformLossDetailPack pack = null;
        try {
            pack = JSON.parseObject(aJson, WorkformLossDetailPack.class);
        } catch (Exception e) {
            e.printStackTrace();
            FabricHelper.logException(e);
        }
        return pack;
    }
}
