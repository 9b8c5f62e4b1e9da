/*
 * Holds two int flags with plain accessors; as primitives they read 0 when never set, so a missing
 * value cannot be told apart from an explicit 0.
 */
package cn.veltezo.nbooking.model.entity;

/**
 * 免打扰状态数据结构
 * */
public class ConferencetimeItem {

    private int isConferencetime;
    private int displayConference;

    public int getIsConferencetime() {
        return isConferencetime;
    }

    public void setIsConferencetime(int isConferencetime) {
        this.isConferencetime = isConferencetime;
    }

    public int getDisplayConference() {
        return displayConference;
    }

    public void setDisplayConference(int displayConference) {
        this.displayConference = displayConference;
    }
}
