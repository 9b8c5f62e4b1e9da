/*
 * Single-method callback that delivers one boolean state to its implementer.
 */
package cn.veltezo.nbooking.interfaces;

public interface CalendarBtnCallBack {

    void calendarBtnCallBack(boolean state);
}
