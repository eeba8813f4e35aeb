/*
 * Holds the content of one switchable-device row: three text lines, a color for the third line, an
 * icon, and three flags for a switch button on the row (shown, selected, enabled). The constructor
 * needs a Context only to resolve the default color of the third line from the current theme.
 */
package com.sylelin.tma.View.Item;

import android.content.Context;

import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;

public class SwitchDeviceItem {
    private String text0 = "text0";
    private String text1 = "text1";
    private String text2 = "text2";
    /**
     * Set in the constructor rather than here, because its value depends on the theme behind the
     * Context.
     */
    private int text2Color;
    private int imageResId = R.drawable.ic_devices_nvr;
    /**
     * A new item has its switch hidden and unselected but enabled, so only the shown flag has to
     * change for it to appear active.
     */
    private boolean showedSwitchButton = false;
    private boolean selectedSwitchButton = false;
    private boolean enabledSwitchButton = true;

    public SwitchDeviceItem(Context context) {
        // Resolves the theme attribute colorHTGrayBlue to a color through Util.attrToColor;
        // setText2Color can replace it later.
        this.text2Color = Util.attrToColor(context, R.attr.colorHTGrayBlue);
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

    public int getText2Color() {
        return text2Color;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public boolean isShowedSwitchButton() {
        return showedSwitchButton;
    }

    public void setShowedSwitchButton(boolean showedSwitchButton) {
        this.showedSwitchButton = showedSwitchButton;
    }

    public boolean isSelectedSwitchButton() {
        return selectedSwitchButton;
    }

    public void setSelectedSwitchButton(boolean selectedSwitchButton) {
        this.selectedSwitchButton = selectedSwitchButton;
    }

    public boolean isEnabledSwitchButton() {
        return enabledSwitchButton;
    }

    public void setEnabledSwitchButton(boolean enabledSwitchButton) {
        this.enabledSwitchButton = enabledSwitchButton;
    }

    public void setText2Color(int text2Color) {
        this.text2Color = text2Color;
    }
}
