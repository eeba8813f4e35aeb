/*
 * A clickable row with two text fields and a divider. Its background colour follows the selected,
 * enabled and pressed state. initLayout builds a state-list background from theme colour
 * attributes and makes the inner layout report its clicks as clicks on the bar. setSelected and
 * setEnabled are overridden to pass the state down to that inner layout, because its background,
 * not the bar's, carries the colours.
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

public class TwoTextBar extends LinearLayout {

    public interface TwoTextBarListener {
        void onClick(View v);
    }

    /**
     * Null until setListener is called; clicks on the row are ignored until then.
     */
    private TwoTextBarListener listener = null;

    private LinearLayout linearLayout0 = null;
    private TextView textView0 = null;
    private TextView textView1 = null;
    private LinearLayout lineLayout = null;

    public TwoTextBar(Context context) {
        super(context);
        init();
    }
    public TwoTextBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public TwoTextBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_two_text_bar, this, true);

        linearLayout0 = (LinearLayout) findViewById(R.id.linearLayout_layout_two_text_bar);
        textView0 = (TextView) findViewById(R.id.textView_layout_two_text_bar_0);
        textView1 = (TextView) findViewById(R.id.textView_layout_two_text_bar_1);
        lineLayout = (LinearLayout)findViewById(R.id.layout_line_1dp);
        initLayout();
    }

    private void initLayout() {
        // Colours are read from theme attributes, so they follow the theme of this context.
        Context context = getContext();

        // Normal, disabled, disabled-selected and pressed-selected all use the navy colour; only
        // selected and pressed (unselected) use blue, so those are the states that stand out.
        int NORMAL = Util.attrToColor(context, R.attr.colorHTNavy);
        int SELECTED = Util.attrToColor(context, R.attr.colorHTBlue);
        int DISABLED = Util.attrToColor(context, R.attr.colorHTNavy);

        int DISABLED_SELECTED = Util.attrToColor(context, R.attr.colorHTNavy);
        int PRESSED = Util.attrToColor(context, R.attr.colorHTBlue);
        int PRESSED_SELECTED = Util.attrToColor(context, R.attr.colorHTNavy);

        // The six colours are passed in the order their names give. The background is put on the
        // inner layout, which is why selection and enabled state must reach it.
        linearLayout0.setBackground( Util.getStateListDrawable( NORMAL, SELECTED, DISABLED, DISABLED_SELECTED, PRESSED, PRESSED_SELECTED ) );

        linearLayout0.setOnClickListener( new OnClickListener() {
            @Override public void onClick(View v) {
                if(listener!=null) listener.onClick(TwoTextBar.this);
            }
        });
    }

    public void setListener(TwoTextBarListener listener) {this.listener = listener; }
    @Override public void setSelected(boolean selected) {
        super.setSelected(selected);
        linearLayout0.setSelected(selected);
    }
    @Override public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        linearLayout0.setEnabled(enabled);
    }

    /**
     * num picks the field: 0 for the first and 1 for the second; any other value changes nothing.
     * Here id is a string resource id given straight to the TextView, not looked up through
     * commonVar.
     */
    public void setText(int num, int id) {
        if(num==0) textView0.setText(id);
        else if(num==1) textView1.setText(id);
    }

    public void setText(int num, CharSequence text) {
        if(num==0) textView0.setText(text);
        else if(num==1) textView1.setText(text);
    }

    /**
     * GONE takes the divider's space out of the layout, so the row becomes one line shorter.
     */
    public void setVisibleLineLayout(Boolean isVisible) {
        if(isVisible) {
            lineLayout.setVisibility(VISIBLE);
        }else {
            lineLayout.setVisibility(GONE);
        }
    }

}
