/*
 * Adds a HotelResList payload in data to ProduceInfo; data stays null until set.
 */
package cn.veltezo.nbooking.model.entity;

import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;

public class HotelResListPack extends ProduceInfo {

  private static final long serialVersionUID = 1L;

  private HotelResList data;

  public HotelResList getData() {
    return data;
  }

  public void setData(HotelResList data) {
    this.data = data;
  }

}
