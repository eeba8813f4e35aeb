/*
 * Builds the five-button bar for the single live view from layout_single_live_bottom_bar and
 * forwards its events through SingleLiveBottomBarListener. Construction inflates the layout into
 * this LinearLayout, binds buttons _0 to _4 by id, and gives each one six state images, a label
 * from commonVar.getTextByKey and a handler. Snapshot, ratio, PTZ and dewarp report clicks. The
 * stream button is a toggle that swaps its own label between the Low and High strings before it
 * notifies. Dewarp starts disabled, and setEnabledDewarpButton is this class's way to change that.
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

/*
 * Single live bottom bar for single live ui.
 */
public class SingleLiveBottomBar extends LinearLayout {

    /**
     * One receiver for all five events. It is null until setListener is called, and while it is
     * null each handler does nothing, so events fired before then are dropped.
     */
    private SingleLiveBottomBarListener listener = null;

    // Object for bottom bar buttons
    private IconTextButton snapshotButton = null;
    private IconTextButton ratioButton = null;
    private IconTextButton streamButton = null;
    private IconTextButton ptzButton = null;
    private IconTextButton dewarpButton = null;


    /**
     * Each of the three constructors finishes with init, so the bar is fully set up whether it is
     * built in code or inflated from XML.
     */
    public SingleLiveBottomBar(Context context) {
        super(context);
        init();
    }

    public SingleLiveBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SingleLiveBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * attachToRoot true adds the inflated views as children of this bar, so findViewById can reach
     * them. Every id must exist in that layout as an IconTextButton, or the helper for that button
     * fails on a null reference.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_single_live_bottom_bar, this, true);
        // get bottom bar button's view binding
        snapshotButton = (IconTextButton) findViewById(R.id.iconTextButton_single_live_bottom_bar_0);
        ratioButton = (IconTextButton) findViewById(R.id.iconTextButton_single_live_bottom_bar_1);
        streamButton = (IconTextButton) findViewById(R.id.iconTextButton_single_live_bottom_bar_2);
        ptzButton = (IconTextButton) findViewById(R.id.iconTextButton_single_live_bottom_bar_3);
        dewarpButton = (IconTextButton) findViewById(R.id.iconTextButton_single_live_bottom_bar_4);
        // init bottom bar button's properties
        initSnapshot();
        initRatio();
        initStream();
        initPtz();
        initDewarp();
    }

    /**
     * The selected state reuses the "press" image, so a toggle would show the pressed icon.
     * Snapshot is a click button anyway.
     */
    private void initSnapshot() {
        // set all icons
        Drawable iconNormal = getResources().getDrawable(R.drawable.ic_snapshot_nor);
        Drawable iconSelected = getResources().getDrawable(R.drawable.ic_snapshot_press);
        Drawable iconDisabled = getResources().getDrawable(R.drawable.ic_snapshot_dis);
        Drawable iconDisabledSelected = getResources().getDrawable(R.drawable.ic_snapshot_dis);
        Drawable iconPressed = getResources().getDrawable(R.drawable.ic_snapshot_press);
        Drawable iconPressedSelected = getResources().getDrawable(R.drawable.ic_snapshot_nor);
        // button open/close icon set
        snapshotButton.setIcon(iconNormal, iconSelected, iconDisabled, iconDisabledSelected, iconPressed, iconPressedSelected);
        // button open/close text translation
        snapshotButton.setText(commonVar.getTextByKey(getContext(), R.string.bottom_xxx_Snapshot));

        // set button event
        snapshotButton.setClickListener(new IconTextButton.ClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onSnapshotClick();
            }
        });
    }

    /**
     * A click button: each tap calls onRatioClick with no argument, and the bar itself keeps no
     * ratio state.
     */
    private void initRatio() {
        // set all icons
        Drawable iconNormal = getResources().getDrawable(R.drawable.ic_ratio_nor);
        Drawable iconSelected = getResources().getDrawable(R.drawable.ic_ratio_press);
        Drawable iconDisabled = getResources().getDrawable(R.drawable.ic_ratio_dis);
        Drawable iconDisabledSelected = getResources().getDrawable(R.drawable.ic_ratio_dis);
        Drawable iconPressed = getResources().getDrawable(R.drawable.ic_ratio_press);
        Drawable iconPressedSelected = getResources().getDrawable(R.drawable.ic_ratio_nor);
        // button open/close icon set
        ratioButton.setIcon(iconNormal, iconSelected, iconDisabled, iconDisabledSelected, iconPressed, iconPressedSelected);
        // button open/close text translation
        ratioButton.setText(commonVar.getTextByKey(getContext(), R.string.bottom_xxx_Ratio));

        // set button event
        ratioButton.setClickListener(new IconTextButton.ClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onRatioClick();
            }
        });
    }

    /**
     * The starting label is the Low string, the same text the handler sets for the off state, so
     * the label matches the state as long as the button starts off.
     */
    private void initStream() {
        // set all icons
        Drawable iconNormal = getResources().getDrawable(R.drawable.ic_stream_nor);
        Drawable iconSelected = getResources().getDrawable(R.drawable.ic_stream_press);
        Drawable iconDisabled = getResources().getDrawable(R.drawable.ic_stream_dis);
        Drawable iconDisabledSelected = getResources().getDrawable(R.drawable.ic_stream_dis);
        Drawable iconPressed = getResources().getDrawable(R.drawable.ic_stream_press);
        Drawable iconPressedSelected = getResources().getDrawable(R.drawable.ic_stream_nor);
        // button open/close icon set
        streamButton.setIcon(iconNormal, iconSelected, iconDisabled, iconDisabledSelected, iconPressed, iconPressedSelected);
        // button open/close text translation
        streamButton.setText(commonVar.getTextByKey(getContext(), R.string.bottom_xxx_Low));

        // set button event
        streamButton.setToggleListener(new IconTextButton.ToggleListener() {
            @Override
            public void onToggle(View view, boolean isOn) {
                // The label changes before the listener runs, so the listener already sees the new
                // text. false gives the Low string and true gives the High string.
                if (!isOn) {
                    streamButton.setText(commonVar.getTextByKey(getContext(), R.string.bottom_xxx_Low));
                } else {
                    streamButton.setText(commonVar.getTextByKey(getContext(), R.string.bottom_xxx_High));
                }
                if (listener != null)
                    listener.onStreamToggle(isOn);
            }
        });
    }

    /**
     * A click button whose taps go to onPtzClick. Any panel or mode change is left to the
     * listener, since the bar holds no PTZ state.
     */
    private void initPtz() {
        // set all icons
        Drawable iconNormal = getResources().getDrawable(R.drawable.ic_ptz_nor);
        Drawable iconSelected = getResources().getDrawable(R.drawable.ic_ptz_press);
        Drawable iconDisabled = getResources().getDrawable(R.drawable.ic_ptz_dis);
        Drawable iconDisabledSelected = getResources().getDrawable(R.drawable.ic_ptz_dis);
        Drawable iconPressed = getResources().getDrawable(R.drawable.ic_ptz_press);
        Drawable iconPressedSelected = getResources().getDrawable(R.drawable.ic_ptz_nor);
        // button open/close icon set
        ptzButton.setIcon(iconNormal, iconSelected, iconDisabled, iconDisabledSelected, iconPressed, iconPressedSelected);
        // button open/close text translation
        ptzButton.setText(commonVar.getTextByKey(getContext(), R.string.bottom_xxx_PTZ));

        // set button event
        ptzButton.setClickListener(new IconTextButton.ClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onPtzClick();
            }
        });
    }

    /**
     * The button is disabled right after its icons and label are set, before its click listener is
     * attached. It stays disabled until setEnabledDewarpButton(true) is called.
     */
    private void initDewarp() {
        // set all icons
        Drawable iconNormal = getResources().getDrawable(R.drawable.ic_dewarping_nor);
        Drawable iconSelected = getResources().getDrawable(R.drawable.ic_dewarping_press);
        Drawable iconDisabled = getResources().getDrawable(R.drawable.ic_dewarping_dis);
        Drawable iconDisabledSelected = getResources().getDrawable(R.drawable.ic_dewarping_dis);
        Drawable iconPressed = getResources().getDrawable(R.drawable.ic_dewarping_press);
        Drawable iconPressedSelected = getResources().getDrawable(R.drawable.ic_dewarping_nor);
        // button open/close icon set
        dewarpButton.setIcon(iconNormal, iconSelected, iconDisabled, iconDisabledSelected, iconPressed, iconPressedSelected);
        // button open/close text translation
        dewarpButton.setText(commonVar.getTextByKey(getContext(), R.string.bottom_xxx_Dewarp));

        // set button enable state
        dewarpButton.setEnabled(false);

        // set button event
        dewarpButton.setClickListener(new IconTextButton.ClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onDewarpClick();
            }
        });
    }

    // set SingleLiveBottomBarListener
    public void setListener(SingleLiveBottomBarListener listener) {
        // Replaces any earlier listener. Passing null silences all five buttons, because every
        // handler checks for null.
        this.listener = listener;
    }

    // Set dewarp button enable state
    public void setEnabledDewarpButton(boolean isOn) {
        // isOn goes straight to setEnabled: true enables and false disables again. The call can be
        // repeated, the last value wins, and it leaves the listener and the other buttons
        // untouched.
        dewarpButton.setEnabled(isOn);
    }

    // Define bar interface
    public interface SingleLiveBottomBarListener {
        /**
         * Only onStreamToggle carries state, because stream is the only toggle on this bar. The
         * other four callbacks report single clicks.
         */
        void onSnapshotClick();
        void onRatioClick();
        void onStreamToggle(boolean isOn);
        void onPtzClick();
        void onDewarpClick();
    }
}
