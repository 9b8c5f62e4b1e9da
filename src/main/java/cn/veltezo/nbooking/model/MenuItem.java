/*
 * Plain holder for a menu entry's text, id, count text and drawable resource image, with equality
 * decided by the text alone.
 */
package cn.veltezo.nbooking.model;

import android.support.annotation.DrawableRes;

/**
 * 菜单项类
 */
public class MenuItem {

    /**
     * 菜单名称
     */
    private String mItemText;
    /**
     * 菜单ID
     */
    private String mItemId;

    /**
     * The count is kept as a String rather than a number, and nothing here parses it.
     */
    private String mItemTextCount;
    /**
     * 菜单项图片
     */
    private Integer mItemImage;

    public String getItemText() {
        return mItemText;
    }

    public void setItemText(String itemText) {
        this.mItemText = itemText;
    }

    public String getItemId() {
        return mItemId;
    }

    public void setItemId(String itemId) {
        this.mItemId = itemId;
    }

    public String getItemTextCount() {
        return mItemTextCount;
    }

    public void setItemTextCount(String itemTextCount) {
        this.mItemTextCount = itemTextCount;
    }

    public Integer getItemImage() {
        return mItemImage;
    }

    public void setItemImage(@DrawableRes Integer itemImage) {
        this.mItemImage = itemImage;
    }

    /**
     * Items are equal when their texts match, whatever their ids or images; for example, two items
     * both titled "Settings" with ids a and b compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (obj instanceof MenuItem) {
            MenuItem anotherItem = (MenuItem) obj;
            // This throws NullPointerException when this item's text was never set; a null text on
            // the other item just gives false.
            return this.mItemText.equals(anotherItem.getItemText());
        } else {
            return false;
        }
    }
}
