/*
 * Holds a date string and two int states whose initialisers give 100 for warnState and 101 for
 * posLeft, so a new instance reports those values, not 0, until the setters change them.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class CalendarYList implements Serializable {
    private static final long serialVersionUID = 1L;
    private int warnState = 100;
    private int posLeft = 101;
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getWarnState() {
        return warnState;
    }

    public void setWarnState(int warnState) {
        this.warnState = warnState;
    }

    public int getPosLeft() {
        return posLeft;
    }

    public void setPosLeft(int posLeft) {
        this.posLeft = posLeft;
    }
}
