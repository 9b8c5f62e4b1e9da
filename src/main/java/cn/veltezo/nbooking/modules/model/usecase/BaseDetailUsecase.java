/*
 * Base for the detail screens' use cases: it fixes the HTTP method at GET and copies six fields of
 * the request wrapper into the query, while subclasses supply only the JSON parsing for their own
 * result type.
 */
package cn.veltezo.nbooking.modules.model.usecase;

import cn.veltezo.nbooking.fragment.http.ObjectParams;
import cn.veltezo.nbooking.model.entity.RequestDetailParamWrapper;
import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

/**
 * 详情UseCase抽象类
 */
public abstract class BaseDetailUsecase<T extends ProduceInfo> extends BaseUsecase<T, RequestDetailParamWrapper> {

    @Override
    protected void joinOtherParams(ObjectParams objectParams, RequestDetailParamWrapper param) {
        // Every value is copied whether or not the wrapper set it, so the query always carries
        // these six keys.
        objectParams.put("nbWkfId", param.getNbWkfId());
        objectParams.put("workformId", param.getWorkformId());
        objectParams.put("orderType", param.getOrderType());
        objectParams.put("resType", param.getResType());
        objectParams.put("workformType", param.getWorkformType());
        objectParams.put("source", param.getSource());
    }

    @Override
    protected String requestType() {
        // BaseUsecase.requestContent compares this string exactly against "GET" and "POST", so it
        // must match in case.
        return "GET";
    }
}
