/*
 * Builds a toolbar from an inflated layout that holds one left image button, three right image
 * buttons and a title text. Each button gets a state-list background built from theme colors. All
 * four buttons report clicks to this view, which forwards each one to the matching callback of a
 * single listener. The public setters change icons, title, visibility and enabled state directly
 * on those children, so they depend on the constructor having already run init. Visibility setters
 * exist for the three right buttons only. Enabled setters cover the left button and right buttons
 * 1 and 2.
 */
package com.sylelin.tma.View.Bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;

public class ActionBar extends LinearLayout implements View.OnClickListener {

    /**
     * Stays null until setListener is called; while it is null, clicks are swallowed without any
     * callback.
     */
    private ActionBarListener listener = null;

    private ImageButton leftButton = null;
    private ImageButton rightButton0 = null;
    private ImageButton rightButton1 = null;
    private ImageButton rightButton2 = null;
    private TextView title = null;

    public ActionBar(Context context) {
        super(context);
        init(null, 0);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * The attrs and defStyleAttr arguments are passed in but never read here; all appearance comes
     * from the layout and the theme.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated widgets children of the ActionBar, which is
        // what lets the findViewById calls below locate them.
        layoutInflater.inflate(R.layout.layout_action_bar, this, true);

        leftButton = (ImageButton) findViewById(R.id.imageButton_layout_action_bar_0);
        rightButton0 = (ImageButton) findViewById(R.id.imageButton_layout_action_bar_1);
        rightButton1 = (ImageButton) findViewById(R.id.imageButton_layout_action_bar_2);
        rightButton2 = (ImageButton) findViewById(R.id.imageButton_layout_action_bar_3);
        title = (TextView) findViewById(R.id.textView_layout_action_bar_0);

        // All four buttons share this one listener, and onClick tells them apart by object
        // identity.
        leftButton.setOnClickListener(this);
        rightButton0.setOnClickListener(this);
        rightButton1.setOnClickListener(this);
        rightButton2.setOnClickListener(this);

        // Must run after the lookups above, because it writes the background of each button field.
        initButtonBackground();
    }

    /**
     * Resolves six theme colors into one state list per button: normal and disabled use dark navy,
     * selected and disabled-selected use light blue, and both pressed states use blue. Each button
     * gets the result of its own getStateListDrawable call.
     */
    private void initButtonBackground() {
        Context context = getContext();
        int normalColor = Util.attrToColor(context, R.attr.colorHTDarkNavy);
        int selectedColor = Util.attrToColor(context, R.attr.colorHTLightBlue);
        int disabledColor = Util.attrToColor(context, R.attr.colorHTDarkNavy);
        int disabledSelectedColor = Util.attrToColor(context, R.attr.colorHTLightBlue);
        int pressedColor = Util.attrToColor(context, R.attr.colorHTBlue);
        int pressedSelectedColor = Util.attrToColor(context, R.attr.colorHTBlue);

        leftButton.setBackground(Util.getStateListDrawable(normalColor, selectedColor, disabledColor, disabledSelectedColor, pressedColor, pressedSelectedColor));
        rightButton0.setBackground(Util.getStateListDrawable(normalColor, selectedColor, disabledColor, disabledSelectedColor, pressedColor, pressedSelectedColor));
        rightButton1.setBackground(Util.getStateListDrawable(normalColor, selectedColor, disabledColor, disabledSelectedColor, pressedColor, pressedSelectedColor));
        rightButton2.setBackground(Util.getStateListDrawable(normalColor, selectedColor, disabledColor, disabledSelectedColor, pressedColor, pressedSelectedColor));
    }

    @Override
    public void onClick(View view) {
        // Compares references rather than ids; a click from any other view matches no branch and
        // does nothing.
        if (view == leftButton) {
            if (this.listener != null) {
                this.listener.onLeftClick();
            }
        } else if (view == rightButton0) {
            if (this.listener != null) {
                this.listener.onRight0Click();
            }
        } else if (view == rightButton1) {
            if (this.listener != null) {
                this.listener.onRight1Click();
            }
        } else if (view == rightButton2) {
            if (this.listener != null) {
                this.listener.onRight2Click();
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off all callbacks.
     */
    public void setListener(ActionBarListener listener) {
        this.listener = listener;
    }

    public void setLeftButtonIcon(Drawable drawable) {
        leftButton.setImageDrawable(drawable);
    }

    public void setRightButton0Icon(Drawable drawable) {
        rightButton0.setImageDrawable(drawable);
    }

    public void setRightButton1Icon(Drawable drawable) {
        rightButton1.setImageDrawable(drawable);
    }

    public void setRightButton2Icon(Drawable drawable) {
        rightButton2.setImageDrawable(drawable);
    }

    public void setTitle(CharSequence title) {
        this.title.setText(title);
    }

    /**
     * Expects one of View.VISIBLE, View.INVISIBLE or View.GONE; GONE also gives up the button's
     * space in the row.
     */
    public void setRightButton0Visibility(int visibility) {
        rightButton0.setVisibility(visibility);
    }

    public void setRightButton1Visibility(int visibility) {
        rightButton1.setVisibility(visibility);
    }

    public void setRightButton2Visibility(int visibility) {
        rightButton2.setVisibility(visibility);
    }

    public void setLeftButtonEnabled(boolean enabled) {
        leftButton.setEnabled(enabled);
    }

    public void setRightButton1Enabled(boolean enabled) {
        rightButton1.setEnabled(enabled);
    }

    public void setRightButton2Enabled(boolean enabled) {
        rightButton2.setEnabled(enabled);
    }

    /**
     * One no-argument callback per button, so a receiver knows which button was hit from the
     * method that is called, not from a view.
     */
    public interface ActionBarListener {

        void onLeftClick();

        void onRight0Click();

        void onRight1Click();

        void onRight2Click();
    }
}
