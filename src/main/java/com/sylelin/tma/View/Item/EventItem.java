package com.sylelin.tma.View.Item;

import com.sylelin.tma.R;

/**
 * Row model for the event search result list: an event type icon and three lines of text.
 */
public class EventItem {
    /**
     * Starts unselected; setSelected is the only thing that changes it.
     */
    private boolean selected = false;
    /**
     * The alarm icon is the same fallback Util.eventTypeToEventTypeImageResId uses for unknown
     * types.
     */
    private int imageResId = R.drawable.ic_noti_alarm_nor;
    /**
     * The placeholder texts stay visible in any field that is never set.
     */
    private String text0 = "text0";
    private String text1 = "text1";
    private String text2 = "text2";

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
        // Stored as given; a value of 0 is not replaced by the alarm icon.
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
