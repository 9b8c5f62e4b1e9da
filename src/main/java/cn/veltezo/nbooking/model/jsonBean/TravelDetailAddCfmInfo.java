/*
 * Empty Serializable class declaring no fields, methods or serialization id.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class TravelDetailAddCfmInfo implements Serializable{

}
