/*
 * Serializable bundle of three separate lists (admission tickets, hotel rooms and flights), each
 * null until set. Each is held by direct reference, so changes to a passed list are seen through
 * the getter.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 子资源
 */
public class SubResources implements Serializable {

	/**
	 * The three lists are independent, and any of them may be empty or null regardless of the
	 * others.
	 */
	private List<AdmissionTicketInfos> admissionTicketInfos;
	private List<HotelRoomInfos> hotelRoomInfos;
	private List<FlightInfos> flightInfos;

	public List<AdmissionTicketInfos> getAdmissionTicketInfos() {
		return admissionTicketInfos;
	}

	public void setAdmissionTicketInfos(List<AdmissionTicketInfos> admissionTicketInfos) {
		this.admissionTicketInfos = admissionTicketInfos;
	}

	public List<HotelRoomInfos> getHotelRoomInfos() {
		return hotelRoomInfos;
	}

	public void setHotelRoomInfos(List<HotelRoomInfos> hotelRoomInfos) {
		this.hotelRoomInfos = hotelRoomInfos;
	}

	public List<FlightInfos> getFlightInfos() {
		return flightInfos;
	}

	public void setFlightInfos(List<FlightInfos> flightInfos) {
		this.flightInfos = flightInfos;
	}
}
