/*
 * Holds the one label a preset row shows; PresetAdapter numbers these 1 to 255.
 */
package com.sylelin.tma.View.Item;

public class PresetItem {
    private String text0 = "text0";

    public PresetItem(String text0) {
        this.text0 = text0;
    }

    public String getText0() {
        return text0;
    }

    public void setText0(String text0) {
        this.text0 = text0;
    }
}
