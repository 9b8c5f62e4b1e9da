package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

/**
 * 个签的确认单中的Cfm_info json
 */
public class TravelIndividualCfmInfo implements Serializable {

}
