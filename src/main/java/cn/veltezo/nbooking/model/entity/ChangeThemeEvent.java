/*
 * Carries one theme id that is set at construction and read only through its getter, since the
 * class has no setter.
 */
package cn.veltezo.nbooking.model.entity;

public class ChangeThemeEvent {
    private int themeId;

    /**
     * @param themeId 主题ID
     */
    public ChangeThemeEvent(int themeId) {
        this.themeId = themeId;
    }

    public int getThemeId() {
        return themeId;
    }
}
