/*
 * Plain holder of one scheme line of an order: identifiers, name, type and count, agency adult,
 * child and room values, promotion and add-room details, remarks, availability and four flag
 * fields, all as strings. Each field has a getter and a setter that store or return it unchanged,
 * with no validation, default or conversion. It does not implement Serializable, so Java
 * serialization of any object graph that reaches an instance throws NotSerializableException.
 */
package cn.veltezo.nbooking.model.entity;

/**
 * 订单详情产品信息（单房差）实体类
 */
public class SchemeDetail {
	private String addRoomRemark;
	private String addRoomType;
	/**
	 * agencyAdult, agencyChild and agencyRoom are independent strings, and the class keeps no
	 * relation between them.
	 */
	private String agencyAdult;
	private String agencyChild;
	private String agencyRoom;
	/**
	 * The four flag fields liveFlag, mealFlag, otherFlag and trafficFlag are strings, so their
	 * allowed values are set by whoever fills them, not by this class.
	 */
	private String liveFlag;
	private String mealFlag;
	private String otherFlag;
	/**
	 * Stored as a string, so any arithmetic on it needs an explicit parse, and a null means it was
	 * never set.
	 */
	private String posLeftAvailable;
	private String promoteRemark;
	private String promoteType;
	private String remark;
	private String resId;
	private String schemeId;
	private String schemeName;
	private String schemeNum;
	private String schemeType;
	private String trafficFlag;
	

	public String getLiveFlag() {
		return liveFlag;
	}

	public void setLiveFlag(String liveFlag) {
		this.liveFlag = liveFlag;
	}

	public String getMealFlag() {
		return mealFlag;
	}

	public void setMealFlag(String mealFlag) {
		this.mealFlag = mealFlag;
	}

	public String getTrafficFlag() {
		return trafficFlag;
	}

	public void setTrafficFlag(String trafficFlag) {
		this.trafficFlag = trafficFlag;
	}

	public String getOtherFlag() {
		return otherFlag;
	}

	public void setOtherFlag(String otherFlag) {
		this.otherFlag = otherFlag;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getSchemeName() {
		return schemeName;
	}

	public void setSchemeName(String schemeName) {
		this.schemeName = schemeName;
	}

	public String getSchemeType() {
		return schemeType;
	}

	public void setSchemeType(String schemeType) {
		this.schemeType = schemeType;
	}

	public String getSchemeId() {
		return schemeId;
	}

	public void setSchemeId(String schemeId) {
		this.schemeId = schemeId;
	}

	public String getSchemeNum() {
		return schemeNum;
	}

	public void setSchemeNum(String schemeNum) {
		this.schemeNum = schemeNum;
	}

	public String getPromoteType() {
		return promoteType;
	}

	public void setPromoteType(String promoteType) {
		this.promoteType = promoteType;
	}

	public String getPromoteRemark() {
		return promoteRemark;
	}

	public void setPromoteRemark(String promoteRemark) {
		this.promoteRemark = promoteRemark;
	}

	public String getAddRoomType() {
		return addRoomType;
	}

	public void setAddRoomType(String addRoomType) {
		this.addRoomType = addRoomType;
	}

	public String getAddRoomRemark() {
		return addRoomRemark;
	}

	public void setAddRoomRemark(String addRoomRemark) {
		this.addRoomRemark = addRoomRemark;
	}

	public String getAgencyAdult() {
		return agencyAdult;
	}

	public void setAgencyAdult(String agencyAdult) {
		this.agencyAdult = agencyAdult;
	}

	public String getAgencyChild() {
		return agencyChild;
	}

	public void setAgencyChild(String agencyChild) {
		this.agencyChild = agencyChild;
	}

	public String getAgencyRoom() {
		return agencyRoom;
	}

	public void setAgencyRoom(String agencyRoom) {
		this.agencyRoom = agencyRoom;
	}

	public String getPosLeftAvailable() {
		return posLeftAvailable;
	}

	public void setPosLeftAvailable(String posLeftAvailable) {
		this.posLeftAvailable = posLeftAvailable;
	}

}
