/*
 * Serializable holder for six int counts, two boolean flags and an info string, each read and
 * written through plain accessors with no validation.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

public class PersonalTailorInfo implements Serializable
{
	/**
	 * All int fields read 0 and both booleans read false until set, so a fresh instance reports
	 * zero counts and both flags off.
	 */
	private int connectingNum;

	private boolean isConnecting;

	private int topNum;

	private int middleNum;

	private int lowerNum;

	private int acceptOthers;

	private int nextWindowNum;

	private boolean isSameRoom;

	private String info;

	/**
	 * The getters are isConnecting() and isSameRoom(), and the setters are setIsConnecting() and
	 * setIsSameRoom().
	 */
	public boolean isConnecting()
	{
		return isConnecting;
	}

	public void setIsConnecting(boolean isConnecting)
	{
		this.isConnecting = isConnecting;
	}

	public int getConnectingNum()
	{
		return connectingNum;
	}

	public void setConnectingNum(int connectingNum)
	{
		this.connectingNum = connectingNum;
	}

	public String getInfo()
	{
		return info;
	}

	public void setInfo(String info)
	{
		this.info = info;
	}

	public boolean isSameRoom()
	{
		return isSameRoom;
	}

	public void setIsSameRoom(boolean isSameRoom)
	{
		this.isSameRoom = isSameRoom;
	}

	public int getTopNum()
	{
		return topNum;
	}

	/**
	 * The setters store values as given with no range check, so negative counts are kept.
	 */
	public void setTopNum(int topNum)
	{
		this.topNum = topNum;
	}

	public int getMiddleNum()
	{
		return middleNum;
	}

	public void setMiddleNum(int middleNum)
	{
		this.middleNum = middleNum;
	}

	public int getLowerNum()
	{
		return lowerNum;
	}

	public void setLowerNum(int lowerNum)
	{
		this.lowerNum = lowerNum;
	}

	public int getAcceptOthers()
	{
		return acceptOthers;
	}

	public void setAcceptOthers(int acceptOthers)
	{
		this.acceptOthers = acceptOthers;
	}

	public int getNextWindowNum()
	{
		return nextWindowNum;
	}

	public void setNextWindowNum(int nextWindowNum)
	{
		this.nextWindowNum = nextWindowNum;
	}

}
