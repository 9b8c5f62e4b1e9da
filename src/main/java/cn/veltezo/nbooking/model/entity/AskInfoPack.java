/*
 * Wraps one AskInfo as the data field of a ProduceInfo subtype and adds nothing else.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

/**
 * AskInfo打包
 * 
 */
public class AskInfoPack extends ProduceInfo {

    private AskInfo data;

    public AskInfo getData() {
        return data;
    }

    public void setData(AskInfo data) {
        this.data = data;
    }
}
