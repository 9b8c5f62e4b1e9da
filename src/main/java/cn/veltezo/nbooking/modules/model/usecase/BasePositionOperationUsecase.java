/*
 * Base for position operation use cases: requests go out as POST and the reply is parsed into a
 * PositionOperationPack, while subclasses decide which fields are sent.
 */
package cn.veltezo.nbooking.modules.model.usecase;

import cn.veltezo.nbooking.model.entity.PositionOperationPack;
import cn.veltezo.nbooking.model.entity.PositionOperationParamWrapper;
import cn.veltezo.nbooking.utils.FabricHelper;

import com.alibaba.fastjson.JSON;

/**
 * 操作UseCase抽象类
 */
public abstract class BasePositionOperationUsecase extends BaseUsecase<PositionOperationPack, PositionOperationParamWrapper> {

    @Override
    protected PositionOperationPack parseResponseJson(String responseJson) {
        // Any parse exception is printed and logged, then null is returned, which BaseUsecase
        // reports as a server failure carrying the raw body.
        try {
            return JSON.parseObject(responseJson, PositionOperationPack.class);
        } catch (Exception e) {
            e.printStackTrace();
            FabricHelper.logException(e);
        }
        return null;
    }

    @Override
    protected String requestType() {
        return "POST";
    }
}
