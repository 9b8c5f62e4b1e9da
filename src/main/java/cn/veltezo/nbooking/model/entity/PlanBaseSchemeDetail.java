/*
 * Holds one plan scheme: its id, type, linked upgrade id, name and route id, several flag strings,
 * a currency type, a remark, adult, child and single-room prices, an open flag, the remaining
 * reserved stock and a list of ids. Every member but setCopy is a plain accessor. setCopy copies
 * the price, open-flag, stock and id fields from another scheme, while identity and descriptive
 * fields keep their current values.
 */
package cn.veltezo.nbooking.model.entity;

import java.util.ArrayList;

public class PlanBaseSchemeDetail
{
	// 方案id
	private String schemeId;
	// 方案类型 0.基础方案 1.升级方案
	private String schemeType;
	// 基础方案对应的升级方案id
	private String additionalResId;

	private String activityFlag;

	// 方案名
	private String schemeName;

	// 行程id（升级套票需要使用）
	private String resId;

	private String liveFlag;

	private String mealFlag;

	private String trafficFlag;

	private String otherFlag;

	/**
	 * 境外旅游的币种
	 */
	private String foreignCurrencyType;

	private String remark;

	/**
	 * Prices are kept as strings, so any arithmetic needs parsing by the caller.
	 */
	private String costAdult;

	private String costChild;

	private String singleRoomPrice;

	private String openFlag;

	/** 方案的剩余预留库存数 */
	private String posLeftAvailable;

	/**
	 * Null until setIds or setCopy assigns a list.
	 */
	private ArrayList<String> ids;

	public String getForeignCurrencyType() {
		return foreignCurrencyType;
	}

	public void setForeignCurrencyType(String foreignCurrencyType) {
		this.foreignCurrencyType = foreignCurrencyType;
	}

	public String getAdditionalResId()
	{
		return additionalResId;
	}

	public void setAdditionalResId(String additionalResId)
	{
		this.additionalResId = additionalResId;
	}

	public String getSchemeType()
	{
		return schemeType;
	}

	public void setSchemeType(String schemeType)
	{
		this.schemeType = schemeType;
	}

	public String getSchemeId()
	{
		return schemeId;
	}

	public void setSchemeId(String schemeId)
	{
		this.schemeId = schemeId;
	}

	public String getActivityFlag()
	{
		return activityFlag;
	}

	public void setActivityFlag(String activityFlag)
	{
		this.activityFlag = activityFlag;
	}

	public String getSchemeName()
	{
		return schemeName;
	}

	public void setSchemeName(String schemeName)
	{
		this.schemeName = schemeName;
	}

	public String getResId()
	{
		return resId;
	}

	public void setResId(String resId)
	{
		this.resId = resId;
	}

	public String getLiveFlag()
	{
		return liveFlag;
	}

	public void setLiveFlag(String liveFlag)
	{
		this.liveFlag = liveFlag;
	}

	public String getMealFlag()
	{
		return mealFlag;
	}

	public void setMealFlag(String mealFlag)
	{
		this.mealFlag = mealFlag;
	}

	public String getTrafficFlag()
	{
		return trafficFlag;
	}

	public void setTrafficFlag(String trafficFlag)
	{
		this.trafficFlag = trafficFlag;
	}

	public String getOtherFlag()
	{
		return otherFlag;
	}

	public void setOtherFlag(String otherFlag)
	{
		this.otherFlag = otherFlag;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public String getCostAdult()
	{
		return costAdult;
	}

	public void setCostAdult(String costAdult)
	{
		this.costAdult = costAdult;
	}

	public String getCostChild()
	{
		return costChild;
	}

	public void setCostChild(String costChild)
	{
		this.costChild = costChild;
	}

	public String getSingleRoomPrice()
	{
		return singleRoomPrice;
	}

	public void setSingleRoomPrice(String singleRoomPrice)
	{
		this.singleRoomPrice = singleRoomPrice;
	}

	public String getOpenFlag()
	{
		return openFlag;
	}

	public void setOpenFlag(String openFlag)
	{
		this.openFlag = openFlag;
	}

	public String getPosLeftAvailable()
	{
		return posLeftAvailable;
	}

	public void setPosLeftAvailable(String posLeftAvailable)
	{
		this.posLeftAvailable = posLeftAvailable;
	}

	public ArrayList<String> getIds()
	{
		return ids;
	}

	public void setIds(ArrayList<String> ids)
	{
		this.ids = ids;
	}

	/**
	 * Copies six fields from baseDetail: costAdult, costChild, singleRoomPrice, openFlag,
	 * posLeftAvailable and ids. schemeId, schemeType, schemeName, resId, additionalResId,
	 * activityFlag, the four other flags, foreignCurrencyType and remark stay unchanged. For
	 * example, a scheme with id B that copies a scheme with id A and costAdult "100" ends with
	 * costAdult "100" and id still B. baseDetail must be non-null, or the first getter call throws
	 * NullPointerException.
	 */
	public void setCopy(PlanBaseSchemeDetail baseDetail)
	{
		this.costAdult = baseDetail.getCostAdult();
		this.costChild = baseDetail.getCostChild();
		this.singleRoomPrice = baseDetail.getSingleRoomPrice();
		this.openFlag = baseDetail.getOpenFlag();
		this.posLeftAvailable = baseDetail.getPosLeftAvailable();
		// Assigns the same list instance, so both objects then share ids, and adding or removing
		// an id through one is seen by the other.
		this.ids = baseDetail.getIds();
	}
}
