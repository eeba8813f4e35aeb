/*
 * Holds the state of one notification row: a UI mode (list or delete), a selection flag, an isOld
 * flag next to two drawable ids, and three text lines. Every field has a default value, so a
 * freshly built item can be used without calling any setter.
 */
package com.sylelin.tma.View.Item;

import com.sylelin.tma.R;

public class NotificationItem {
    public static final int TYPE_UI_NOTI_LIST       = 0;
    public static final int TYPE_UI_NOTI_DELETE     = 1;
    /**
     * Aliases list mode, which is also the value uiType starts with.
     */
    public static final int TYPE_UI_DEF             = TYPE_UI_NOTI_LIST;

    private int uiType = TYPE_UI_DEF;
    private boolean selected = false;
    private boolean isOld = false;
    /**
     * Both drawable ids are stored alongside isOld, and choosing between them is left to the code
     * that reads this item.
     */
    private int newImageResId = R.drawable.ic_noti_alarm_nor;
    private int oldImageResId = R.drawable.ic_noti_alarm_dim;
    /**
     * The texts start as the literal strings text0, text1 and text2 until they are set.
     */
    private String text0 = "text0";
    private String text1 = "text1";
    private String text2 = "text2";

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isOld() {
        return isOld;
    }

    public void setOld(boolean old) {
        isOld = old;
    }

    public int getNewImageResId() {
        return newImageResId;
    }

    public void setNewImageResId(int newImageResId) {
        this.newImageResId = newImageResId;
    }

    public int getOldImageResId() {
        return oldImageResId;
    }

    public void setOldImageResId(int oldImageResId) {
        this.oldImageResId = oldImageResId;
    }

    public String getText0() {
        return text0;
    }

    public void setText0(String text0) {
        this.text0 = text0;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }
}
