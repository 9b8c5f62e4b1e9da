/*
 * Detail use case for inquiry orders: it inherits the GET query from BaseDetailUsecase and parses
 * replies into a ResXZDetailPack.
 */
package cn.veltezo.nbooking.modules.model.usecase;

import cn.veltezo.nbooking.model.entity.ResXZDetailPack;
import cn.veltezo.nbooking.utils.FabricHelper;

import com.alibaba.fastjson.JSON;

/**
 * 询征单详情UseCase
 */
public class ResXZDetailUsecase extends BaseDetailUsecase<ResXZDetailPack> {

    @Override
    protected ResXZDetailPack parseResponseJson(String pack) {
        // Any parse exception is printed and logged, and the null it returns is posted as a failed
        // server result.
        try {
            return JSON.parseObject(pack, ResXZDetailPack.class);
        } catch (Exception e) {
            e.printStackTrace();
            FabricHelper.logException(e);
        }
        return null;
    }
    
}
