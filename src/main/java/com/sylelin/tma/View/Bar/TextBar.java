/*
 * A clickable text row with a state-list background and a thin line layout below it that can be
 * shown or hidden. A click on the row passes the whole bar to the listener. Selected and enabled
 * state set on the bar are copied to the row so its background follows. Text can be set either
 * from a commonVar key or directly.
 */
package com.sylelin.tma.View.Bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;
import com.jungpasa.common.commonVar;

public class TextBar extends LinearLayout {

    private TextBarListener listener = null;

    private LinearLayout linearLayout0 = null;
    private TextView textView0 = null;

    /**
     * Looked up by the layout_line_1dp id; only setVisibleLineLayout touches it.
     */
    private LinearLayout lineLayout = null;

    public TextBar(Context context) {
        super(context);
        init();
    }

    public TextBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_text_bar, this, true);

        linearLayout0 = (LinearLayout) findViewById(R.id.linearLayout_layout_text_bar);
        textView0 = (TextView) findViewById(R.id.textView_layout_text_bar_0);

        lineLayout = (LinearLayout) findViewById(R.id.layout_line_1dp);

        initLayout();
    }

    /**
     * In this color mapping, normal, disabled, disabled-selected and pressed-selected use navy,
     * while selected and pressed use blue. A selected row therefore turns navy while pressed.
     */
    private void initLayout() {
        Context context = getContext();
        int normalColor = Util.attrToColor(context, R.attr.colorHTNavy);
        int selectedColor = Util.attrToColor(context, R.attr.colorHTBlue);
        int disabledColor = Util.attrToColor(context, R.attr.colorHTNavy);
        int disabledSelectedColor = Util.attrToColor(context, R.attr.colorHTNavy);
        int pressedColor = Util.attrToColor(context, R.attr.colorHTBlue);
        int pressedSelectedColor = Util.attrToColor(context, R.attr.colorHTNavy);

        linearLayout0.setBackground(Util.getStateListDrawable(normalColor, selectedColor, disabledColor, disabledSelectedColor, pressedColor, pressedSelectedColor));

        // The callback receives TextBar.this rather than the inner row, so a listener shared by
        // several bars can tell which one was tapped.
        linearLayout0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextBar.this.listener != null) {
                    TextBar.this.listener.onClick(TextBar.this);
                }
            }
        });
    }

    public void setListener(TextBarListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the state to the row so its background switches to the selected color.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        linearLayout0.setSelected(selected);
    }

    /**
     * Copies the state to the row; under normal Android click handling, a disabled row does not
     * fire its listener.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        linearLayout0.setEnabled(enabled);
    }

    /**
     * Any int argument, including an Android resource id, picks this overload and is treated as a
     * commonVar key.
     */
    public void setText(int textKey) {
        textView0.setText(commonVar.getTextByKey(getContext(), textKey));
    }

    /**
     * Sets the text as given, with no key lookup.
     */
    public void setText(CharSequence text) {
        textView0.setText(text);
    }

    /**
     * Takes a boxed Boolean, so passing null throws a NullPointerException when it is unboxed.
     * GONE removes the line's space rather than just hiding it.
     */
    public void setVisibleLineLayout(Boolean visibleLineLayout) {
        if (visibleLineLayout) {
            lineLayout.setVisibility(VISIBLE);
        } else {
            lineLayout.setVisibility(GONE);
        }
    }

    /**
     * The argument is the TextBar whose row was clicked.
     */
    public interface TextBarListener {

        void onClick(View view);
    }
}
