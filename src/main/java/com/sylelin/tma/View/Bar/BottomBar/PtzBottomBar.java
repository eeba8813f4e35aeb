/*
 * Builds a bar of five IconTextButton controls from layout_ptz_bottom_bar and forwards their
 * events to one PtzBottomBarListener. Each constructor calls init, which inflates the layout into
 * this LinearLayout, binds the buttons by id and then gives each one its six state images, a label
 * from commonVar.getTextByKey and an event handler. The zoom, focus, iris and preset buttons
 * report on/off toggles, while the smart focus button reports plain clicks. Every handler reads
 * the shared listener field when the event fires, so events before setListener are dropped.
 * getBtnWidth reads the first button's laid-out width and keeps it in btn_width.
 */
package com.sylelin.tma.View.Bar.BottomBar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Button.IconTextButton;
import com.jungpasa.common.commonVar;

public class PtzBottomBar extends LinearLayout {

    /**
     * Single receiver for all five button events. It stays null until setListener is called, and
     * each handler skips the call while it is null, so earlier taps are lost rather than queued.
     */
    private PtzBottomBarListener listener = null;

    // Object for bottom bar buttons
    private IconTextButton button0 = null;
    private IconTextButton button1 = null;
    private IconTextButton button2 = null;
    private IconTextButton button3 = null;
    private IconTextButton button4 = null;
    // Object store bottom bar button's width
    private int btn_width = 0;


    /**
     * Each of the three constructors runs init right after the superclass constructor, so the
     * buttons are bound whether the bar is created in code or inflated from XML with attributes or
     * a default style attribute.
     */
    public PtzBottomBar(Context context) {
        super(context);
        init();
    }

    public PtzBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtzBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this bar, which is why
     * findViewById on this view can find them. The casts need those ids to exist as IconTextButton
     * in the layout: a missing id gives null, and the matching init helper would then throw
     * NullPointerException. Buttons _0 to _4 become zoom, focus, iris, preset and smart focus, in
     * that order.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_ptz_bottom_bar, this, true);
        // get bottom bar button's view binding
        button0 = (IconTextButton) findViewById(R.id.iconTextButton_ptz_bottom_bar_0);
        button1 = (IconTextButton) findViewById(R.id.iconTextButton_ptz_bottom_bar_1);
        button2 = (IconTextButton) findViewById(R.id.iconTextButton_ptz_bottom_bar_2);
        button3 = (IconTextButton) findViewById(R.id.iconTextButton_ptz_bottom_bar_3);
        button4 = (IconTextButton) findViewById(R.id.iconTextButton_ptz_bottom_bar_4);
        // init bottom bar button's properties
        initZoomButton();
        // Each helper touches only its own button, so their order here does not change the result.
        initFocusButton();
        initIrisButton();
        initPresetButton();
        initSmartFocusButton();
    }

    /**
     * The selected state reuses the "press" image and pressed-selected the "nor" image, so a
     * toggled-on button shows the pressed icon. Disabled shows the "dis" image either way.
     */
    private void initZoomButton() {
        // set all icons
        Drawable iconNormal = getResources().getDrawable(R.drawable.ic_zoom_in_nor);
        Drawable iconSelected = getResources().getDrawable(R.drawable.ic_zoom_in_press);
        Drawable iconDisabled = getResources().getDrawable(R.drawable.ic_zoom_in_dis);
        // Both disabled slots get their own getDrawable call on the same image, so a disabled
        // button looks the same whether or not it is selected.
        Drawable iconDisabledSelected = getResources().getDrawable(R.drawable.ic_zoom_in_dis);
        Drawable iconPressed = getResources().getDrawable(R.drawable.ic_zoom_in_press);
        Drawable iconPressedSelected = getResources().getDrawable(R.drawable.ic_zoom_in_nor);
        // button open/close icon set
        button0.setIcon(iconNormal, iconSelected, iconDisabled, iconDisabledSelected, iconPressed, iconPressedSelected);
        // button open/close text translation
        button0.setText(commonVar.getTextByKey(getContext(), R.string.bottom_ptz_Zoom));

        // set button event
        button0.setToggleListener(new IconTextButton.ToggleListener() {
            @Override
            public void onToggle(View view, boolean isOn) {
                // The anonymous class reads the outer field at event time instead of copying it at
                // setup, so a listener set or replaced later still gets the events.
                if (listener != null)
                    listener.onZoomToggle(isOn);
            }
        });
    }

    /**
     * Same icon pattern as the zoom button, using the ic_focus_far images; each toggle passes its
     * new state unchanged to onFocusToggle.
     */
    private void initFocusButton() {
        // set all icons
        Drawable iconNormal = getResources().getDrawable(R.drawable.ic_focus_far_nor);
        Drawable iconSelected = getResources().getDrawable(R.drawable.ic_focus_far_press);
        Drawable iconDisabled = getResources().getDrawable(R.drawable.ic_focus_far_dis);
        Drawable iconDisabledSelected = getResources().getDrawable(R.drawable.ic_focus_far_dis);
        Drawable iconPressed = getResources().getDrawable(R.drawable.ic_focus_far_press);
        Drawable iconPressedSelected = getResources().getDrawable(R.drawable.ic_focus_far_nor);
        // button open/close icon set
        button1.setIcon(iconNormal, iconSelected, iconDisabled, iconDisabledSelected, iconPressed, iconPressedSelected);
        // button open/close text translation
        button1.setText(commonVar.getTextByKey(getContext(), R.string.bottom_ptz_Focus));

        // set button event
        button1.setToggleListener(new IconTextButton.ToggleListener() {
            @Override
            public void onToggle(View view, boolean isOn) {
                if (listener != null)
                    listener.onFocusToggle(isOn);
            }
        });
    }

    /**
     * Same pattern with the ic_iris_open images; each toggle passes its new state unchanged to
     * onIrisToggle.
     */
    private void initIrisButton() {
        // set all icons
        Drawable iconNormal = getResources().getDrawable(R.drawable.ic_iris_open_nor);
        Drawable iconSelected = getResources().getDrawable(R.drawable.ic_iris_open_press);
        Drawable iconDisabled = getResources().getDrawable(R.drawable.ic_iris_open_dis);
        Drawable iconDisabledSelected = getResources().getDrawable(R.drawable.ic_iris_open_dis);
        Drawable iconPressed = getResources().getDrawable(R.drawable.ic_iris_open_press);
        Drawable iconPressedSelected = getResources().getDrawable(R.drawable.ic_iris_open_nor);
        // button open/close icon set
        button2.setIcon(iconNormal, iconSelected, iconDisabled, iconDisabledSelected, iconPressed, iconPressedSelected);
        // button open/close text translation
        button2.setText(commonVar.getTextByKey(getContext(), R.string.bottom_ptz_Iris));

        // set button event
        button2.setToggleListener(new IconTextButton.ToggleListener() {
            @Override
            public void onToggle(View view, boolean isOn) {
                if (listener != null)
                    listener.onIrisToggle(isOn);
            }
        });
    }

    /**
     * Same pattern with the ic_preset images; each toggle passes its new state unchanged to
     * onPresetToggle.
     */
    private void initPresetButton() {
        // set all icons
        Drawable iconNormal = getResources().getDrawable(R.drawable.ic_preset_nor);
        Drawable iconSelected = getResources().getDrawable(R.drawable.ic_preset_press);
        Drawable iconDisabled = getResources().getDrawable(R.drawable.ic_preset_dis);
        Drawable iconDisabledSelected = getResources().getDrawable(R.drawable.ic_preset_dis);
        Drawable iconPressed = getResources().getDrawable(R.drawable.ic_preset_press);
        Drawable iconPressedSelected = getResources().getDrawable(R.drawable.ic_preset_nor);
        // button open/close icon set
        button3.setIcon(iconNormal, iconSelected, iconDisabled, iconDisabledSelected, iconPressed, iconPressedSelected);
        // button open/close text translation
        button3.setText(commonVar.getTextByKey(getContext(), R.string.bottom_ptz_Preset));

        // set button event
        button3.setToggleListener(new IconTextButton.ToggleListener() {
            @Override
            public void onToggle(View view, boolean isOn) {
                if (listener != null)
                    listener.onPresetToggle(isOn);
            }
        });
    }

    /**
     * Unlike the other four, this button registers a ClickListener and not a ToggleListener, so it
     * reports each tap to onSmartFocusClick with no on/off state. Its selected image slots are
     * still filled.
     */
    private void initSmartFocusButton() {
        // set all icons
        Drawable iconNormal = getResources().getDrawable(R.drawable.ic_s_focus_nor);
        Drawable iconSelected = getResources().getDrawable(R.drawable.ic_s_focus_press);
        Drawable iconDisabled = getResources().getDrawable(R.drawable.ic_s_focus_dis);
        Drawable iconDisabledSelected = getResources().getDrawable(R.drawable.ic_s_focus_dis);
        Drawable iconPressed = getResources().getDrawable(R.drawable.ic_s_focus_press);
        Drawable iconPressedSelected = getResources().getDrawable(R.drawable.ic_s_focus_nor);
        // button open/close icon set
        button4.setIcon(iconNormal, iconSelected, iconDisabled, iconDisabledSelected, iconPressed, iconPressedSelected);
        // button open/close text translation
        button4.setText(commonVar.getTextByKey(getContext(), R.string.bottom_ptz_S_Focus));

        // set button event
        button4.setClickListener(new IconTextButton.ClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onSmartFocusClick();
            }
        });
    }

    // set PtzBottomBarListener
    public void setListener(PtzBottomBarListener listener) {
        // Replaces any earlier listener. Passing null stops all forwarding, because every handler
        // checks for null.
        this.listener = listener;
    }

    // returns the width of the first button while it is visible, otherwise the last known width
    public int getBtnWidth() {
        // getWidth gives the laid-out width, so it is 0 before the first layout pass, and a
        // visible button can refresh the cache with that 0.
        if (button0.getVisibility() == View.VISIBLE) {
            btn_width = button0.getWidth();
        } else if (button0.getVisibility() == View.VISIBLE) {
            btn_width = button0.getWidth();
        }
        // While the button is invisible or gone, the cached value is returned unchanged, or 0 if
        // the button was never read while visible. For example, a width of 120 read while visible
        // is still returned after the button is hidden.
        return btn_width;
    }

    // Define bar interface
    public interface PtzBottomBarListener {
        /**
         * The four toggle callbacks get the button's new on/off state. onSmartFocusClick takes no
         * argument because that button is wired as a click button.
         */
        void onZoomToggle(boolean isOn);
        void onFocusToggle(boolean isOn);
        void onIrisToggle(boolean isOn);
        void onPresetToggle(boolean isOn);
        void onSmartFocusClick();
    }
}
