/*
 * Holds the detail of one plan: product id, route name and id, journey name, group date, a stock
 * detail object, two scheme lists of different element types, reserved, used and left stock
 * strings, an open flag and a stock level string. Every method is a plain getter or setter.
 * Nothing here keeps the stock strings or the two scheme lists consistent with each other.
 */
package cn.veltezo.nbooking.model.entity;

import java.util.ArrayList;

public class PlanDetail
{
	private String productId;
	private String resName;
	private String resId;
	private String journeyName;
	private String groupDate;
	private PlanStockDetail stockDetail;
	/**
	 * schemeList holds PlanBaseSchemeDetail items and schemes holds SchemeDetail items. They are
	 * set separately, both stay null until their setters run, and the getters return the stored
	 * list instances.
	 */
	private ArrayList<PlanBaseSchemeDetail> schemeList;
	/**
	 * posReserve, posUsed and posLeft are independent strings, and nothing here derives posLeft
	 * from the other two.
	 */
	private String posReserve;
	private String posUsed;
	private String posLeft;
	private String openFlag;
	private ArrayList<SchemeDetail> schemes;
    /**
     * Stored as a String with no validation, so any level value a caller passes is kept.
     */
    private String routePositionStockLevel;

	public String getProductId()
	{
		return productId;
	}

	public void setProductId(String productId)
	{
		this.productId = productId;
	}

	public String getResName()
	{
		return resName;
	}

	public void setResName(String resName)
	{
		this.resName = resName;
	}

	public String getResId()
	{
		return resId;
	}

	public void setResId(String resId)
	{
		this.resId = resId;
	}

	public String getJourneyName()
	{
		return journeyName;
	}

	public void setJourneyName(String journeyName)
	{
		this.journeyName = journeyName;
	}

	public String getGroupDate()
	{
		return groupDate;
	}

	public void setGroupDate(String groupDate)
	{
		this.groupDate = groupDate;
	}

	public PlanStockDetail getStockDetail()
	{
		return stockDetail;
	}

	public void setStockDetail(PlanStockDetail stockDetail)
	{
		this.stockDetail = stockDetail;
	}

	public ArrayList<PlanBaseSchemeDetail> getSchemeList()
	{
		return schemeList;
	}

	public void setSchemeList(ArrayList<PlanBaseSchemeDetail> schemeList)
	{
		this.schemeList = schemeList;
	}

	public String getPosReserve()
	{
		return posReserve;
	}

	public void setPosReserve(String posReserve)
	{
		this.posReserve = posReserve;
	}

	public String getPosUsed()
	{
		return posUsed;
	}

	public void setPosUsed(String posUsed)
	{
		this.posUsed = posUsed;
	}

	public String getPosLeft()
	{
		return posLeft;
	}

	public void setPosLeft(String posLeft)
	{
		this.posLeft = posLeft;
	}

	public String getOpenFlag()
	{
		return openFlag;
	}

	public void setOpenFlag(String openFlag)
	{
		this.openFlag = openFlag;
	}

	public ArrayList<SchemeDetail> getSchemes()
	{
		return schemes;
	}

	public void setSchemes(ArrayList<SchemeDetail> schemes)
	{
		this.schemes = schemes;
	}

    public String getRoutePositionStockLevel() {
        return routePositionStockLevel;
    }

    public void setRoutePositionStockLevel(String routePositionStockLevel) {
        this.routePositionStockLevel = routePositionStockLevel;
    }
}
