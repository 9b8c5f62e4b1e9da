/*
 * Describes one calendar entry with text fields and an int openFlag. The text fields start null,
 * while openFlag starts at 102 rather than 0, so an entry whose flag is never set still reports
 * 102.
 */
package cn.veltezo.nbooking.model.jsonBean;

import java.io.Serializable;

public class CalendarList implements Serializable {
    private static final long serialVersionUID = 1L;
    private String journeyName;
    private String resId;
    private String flag;
    /**
     * flag and totalLeft are Strings, so any numeric comparison or sum needs the caller to parse
     * them, and a null value fails that parse.
     */
    private String totalLeft;
    /**
     * The initialiser runs on every construction; only a later setOpenFlag call replaces 102.
     */
    private int openFlag = 102;
    private String date;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getJourneyName() {
        return journeyName;
    }

    public void setJourneyName(String journeyName) {
        this.journeyName = journeyName;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getTotalLeft() {
        return totalLeft;
    }

    public void setTotalLeft(String totalLeft) {
        this.totalLeft = totalLeft;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getOpenFlag() {
        return openFlag;
    }

    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
    }
}
