/*
 * A row with a label, a switch and a divider line. The switch's click is caught in init and passed
 * to the one registered listener with the bar itself as the view, so a handler shared by several
 * bars can tell them apart. The switch state is set from outside through setSelectedSwitch, and
 * the divider can be shown or removed from the layout.
 */
package com.sylelin.tma.View.Bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Button.SwitchButton;
import com.jungpasa.common.commonVar;

public class TextSwitchBar extends LinearLayout {

    public interface TextSwitchBarListener {
        void onSwitchClick(View v);
    }

    /**
     * Null until setListener is called; switch clicks made before then are dropped.
     */
    private TextSwitchBarListener listener = null;

    private LinearLayout linearLayout = null;
    private TextView textView0 = null;
    private SwitchButton switchButton0 = null;
    private LinearLayout lineLayout = null;

    public TextSwitchBar(Context context) {
        super(context);
        init();
    }
    public TextSwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public TextSwitchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_text_switch_bar, this, true);

        linearLayout = (LinearLayout) findViewById(R.id.linearLayout_layout_text_switch_bar);
        textView0 = (TextView) findViewById(R.id.textView_layout_text_switch_bar_0);
        switchButton0 = (SwitchButton) findViewById(R.id.switchButton_layout_text_switch_bar_0);
        // The switch's own view argument is replaced by TextSwitchBar.this before it reaches the
        // listener.
        switchButton0.setListener(new SwitchButton.SwitchButtonListener() {
            @Override public void onClick(View v) {
                if(listener!=null) listener.onSwitchClick(TextSwitchBar.this);
            }
        });
        lineLayout = (LinearLayout)findViewById(R.id.layout_line_1dp);

    }

    public void setListener(TextSwitchBarListener listener) {this.listener = listener; }
    /**
     * Resolves the label through commonVar from the given id, while the CharSequence overload sets
     * the text exactly as given.
     */
    public void setText(int id) {
        textView0.setText( commonVar.getTextByKey(getContext(), id) );
    }
    public void setText(CharSequence text) { textView0.setText(text); }
    public void setSelectedSwitch(boolean selected) {switchButton0.setSelected(selected); }
    /**
     * GONE takes the divider's space out of the layout rather than only hiding it.
     */
    public void setVisibleLineLayout(Boolean isVisible) {
        if(isVisible) {
            lineLayout.setVisibility(VISIBLE);
        }else {
            lineLayout.setVisibility(GONE);
        }
    }

}
