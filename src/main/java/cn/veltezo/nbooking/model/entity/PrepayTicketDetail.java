/*
 * Holds the detail of one prepaid-ticket order: tourists, order id, departure date, contact,
 * passport-style fields, draw type, order state and a list of line items. It is Serializable.
 * Because it declares no serialVersionUID, the JVM derives one from the class shape, and adding or
 * changing fields alters that id.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrepayTicketDetail implements Serializable {
    private List<Tourist> touristList;

    /**
     * The int fields orderId, drawType and orderState default to 0, so an unset value cannot be
     * told apart from a real 0.
     */
    private int orderId;

    private String departsDate;

    private String fabContactName;

    private String tel;

    private String psptName;

    private String psptId;

    private int drawType;

    private int orderState;

    /**
     * This field is declared as ArrayList rather than List, so its setter accepts only an
     * ArrayList, whereas touristList accepts any List.
     */
    private ArrayList<PrepayTicketDetailList> detailList;

    public List<Tourist> getTouristList() {
	return touristList;
    }

    public void setTouristList(List<Tourist> touristList) {
	this.touristList = touristList;
    }

    public int getOrderId() {
	return orderId;
    }

    public void setOrderId(int orderId) {
	this.orderId = orderId;
    }

    public String getDepartsDate() {
	return departsDate;
    }

    public void setDepartsDate(String departsDate) {
	this.departsDate = departsDate;
    }

    public String getFabContactName() {
	return fabContactName;
    }

    public void setFabContactName(String fabContactName) {
	this.fabContactName = fabContactName;
    }

    public String getTel() {
	return tel;
    }

    public void setTel(String tel) {
	this.tel = tel;
    }

    public String getPsptName() {
	return psptName;
    }

    public void setPsptName(String psptName) {
	this.psptName = psptName;
    }

    public String getPsptId() {
	return psptId;
    }

    public void setPsptId(String psptId) {
	this.psptId = psptId;
    }

    public int getDrawType() {
	return drawType;
    }

    public void setDrawType(int drawType) {
	this.drawType = drawType;
    }

    public int getOrderState() {
	return orderState;
    }

    public void setOrderState(int orderState) {
	this.orderState = orderState;
    }

    public ArrayList<PrepayTicketDetailList> getDetailList() {
	return detailList;
    }

    public void setDetailList(ArrayList<PrepayTicketDetailList> detailList) {
	this.detailList = detailList;
    }

}
