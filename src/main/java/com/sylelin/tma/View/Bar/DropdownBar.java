/*
 * Works as an expandable header: a clickable row with a title and an indicator image that flips
 * its selected state on every tap. The overridden setSelected and setEnabled copy their state to
 * the row and the image, so the row's state-list background and the image's drawable follow the
 * bar. After each toggle, the listener receives this bar and its new state. Expanding or
 * collapsing any content is up to the listener.
 */
package com.sylelin.tma.View.Bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;

public class DropdownBar extends LinearLayout {

    private DropdownBarListener listener = null;

    private LinearLayout linearLayout0 = null;
    private TextView textView0 = null;
    private ImageView imageView0 = null;

    public DropdownBar(Context context) {
        super(context);
        init();
    }

    public DropdownBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DropdownBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_dropdown_bar, this, true);

        linearLayout0 = (LinearLayout) findViewById(R.id.linearLayout_layout_dropdown_bar_0);
        textView0 = (TextView) findViewById(R.id.textView_layout_dropdown_bar_0);
        imageView0 = (ImageView) findViewById(R.id.imageView_layout_dropdown_bar_0);

        initLayout();
    }

    /**
     * In this color mapping, normal and disabled use light navy, and selected, disabled-selected
     * and pressed use blue. Pressed-selected goes back to light navy, so a press always shows the
     * color opposite to the current state.
     */
    private void initLayout() {
        Context context = getContext();
        int normalColor = Util.attrToColor(context, R.attr.colorHTLightNavy);
        int selectedColor = Util.attrToColor(context, R.attr.colorHTBlue);
        int disabledColor = Util.attrToColor(context, R.attr.colorHTLightNavy);
        int disabledSelectedColor = Util.attrToColor(context, R.attr.colorHTBlue);
        int pressedColor = Util.attrToColor(context, R.attr.colorHTBlue);
        int pressedSelectedColor = Util.attrToColor(context, R.attr.colorHTLightNavy);

        linearLayout0.setBackground(Util.getStateListDrawable(normalColor, selectedColor, disabledColor, disabledSelectedColor, pressedColor, pressedSelectedColor));
        linearLayout0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the overridden setSelected so the row and image change together.
                // The listener gets the value after the flip: for example, an unselected bar that
                // is tapped calls setSelected(true) and then onToggle(this, true).
                setSelected(!isSelected());

                if (DropdownBar.this.listener != null) {
                    DropdownBar.this.listener.onToggle(DropdownBar.this, isSelected());
                }
            }
        });
    }

    /**
     * Copies the state to the row, which drives its background, and to the image, which lets its
     * drawable show the open or closed look.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        linearLayout0.setSelected(selected);
        imageView0.setSelected(selected);
    }

    /**
     * A disabled row does not run its click listener under normal Android click handling, so
     * turning this off also stops toggling.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        linearLayout0.setEnabled(enabled);
        imageView0.setEnabled(enabled);
    }

    /**
     * The listener is read at click time; null leaves toggling working but sends no callbacks.
     */
    public void setListener(DropdownBarListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        textView0.setText(title);
    }

    /**
     * Gives the bar itself and its selected state after the toggle, so one listener can serve
     * several dropdowns.
     */
    public interface DropdownBarListener {
        void onToggle(View view, boolean isSelect);
    }
}
