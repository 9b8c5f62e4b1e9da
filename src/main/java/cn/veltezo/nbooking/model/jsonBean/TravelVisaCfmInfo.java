package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 签证确认单自定义模板信息json
 */
public class TravelVisaCfmInfo implements Serializable {

}
