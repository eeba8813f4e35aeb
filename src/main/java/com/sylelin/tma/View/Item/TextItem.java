/*
 * Holds one text label and whether it is selected, for rows that TextAdapter shows.
 */
package com.sylelin.tma.View.Item;

public class TextItem {
    private boolean selected = false;
    private String text0 = "text0";

    /**
     * Keeps the defaults: unselected, with the literal text text0.
     */
    public TextItem() {}

    public TextItem(boolean selected, String text0) {
        this.selected = selected;
        this.text0 = text0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getText0() {
        return text0;
    }

    public void setText0(String text0) {
        this.text0 = text0;
    }
}
