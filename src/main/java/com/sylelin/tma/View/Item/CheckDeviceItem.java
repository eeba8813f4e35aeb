package com.sylelin.tma.View.Item;

import com.sylelin.tma.R;

/**
 * Row model for a device row. The same object can be drawn in list mode or in delete mode with a
 * check mark, depending on uiType.
 */
public class CheckDeviceItem {
    /**
     * 0 is the device list look, 1 the delete look; new items start in list mode unless setUiType
     * is called.
     */
    private int uiType = 0;
    /**
     * Starts unchecked. setUiType does not clear it, so a check mark survives a switch between
     * modes.
     */
    private boolean selected = false;
    /**
     * This is the same icon deviceTypeToResourceId returns for every type. A row that never gets
     * setImageResId therefore looks like one that does.
     */
    private int imageResId = R.drawable.ic_devices_nvr;
    /**
     * The placeholder texts stay visible in any field that is never set.
     */
    private String text0 = "text0";
    private String text1 = "text1";
    private String text2 = "text2";

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        // Stored without a check; only 0 and 1 are described above.
        this.uiType = uiType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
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
