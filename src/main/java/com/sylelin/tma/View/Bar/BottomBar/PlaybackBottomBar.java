/*
 * Builds a playback control strip by inflating a fixed layout of icon buttons and one two-text
 * button, wiring each button to one optional listener, and showing only the subset that fits the
 * current bar type and mode. Callers choose a mode and a bar type; setBarType hides every button
 * and then reveals the group for that type, and single mode also hides the layout button. A stored
 * playing flag decides which button of three pairs appears (play or pause, next or forward,
 * previous or backward), and that flag is reapplied whenever the go sub-bar is shown. A shared
 * width field is written by the backward and forward toggles and read back by getBtnWidth.
 */
package com.sylelin.tma.View.Bar.BottomBar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Button.IconTextButton;
import com.sylelin.tma.View.Button.TwoTextButton;
import com.jungpasa.common.commonVar;

/**
 * Holds only the mode, the playing flag, the last button width and the listener; everything else
 * is the visibility, icons and selection of the inflated buttons.
 */
public class PlaybackBottomBar extends LinearLayout
{
    // Var.
    private PlaybackBottomBar.PlaybackBottomBarListener listener = null;

    /**
     * Compared only against TYPE_MODE_MULTI in setBarType, so any other value, not just
     * TYPE_MODE_SINGLE, selects the single layout.
     */
    private int mode = TYPE_MODE_MULTI;
    /**
     * Starts at 0. It is overwritten by the backward and forward toggles and by getBtnWidth when a
     * measured button is visible, so it holds whichever width was read last.
     */
    private int btn_width = 0;

    /**
     * Each button field is bound in init to the layout id whose suffix matches its name.
     */
    private IconTextButton btnIcon00 = null;
    private TwoTextButton btnText10 = null;

    private IconTextButton btnIcon01 = null;
    private IconTextButton btnIcon11 = null;
    private IconTextButton btnIcon21 = null;
    private IconTextButton btnIcon31 = null;

    private IconTextButton btnIcon02 = null;
    private IconTextButton btnIcon12 = null;
    private IconTextButton btnIcon22 = null;

    private IconTextButton btnIcon03 = null;
    private IconTextButton btnIcon13 = null;
    private IconTextButton btnIcon23 = null;
    private IconTextButton btnIcon33 = null;

    private IconTextButton btnIcon04 = null;
    /**
     * Kept so that switching to the go sub-bar, which first hides every button, can restore the
     * same play or stopped set that was showing before.
     */
    private Boolean _is_playing = false;

    // Constructor.
    public PlaybackBottomBar(Context context) {
        // Every constructor funnels into init, so the bar is fully built whether it is created in
        // code or inflated from XML.
        super(context);
        init();
    }

    public PlaybackBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlaybackBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // inflate view.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing attachToRoot true adds the inflated children directly under this LinearLayout,
        // which is why the findViewById calls below, made on this view, can locate them.
        inflater.inflate(R.layout.layout_playback_bottom_bar, this, true);

        // find view by id.
        btnIcon00 = (IconTextButton) findViewById(R.id.iconTextButton_pb_bottom_bar_00);
        btnText10 = (TwoTextButton) findViewById(R.id.twoTextButton_pb_bottom_bar_10);
        
        btnIcon01 = (IconTextButton) findViewById(R.id.iconTextButton_pb_bottom_bar_01);
        btnIcon11 = (IconTextButton) findViewById(R.id.iconTextButton_pb_bottom_bar_11);
        btnIcon21 = (IconTextButton) findViewById(R.id.iconTextButton_pb_bottom_bar_21);
        btnIcon31 = (IconTextButton) findViewById(R.id.iconTextButton_pb_bottom_bar_31);

        btnIcon02 = (IconTextButton) findViewById(R.id.iconTextButton_pb_bottom_bar_02);
        btnIcon12 = (IconTextButton) findViewById(R.id.iconTextButton_pb_bottom_bar_12);
        btnIcon22 = (IconTextButton) findViewById(R.id.iconTextButton_pb_bottom_bar_22);

        btnIcon03 = (IconTextButton) findViewById(R.id.iconTextButton_pb_bottom_bar_03);
        btnIcon13 = (IconTextButton) findViewById(R.id.iconTextButton_pb_bottom_bar_13);
        btnIcon23 = (IconTextButton) findViewById(R.id.iconTextButton_pb_bottom_bar_23);
        btnIcon33 = (IconTextButton) findViewById(R.id.iconTextButton_pb_bottom_bar_33);

        btnIcon04 = (IconTextButton) findViewById(R.id.iconTextButton_pb_bottom_bar_04);

        // init button.
        initSnapshotButton();
        // These init calls dereference the fields bound just above, so they must stay after the
        // findViewById block or they would throw NullPointerException.
        initSpeedButton();
        initEmptyButton();
        initFirstButton();
        initBackwardButton();
        initPreviousStepButton();
        initLayoutButton();
        initPlayButton();
        initPauseButton();
        initRatioButton();
        initLastButton();
        initForwardButton();
        initNextStepButton();
        initChangeButton();

        // default.
        // Runs before setBarType so the stored state starts as playing while the main bar keeps
        // these buttons hidden.
        isPlaying(true);
        setBarType(TYPE_BAR_MAIN);
    }

    // init button.
    private void initSnapshotButton() {
        // Six drawables are loaded per button; the shared order of the nor, press and dis images
        // is described at setLayoutButtonIcon.
        Drawable icon_1 = getResources().getDrawable(R.drawable.ic_snapshot_nor);
        Drawable icon_2 = getResources().getDrawable(R.drawable.ic_snapshot_press);
        Drawable icon_3 = getResources().getDrawable(R.drawable.ic_snapshot_dis);
        Drawable icon_4 = getResources().getDrawable(R.drawable.ic_snapshot_dis);
        Drawable icon_5 = getResources().getDrawable(R.drawable.ic_snapshot_press);
        Drawable icon_6 = getResources().getDrawable(R.drawable.ic_snapshot_nor);

        btnIcon00.setIcon(icon_1, icon_2, icon_3, icon_4, icon_5, icon_6);
        btnIcon00.setText(commonVar.getTextByKey(getContext(), R.string.bottom_xxx_Snapshot));
        // Click events only notify the listener; this button changes no local state.
        btnIcon00.setClickListener(new IconTextButton.ClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onSnapshotClick();
                }
            }
        });
    }

    private void initSpeedButton() {
        // Only the first text is set here. The second text, the speed value itself, is filled in
        // later through setSpeedText, and no click handler is attached to this button.
        btnText10.setText1(commonVar.getTextByKey(getContext(), R.string.bottom_pb_Speed));
    }

    private void initEmptyButton() {
        // This slot is hidden here and again on every setBarTypeForMulti pass, and no case in the
        // switch below makes it visible.
        btnIcon01.setVisibility(View.GONE);
    }

    private void initFirstButton() {
        Drawable icon_1 = getResources().getDrawable(R.drawable.ic_play_first_nor);
        Drawable icon_2 = getResources().getDrawable(R.drawable.ic_play_first_press);
        Drawable icon_3 = getResources().getDrawable(R.drawable.ic_play_first_dis);
        Drawable icon_4 = getResources().getDrawable(R.drawable.ic_play_first_dis);
        Drawable icon_5 = getResources().getDrawable(R.drawable.ic_play_first_press);
        Drawable icon_6 = getResources().getDrawable(R.drawable.ic_play_first_nor);

        btnIcon11.setIcon(icon_1, icon_2, icon_3, icon_4, icon_5, icon_6);
        btnIcon11.setText(commonVar.getTextByKey(getContext(), R.string.bottom_pb_First));
        btnIcon11.setClickListener(new IconTextButton.ClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onFirstClick();
                }
            }
        });
    }

    private void initBackwardButton() {
        Drawable icon_1 = getResources().getDrawable(R.drawable.ic_play_rewind_nor);
        Drawable icon_2 = getResources().getDrawable(R.drawable.ic_play_rewind_press);
        Drawable icon_3 = getResources().getDrawable(R.drawable.ic_play_rewind_dis);
        Drawable icon_4 = getResources().getDrawable(R.drawable.ic_play_rewind_dis);
        Drawable icon_5 = getResources().getDrawable(R.drawable.ic_play_rewind_press);
        Drawable icon_6 = getResources().getDrawable(R.drawable.ic_play_rewind_nor);

        // Both images in each press and dis pair use the same resources, so selection does not
        // change this button's look in those states.
        btnIcon21.setIcon(icon_1, icon_2, icon_3, icon_4, icon_5, icon_6);
        btnIcon21.setText(commonVar.getTextByKey(getContext(), R.string.bottom_pb_Backward));
        btnIcon21.setToggleListener(new IconTextButton.ToggleListener() {
            @Override
            public void onToggle(View v, boolean toggle) {
                // The width is read when the toggle fires, after layout, so it is the measured
                // size rather than 0. It is stored for getBtnWidth and also passed straight to the
                // listener.
                btn_width = btnIcon21.getWidth();
                if(listener != null) {
                    listener.onBackwardToggle(toggle, btn_width);
                }
            }
        });
    }

    private void initPreviousStepButton() {
        Drawable icon_1 = getResources().getDrawable(R.drawable.ic_play_previous_nor);
        Drawable icon_2 = getResources().getDrawable(R.drawable.ic_play_previous_press);
        Drawable icon_3 = getResources().getDrawable(R.drawable.ic_play_previous_dis);
        Drawable icon_4 = getResources().getDrawable(R.drawable.ic_play_previous_dis);
        Drawable icon_5 = getResources().getDrawable(R.drawable.ic_play_previous_press);
        Drawable icon_6 = getResources().getDrawable(R.drawable.ic_play_previous_nor);

        btnIcon31.setIcon(icon_1, icon_2, icon_3, icon_4, icon_5, icon_6);
        btnIcon31.setText(commonVar.getTextByKey(getContext(), R.string.bottom_pb_Previous));
        // This click only reports to the listener; swapping between previous and backward is done
        // by isPlaying, not here.
        btnIcon31.setClickListener(new IconTextButton.ClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onPreviousClick();
                }
            }
        });
    }

    private void initLayoutButton() { //default 4
        // The default icon set is the four-way layout image; callers change it later through
        // setLayoutButtonIcon.
        setLayoutButtonIcon(4);
        btnIcon02.setText(commonVar.getTextByKey(getContext(), R.string.bottom_xxx_Layout));

        // set listener.
        btnIcon02.setToggleListener(null);
        btnIcon02.setToggleListener(new IconTextButton.ToggleListener() {
            @Override
            public void onToggle(View v, boolean toggle) {
                if (listener != null) {
                    // The toggle state reported here is the button's own, and this class does not
                    // store it; setSelectedButton with TYPE_BUTTON_ID_LAYOUT is the way to set it
                    // from outside.
                    listener.onLayoutToggle(toggle);
                }
            }
        });
    }

    private void initPlayButton() {
        Drawable icon_1 = getResources().getDrawable(R.drawable.ic_play_nor);
        Drawable icon_2 = getResources().getDrawable(R.drawable.ic_play_press);
        Drawable icon_3 = getResources().getDrawable(R.drawable.ic_play_dis);
        Drawable icon_4 = getResources().getDrawable(R.drawable.ic_play_dis);
        Drawable icon_5 = getResources().getDrawable(R.drawable.ic_play_press);
        Drawable icon_6 = getResources().getDrawable(R.drawable.ic_play_nor);

        btnIcon12.setIcon(icon_1, icon_2, icon_3, icon_4, icon_5, icon_6);
        btnIcon12.setText(commonVar.getTextByKey(getContext(), R.string.bottom_pb_Play));
        btnIcon12.setClickListener(new IconTextButton.ClickListener() {
            @Override
            public void onClick(View v) {
                // The state is switched before the listener is notified, so pause, forward and
                // backward are already visible when onPlayToggle(true) runs.
                isPlaying(true);
                if(listener != null) {
                    listener.onPlayToggle(true);
                }
            }
        });
    }

    private void initPauseButton() {
        Drawable icon_1 = getResources().getDrawable(R.drawable.ic_stop_nor);
        Drawable icon_2 = getResources().getDrawable(R.drawable.ic_stop_press);
        Drawable icon_3 = getResources().getDrawable(R.drawable.ic_stop_dis);
        Drawable icon_4 = getResources().getDrawable(R.drawable.ic_stop_dis);
        Drawable icon_5 = getResources().getDrawable(R.drawable.ic_stop_press);
        Drawable icon_6 = getResources().getDrawable(R.drawable.ic_stop_nor);

        btnIcon22.setIcon(icon_1, icon_2, icon_3, icon_4, icon_5, icon_6);
        btnIcon22.setText(commonVar.getTextByKey(getContext(), R.string.bottom_pb_Pause));
        btnIcon22.setToggleListener(new IconTextButton.ToggleListener() {
            @Override
            public void onToggle(View v, boolean toggle) {
                // The toggle argument is not read: any toggle of the pause button switches to the
                // stopped set and reports false.
                isPlaying(false);
                if(listener != null) {
                    listener.onPlayToggle(false);
                }
            }
        });
    }

    private void initRatioButton() {
        Drawable icon_1 = getResources().getDrawable(R.drawable.ic_ratio_nor);
        Drawable icon_2 = getResources().getDrawable(R.drawable.ic_ratio_press);
        Drawable icon_3 = getResources().getDrawable(R.drawable.ic_ratio_dis);
        Drawable icon_4 = getResources().getDrawable(R.drawable.ic_ratio_dis);
        Drawable icon_5 = getResources().getDrawable(R.drawable.ic_ratio_press);
        Drawable icon_6 = getResources().getDrawable(R.drawable.ic_ratio_nor);

        btnIcon03.setIcon(icon_1, icon_2, icon_3, icon_4, icon_5, icon_6);
        btnIcon03.setText(commonVar.getTextByKey(getContext(), R.string.bottom_xxx_Ratio));
        // Like snapshot and change, this button appears only on the main bar and only forwards the
        // click.
        btnIcon03.setClickListener(new IconTextButton.ClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onRatioClick();
                }
            }
        });
    }

    private void initLastButton() {
        Drawable icon_1 = getResources().getDrawable(R.drawable.ic_play_last_nor);
        Drawable icon_2 = getResources().getDrawable(R.drawable.ic_play_last_press);
        Drawable icon_3 = getResources().getDrawable(R.drawable.ic_play_last_dis);
        Drawable icon_4 = getResources().getDrawable(R.drawable.ic_play_last_dis);
        Drawable icon_5 = getResources().getDrawable(R.drawable.ic_play_last_press);
        Drawable icon_6 = getResources().getDrawable(R.drawable.ic_play_last_nor);

        btnIcon13.setIcon(icon_1, icon_2, icon_3, icon_4, icon_5, icon_6);
        btnIcon13.setText(commonVar.getTextByKey(getContext(), R.string.bottom_pb_Last));
        btnIcon13.setClickListener(new IconTextButton.ClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onLastClick();
                }
            }
        });
    }

    private void initForwardButton() {
        Drawable icon_1 = getResources().getDrawable(R.drawable.ic_play_forward_nor);
        Drawable icon_2 = getResources().getDrawable(R.drawable.ic_play_forward_press);
        Drawable icon_3 = getResources().getDrawable(R.drawable.ic_play_forward_dis);
        Drawable icon_4 = getResources().getDrawable(R.drawable.ic_play_forward_dis);
        Drawable icon_5 = getResources().getDrawable(R.drawable.ic_play_forward_press);
        Drawable icon_6 = getResources().getDrawable(R.drawable.ic_play_forward_nor);

        btnIcon23.setIcon(icon_1, icon_2, icon_3, icon_4, icon_5, icon_6);
        btnIcon23.setText(commonVar.getTextByKey(getContext(), R.string.bottom_pb_Forward));
        btnIcon23.setToggleListener(new IconTextButton.ToggleListener() {
            @Override
            public void onToggle(View v, boolean toggle) {
                // The shared width is updated here too, but onForwardToggle receives only the
                // toggle flag, so a listener that needs the width must call getBtnWidth.
                btn_width = btnIcon23.getWidth();
                if(listener != null) {
                    listener.onForwardToggle(toggle);
                }
            }
        });
    }

    private void initNextStepButton() {
        Drawable icon_1 = getResources().getDrawable(R.drawable.ic_play_next_nor);
        Drawable icon_2 = getResources().getDrawable(R.drawable.ic_play_next_press);
        Drawable icon_3 = getResources().getDrawable(R.drawable.ic_play_next_dis);
        Drawable icon_4 = getResources().getDrawable(R.drawable.ic_play_next_dis);
        Drawable icon_5 = getResources().getDrawable(R.drawable.ic_play_next_press);
        Drawable icon_6 = getResources().getDrawable(R.drawable.ic_play_next_nor);

        btnIcon33.setIcon(icon_1, icon_2, icon_3, icon_4, icon_5, icon_6);
        btnIcon33.setText(commonVar.getTextByKey(getContext(), R.string.bottom_pb_Next));
        btnIcon33.setClickListener(new IconTextButton.ClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // Next is visible only in the stopped set, which isPlaying(false) selects.
                    listener.onNextClick();
                }
            }
        });
    }

    private void initChangeButton() {
        Drawable icon_1 = getResources().getDrawable(R.drawable.ic_change_nor);
        Drawable icon_2 = getResources().getDrawable(R.drawable.ic_change_press);
        Drawable icon_3 = getResources().getDrawable(R.drawable.ic_change_dis);
        Drawable icon_4 = getResources().getDrawable(R.drawable.ic_change_dis);
        Drawable icon_5 = getResources().getDrawable(R.drawable.ic_change_press);
        Drawable icon_6 = getResources().getDrawable(R.drawable.ic_change_nor);

        btnIcon04.setIcon(icon_1, icon_2, icon_3, icon_4, icon_5, icon_6);
        btnIcon04.setText(commonVar.getTextByKey(getContext(), R.string.bottom_pb_Change));
        btnIcon04.setClickListener(new IconTextButton.ClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // Change is the one button shown on both the main bar and the go sub-bar.
                    listener.onChangeClick();
                }
            }
        });
    }

    // Public method.
    public void setListener(PlaybackBottomBar.PlaybackBottomBarListener listener) {
        // Replaces any previous listener; passing null silences all forwarded events.
        this.listener = listener;
    }

    public void setMode(int mode){
        HTLog.debug("mode:"+mode);
        this.mode = mode;
        // Changing the mode always resets to the main bar, discarding any sub-bar that was
        // showing.
        setBarType(TYPE_BAR_MAIN);
    }

    public void setBarType(int type) {
        // Example: in single mode, TYPE_BAR_MAIN runs the multi layout, showing snapshot, layout,
        // ratio and change, and then hides layout, leaving three buttons.
        if(mode == TYPE_MODE_MULTI)
            setBarTypeForMulti(type);
        else
            setBarTypeForSingle(type);
    }

    private void setBarTypeForSingle(int type) {
        // The single layout is the multi layout minus the layout button, so any change to the
        // multi cases also affects single mode.
        setBarTypeForMulti(type);
        btnIcon02.setVisibility(View.GONE);
    }

    private void setBarTypeForMulti(int type) {
        // all gone.
        btnIcon00.setVisibility(View.GONE);
        // Hiding every button first means each case below lists only what it shows, and nothing
        // from the previous bar type carries over.
        btnText10.setVisibility(View.GONE);

        btnIcon01.setVisibility(View.GONE);
        btnIcon11.setVisibility(View.GONE);
        btnIcon21.setVisibility(View.GONE);
        btnIcon31.setVisibility(View.GONE);

        btnIcon02.setVisibility(View.GONE);
        btnIcon12.setVisibility(View.GONE);
        btnIcon22.setVisibility(View.GONE);

        btnIcon03.setVisibility(View.GONE);
        btnIcon13.setVisibility(View.GONE);
        btnIcon23.setVisibility(View.GONE);
        btnIcon33.setVisibility(View.GONE);

        btnIcon04.setVisibility(View.GONE);

        // visible.
        switch(type) {
            // The main bar shows snapshot, layout, ratio and change. The play, step and seek
            // buttons stay hidden because isPlaying is not called in this case.
            case TYPE_BAR_MAIN:
                btnIcon00.setVisibility(View.VISIBLE);
                btnIcon01.setVisibility(View.GONE);
                btnIcon02.setVisibility(View.VISIBLE);
                btnIcon03.setVisibility(View.VISIBLE);
                btnIcon04.setVisibility(View.VISIBLE);
                break;

            case TYPE_BAR_SUB_GO:
                btnText10.setVisibility(View.VISIBLE);
                btnIcon04.setVisibility(View.VISIBLE);
                // The stored flag is reapplied because the reset just hid the pairs. With
                // _is_playing false, the visible set is speed, change, play, next and previous;
                // with true, it is speed, change, pause, forward and backward.
                isPlaying(_is_playing);
                break;

            // TYPE_BAR_SUB_SPEED, TYPE_BAR_SUB_STEP and any unknown value end here, leaving every
            // button hidden.
            default:
                break;
        }
    }

    public void setLayoutButtonIcon(int type) {
        // The method starts from the four-way images and replaces them only for 2, 8 or 16; 4 and
        // any other value, such as 6 or 0, keep the four-way set.
        Drawable icon_1 = getResources().getDrawable(R.drawable.ic_layout_4_nor);
        Drawable icon_2 = getResources().getDrawable(R.drawable.ic_layout_4_press);
        Drawable icon_3 = getResources().getDrawable(R.drawable.ic_layout_4_dis);
        Drawable icon_4 = getResources().getDrawable(R.drawable.ic_layout_4_dis);
        Drawable icon_5 = getResources().getDrawable(R.drawable.ic_layout_4_press);
        Drawable icon_6 = getResources().getDrawable(R.drawable.ic_layout_4_nor);

        switch(type) {
            case 2: {
                icon_1 = getResources().getDrawable(R.drawable.ic_layout_2_nor);
                icon_2 = getResources().getDrawable(R.drawable.ic_layout_2_press);
                icon_3 = getResources().getDrawable(R.drawable.ic_layout_2_dis);
                icon_4 = getResources().getDrawable(R.drawable.ic_layout_2_dis);
                icon_5 = getResources().getDrawable(R.drawable.ic_layout_2_press);
                icon_6 = getResources().getDrawable(R.drawable.ic_layout_2_nor);
                break;
            }
            case 4:
                break;
            case 8: {
                icon_1 = getResources().getDrawable(R.drawable.ic_layout_8_nor);
                icon_2 = getResources().getDrawable(R.drawable.ic_layout_8_press);
                icon_3 = getResources().getDrawable(R.drawable.ic_layout_8_dis);
                icon_4 = getResources().getDrawable(R.drawable.ic_layout_8_dis);
                icon_5 = getResources().getDrawable(R.drawable.ic_layout_8_press);
                icon_6 = getResources().getDrawable(R.drawable.ic_layout_8_nor);
                break;
            }
            case 16: {
                icon_1 = getResources().getDrawable(R.drawable.ic_layout_16_nor);
                icon_2 = getResources().getDrawable(R.drawable.ic_layout_16_press);
                icon_3 = getResources().getDrawable(R.drawable.ic_layout_16_dis);
                icon_4 = getResources().getDrawable(R.drawable.ic_layout_16_dis);
                icon_5 = getResources().getDrawable(R.drawable.ic_layout_16_press);
                icon_6 = getResources().getDrawable(R.drawable.ic_layout_16_nor);
                break;
            }
        }

        // The six drawables follow the same pattern as the other buttons: the nor, press, dis,
        // dis, press and nor images for the normal, selected, disabled, disabled-selected,
        // pressed and pressed-selected states.
        btnIcon02.setIcon(icon_1, icon_2, icon_3, icon_4, icon_5, icon_6);
    }

    public void setSpeedText(String text) {
        // Only the second text changes; the label set in initSpeedButton stays in place.
        btnText10.setText0(text);
    }
    public void setSelectedButton(int id, boolean selected) {
        // Unknown ids fall through every branch and do nothing. Selection is stored on the button
        // itself, so it survives bar type changes that only toggle visibility.
        if(id == TYPE_BUTTON_ID_LAYOUT) {
            btnIcon02.setSelected(selected);
        }
        else if(id == TYPE_BUTTON_ID_PLAY) {
            // nothing to select.
        }
        else if(id == TYPE_BUTTON_ID_BACKWARD) {
            btnIcon21.setSelected(selected);
        }
        else if(id == TYPE_BUTTON_ID_FORWARD) {
            btnIcon23.setSelected(selected);
        }
    }

    public void isPlaying(Boolean play)
    {
        // The parameter is a Boolean object, so passing null throws NullPointerException when it
        // is unboxed here.
        if (play)
        {
            // The bar type is not checked, so calling this while the main bar is shown makes one
            // button of each pair visible alongside the main buttons.
            _is_playing = play;
            // Hide play and show pause
            btnIcon12.setVisibility(View.GONE);
            btnIcon22.setVisibility(View.VISIBLE);

            // Hide next and show forward
            btnIcon33.setVisibility(View.GONE);
            btnIcon23.setVisibility(View.VISIBLE);

            // Hide Previous and show backward
            btnIcon31.setVisibility(View.GONE);
            btnIcon21.setVisibility(View.VISIBLE);
        }
        else
        {
            // Both branches store the flag before changing visibility, so a later go sub-bar
            // reapplies the same state.
            _is_playing = play;
            // Hide pause and show play
            btnIcon22.setVisibility(View.GONE);
            btnIcon12.setVisibility(View.VISIBLE);

            // Hide forward and show next
            btnIcon23.setVisibility(View.GONE);
            btnIcon33.setVisibility(View.VISIBLE);

            // Hide backward and show Previous
            btnIcon21.setVisibility(View.GONE);
            btnIcon31.setVisibility(View.VISIBLE);
        }
    }
    // width of a visible button, or the last stored width.
    public int getBtnWidth() {
        // A visible button gives a fresh width, which is 0 if it has not been laid out yet. If
        // neither button is visible, the width stored by the last backward or forward toggle is
        // returned, or 0 if none has happened.
        if(btnIcon00.getVisibility() == View.VISIBLE)
            btn_width = btnIcon00.getWidth();
        else if(btnIcon01.getVisibility() == View.VISIBLE)
            btn_width = btnIcon01.getWidth();

        return btn_width;
    }

    // Listener.
    public interface PlaybackBottomBarListener {

        void onSpeedClick();

        /**
         * Receives the layout button's toggle state.
         */
        void onLayoutToggle(boolean toggle);

        void onFirstClick();

        /**
         * Called with true from the play click and with false from any pause toggle, always after
         * the bar has switched its visible pairs.
         */
        void onPlayToggle(boolean toggle);

        void onLastClick();

        void onSnapshotClick();

        void onRatioClick();

        void onChangeClick();


        /**
         * The width is the backward button's measured width at the moment of the toggle.
         */
        void onBackwardToggle(boolean toggle, int btn_width);

        /**
         * Only the state is passed; getBtnWidth returns the width stored on this same toggle.
         */
        void onForwardToggle(boolean toggle);


        /**
         * Fired by the previous button, which is visible only while stopped.
         */
        void onPreviousClick();

        /**
         * Fired by the next button, which is visible only while stopped.
         */
        void onNextClick();

    }

    // static value.
    public static final int TYPE_MODE_MULTI = 0;
    /**
     * setBarType tests only for MULTI; SINGLE is simply one value that takes the other branch.
     */
    public static final int TYPE_MODE_SINGLE = 1;

    /**
     * Bar types for setBarType. Only MAIN and SUB_GO have a case, so SUB_SPEED and SUB_STEP hide
     * every button.
     */
    public static final int TYPE_BAR_MAIN			= 0;
    public static final int TYPE_BAR_SUB_GO 	    = 1;
    public static final int TYPE_BAR_SUB_SPEED		= 2;
    public static final int TYPE_BAR_SUB_STEP		= 3;

    /**
     * Ids for setSelectedButton. PLAY is accepted but changes nothing, and values outside 0 to 3
     * are ignored.
     */
    public static final int TYPE_BUTTON_ID_LAYOUT    = 0;
    public static final int TYPE_BUTTON_ID_PLAY	     = 1;
    public static final int TYPE_BUTTON_ID_BACKWARD  = 2;
    public static final int TYPE_BUTTON_ID_FORWARD   = 3;

}
