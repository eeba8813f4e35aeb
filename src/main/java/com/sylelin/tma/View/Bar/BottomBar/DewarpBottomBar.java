/*
 * A horizontal bar of five icon-and-label buttons that act as a single-choice selector of dewarp
 * view modes. Construction inflates the layout into the bar and looks up the five buttons. It then
 * gives each button its state images, its label and a toggle handler, and the first button starts
 * selected. Each handler clears the other four buttons and reports its own mode through the one
 * registered listener. That listener is set after construction through setListener and may be left
 * null.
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

public class DewarpBottomBar extends LinearLayout {

    /**
     * Kept from the constructor; it is the same context that getContext() returns. Label lookups
     * for buttons 1 to 4 use it, while button0 uses getContext().
     */
    private Context tar_context = null;

    /**
     * One callback per button, each fired only when its button becomes toggled on; none reports a
     * deselection.
     */
    public interface DewarpBottomBarListener {
        void onPanomorphCeilingClick();
        void onPanomorphWallClick();
        void onQuadCeilingClick();
        void onQuadWallClick();
        void onGlobalPtzClick();
    }

    /**
     * Null until setListener is called. Every handler checks for null before calling it, so mode
     * changes made before registration are shown on screen but not reported.
     */
    private DewarpBottomBarListener listener = null;

    /**
     * Buttons in layout order: indexes 0 to 4 match the panomorph ceiling, panomorph wall, quad
     * ceiling, quad wall and global PTZ handlers set up in init.
     */
    private IconTextButton button0 = null;
    private IconTextButton button1 = null;
    private IconTextButton button2 = null;
    private IconTextButton button3 = null;
    private IconTextButton button4 = null;

    /**
     * All three constructors store the context and run the same init, so a bar built in code ends
     * up the same as one built from XML.
     */
    public DewarpBottomBar(Context context) {
        super(context);
        tar_context = context;
        init();
    }
    public DewarpBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tar_context = context;
        init();
    }
    public DewarpBottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tar_context = context;
        init();
    }

    private void init() {
        // The layout is inflated with this bar as root and attached to it, so findViewById below
        // searches the inflated children; the lookups must come after inflation or they find
        // nothing.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_dewarp_bottom_bar, this, true);

        button0 = (IconTextButton) findViewById(R.id.iconTextButton_dewarp_bottom_bar_0);
        button1 = (IconTextButton) findViewById(R.id.iconTextButton_dewarp_bottom_bar_1);
        button2 = (IconTextButton) findViewById(R.id.iconTextButton_dewarp_bottom_bar_2);
        button3 = (IconTextButton) findViewById(R.id.iconTextButton_dewarp_bottom_bar_3);
        button4 = (IconTextButton) findViewById(R.id.iconTextButton_dewarp_bottom_bar_4);

        // These calls run only after all five lookups, because each handler refers to the other
        // four buttons.
        initPanomorphCeilingButton();
        initPanomorphWallButton();
        initQuadCeilingButton();
        initQuadWallButton();
        initGlobalPtzButton();
    }

    private void initPanomorphCeilingButton() {
        // Each state gets its own Drawable instance from the resources. The "press" image serves
        // selected and pressed, "dis" both disabled states, and "nor" normal and pressed-selected.
        Drawable NORMAL = getResources().getDrawable(R.drawable.ic_panomorph_c_nor);
        Drawable SELECTED = getResources().getDrawable(R.drawable.ic_panomorph_c_press);
        Drawable DISABLED = getResources().getDrawable(R.drawable.ic_panomorph_c_dis);

        Drawable DISABLED_SELECTED = getResources().getDrawable(R.drawable.ic_panomorph_c_dis);
        Drawable PRESSED = getResources().getDrawable(R.drawable.ic_panomorph_c_press);
        Drawable PRESSED_SELECTED = getResources().getDrawable(R.drawable.ic_panomorph_c_nor);

        button0.setIcon(NORMAL, SELECTED, DISABLED, DISABLED_SELECTED, PRESSED, PRESSED_SELECTED);
        button0.setText(commonVar.getTextByKey(getContext(), R.string.bottom_dewarp_P_Ceiling));

        // The buttons act as a radio group: selecting one clears the others, and a selected one cannot be unselected
        button0.setToggleListener(new IconTextButton.ToggleListener() {
            @Override
            public void onToggle(View v, boolean toggled) {
                // toggled true means this button became selected. The other four are cleared
                // before the listener runs, so when onPanomorphCeilingClick fires only button0 is
                // selected.
                if(toggled) {
                    button1.setSelected(false);
                    button2.setSelected(false);
                    button3.setSelected(false);
                    button4.setSelected(false);
                    if (listener != null) listener.onPanomorphCeilingClick();
                } else button0.setSelected(true);
            }
        });

        // The default choice is made during construction, while listener is still null, so no
        // callback ever reports this starting mode.
        button0.setSelected(true);
    }

    /**
     * Uses the same image pattern and radio handling as button0, but starts with no selection and
     * reports onPanomorphWallClick.
     */
    private void initPanomorphWallButton() {
        Drawable NORMAL = getResources().getDrawable(R.drawable.ic_panomorph_w_nor);
        Drawable SELECTED = getResources().getDrawable(R.drawable.ic_panomorph_w_press);
        Drawable DISABLED = getResources().getDrawable(R.drawable.ic_panomorph_w_dis);

        Drawable DISABLED_SELECTED = getResources().getDrawable(R.drawable.ic_panomorph_w_dis);
        Drawable PRESSED = getResources().getDrawable(R.drawable.ic_panomorph_w_press);
        Drawable PRESSED_SELECTED = getResources().getDrawable(R.drawable.ic_panomorph_w_nor);

        button1.setIcon(NORMAL, SELECTED, DISABLED, DISABLED_SELECTED, PRESSED, PRESSED_SELECTED);
        button1.setText(commonVar.getTextByKey(tar_context, R.string.bottom_dewarp_P_Wall));

        button1.setToggleListener(new IconTextButton.ToggleListener() {
            @Override
            public void onToggle(View v, boolean toggled) {
                if(toggled) {
                    button0.setSelected(false);
                    button2.setSelected(false);
                    button3.setSelected(false);
                    button4.setSelected(false);
                    if (listener != null) listener.onPanomorphWallClick();
                } else button1.setSelected(true);
            }
        });
    }

    /**
     * Quad ceiling mode at index 2; turning it on clears indexes 0, 1, 3 and 4.
     */
    private void initQuadCeilingButton() {
        Drawable NORMAL = getResources().getDrawable(R.drawable.ic_quad_c_nor);
        Drawable SELECTED = getResources().getDrawable(R.drawable.ic_quad_c_press);
        Drawable DISABLED = getResources().getDrawable(R.drawable.ic_quad_c_dis);

        Drawable DISABLED_SELECTED = getResources().getDrawable(R.drawable.ic_quad_c_dis);
        Drawable PRESSED = getResources().getDrawable(R.drawable.ic_quad_c_press);
        Drawable PRESSED_SELECTED = getResources().getDrawable(R.drawable.ic_quad_c_nor);

        button2.setIcon(NORMAL, SELECTED, DISABLED, DISABLED_SELECTED, PRESSED, PRESSED_SELECTED);
        button2.setText(commonVar.getTextByKey(tar_context, R.string.bottom_dewarp_Q_Ceiling));

        button2.setToggleListener(new IconTextButton.ToggleListener() {
            @Override
            public void onToggle(View v, boolean toggled) {
                if(toggled) {
                    button0.setSelected(false);
                    button1.setSelected(false);
                    button3.setSelected(false);
                    button4.setSelected(false);
                    if (listener != null) listener.onQuadCeilingClick();
                } else button2.setSelected(true);
            }
        });
    }

    /**
     * Quad wall mode at index 3; turning it on clears indexes 0, 1, 2 and 4.
     */
    private void initQuadWallButton() {
        Drawable NORMAL = getResources().getDrawable(R.drawable.ic_quad_w_nor);
        Drawable SELECTED = getResources().getDrawable(R.drawable.ic_quad_w_press);
        Drawable DISABLED = getResources().getDrawable(R.drawable.ic_quad_w_dis);

        Drawable DISABLED_SELECTED = getResources().getDrawable(R.drawable.ic_quad_w_dis);
        Drawable PRESSED = getResources().getDrawable(R.drawable.ic_quad_w_press);
        Drawable PRESSED_SELECTED = getResources().getDrawable(R.drawable.ic_quad_w_nor);

        button3.setIcon(NORMAL, SELECTED, DISABLED, DISABLED_SELECTED, PRESSED, PRESSED_SELECTED);
        button3.setText(commonVar.getTextByKey(tar_context, R.string.bottom_dewarp_Q_Wall));

        button3.setToggleListener(new IconTextButton.ToggleListener() {
            @Override
            public void onToggle(View v, boolean toggled) {
                if(toggled) {
                    button0.setSelected(false);
                    button1.setSelected(false);
                    button2.setSelected(false);
                    button4.setSelected(false);
                    if (listener != null) listener.onQuadWallClick();
                } else button3.setSelected(true);
            }
        });
    }

    /**
     * Global PTZ mode at index 4, the last button; like indexes 1 to 3 it starts unselected.
     */
    private void initGlobalPtzButton() {
        Drawable NORMAL = getResources().getDrawable(R.drawable.ic_global_ptz_nor);
        Drawable SELECTED = getResources().getDrawable(R.drawable.ic_global_ptz_press);
        Drawable DISABLED = getResources().getDrawable(R.drawable.ic_global_ptz_dis);

        Drawable DISABLED_SELECTED = getResources().getDrawable(R.drawable.ic_global_ptz_dis);
        Drawable PRESSED = getResources().getDrawable(R.drawable.ic_global_ptz_press);
        Drawable PRESSED_SELECTED = getResources().getDrawable(R.drawable.ic_global_ptz_nor);

        button4.setIcon(NORMAL, SELECTED, DISABLED, DISABLED_SELECTED, PRESSED, PRESSED_SELECTED);
        button4.setText(commonVar.getTextByKey(tar_context, R.string.bottom_dewarp_G_PTZ));

        button4.setToggleListener(new IconTextButton.ToggleListener() {
            @Override
            public void onToggle(View v, boolean toggled) {
                if(toggled) {
                    button0.setSelected(false);
                    button1.setSelected(false);
                    button2.setSelected(false);
                    button3.setSelected(false);
                    if (listener != null) listener.onGlobalPtzClick();
                } else button4.setSelected(true);
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null stops the reports, while the buttons still
     * switch among themselves.
     */
    public void setListener(DewarpBottomBarListener listener) {this.listener = listener; }

}
