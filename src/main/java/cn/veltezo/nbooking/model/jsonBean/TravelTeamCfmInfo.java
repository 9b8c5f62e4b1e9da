package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 团队的自定义确认单
 */
public class TravelTeamCfmInfo implements Serializable {

}
