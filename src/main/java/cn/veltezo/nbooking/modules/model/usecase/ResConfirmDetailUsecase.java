/*
 * Detail use case for confirmation orders: it inherits the GET query from BaseDetailUsecase and
 * only turns the reply into a ResConfirmDetailPack.
 */
package cn.veltezo.nbooking.modules.model.usecase;

import cn.veltezo.nbooking.model.entity.ResConfirmDetailPack;
import cn.veltezo.nbooking.utils.FabricHelper;

import com.alibaba.fastjson.JSON;

/**
 * 确认单详情UseCase
 */
public class ResConfirmDetailUsecase extends BaseDetailUsecase<ResConfirmDetailPack> {

    @Override
    protected ResConfirmDetailPack parseResponseJson(String pack) {
        // A parse error is printed and logged, and the null result is reported as a server
        // failure.
        try {
            return JSON.parseObject(pack, ResConfirmDetailPack.class);
        } catch (Exception e) {
            e.printStackTrace();
            FabricHelper.logException(e);
        }
        return null;
    }
}
