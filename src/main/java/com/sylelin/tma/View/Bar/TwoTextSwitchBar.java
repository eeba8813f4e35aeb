/*
 * A row with two text fields, a switch and a caller-assigned integer id. Switch clicks go to the
 * registered listener with the bar as the view. From there the listener can read the switch state
 * through getSelectedSwitch and the row's id through getBtnID to tell which row changed. The texts
 * are set by index, and the switch state is set from outside.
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

public class TwoTextSwitchBar extends LinearLayout {

    public interface TwoTextSwitchBarListener {
        void onSwitchClick(View v);
    }

    /**
     * Null until setListener is called; switch clicks made before then are dropped.
     */
    private TwoTextSwitchBarListener listener = null;

    private LinearLayout linearLayout = null;
    private TextView textView0 = null;
    private TextView textView1 = null;
    private SwitchButton switchButton0 = null;

    /**
     * Stays -1 until setBtnID is called. Only getBtnID reads it, so what the number means is up to
     * the caller.
     */
    private int BtnID = -1;

    public TwoTextSwitchBar(Context context) {
        super(context);
        init();
    }
    public TwoTextSwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public TwoTextSwitchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_two_text_switch_bar, this, true);

        linearLayout = (LinearLayout) findViewById(R.id.linearLayout_layout_text_switch_bar);
        textView0 = (TextView) findViewById(R.id.textView_layout_text_switch_bar_0);
        textView1 = (TextView) findViewById(R.id.textView_layout_text_switch_bar_1);
        switchButton0 = (SwitchButton) findViewById(R.id.switchButton_layout_text_switch_bar_0);
        // The bar, not the switch, is passed as the view so the listener can call getBtnID and
        // getSelectedSwitch on it.
        switchButton0.setListener(new SwitchButton.SwitchButtonListener() {
            @Override public void onClick(View v) {
                if(listener!=null) listener.onSwitchClick(TwoTextSwitchBar.this);
            }
        });
    }

    public void setListener(TwoTextSwitchBarListener listener) {this.listener = listener; }

    /**
     * Index 0 or 1 picks the field, and other indexes are ignored; this int form takes a string
     * resource id.
     */
    public void setText(int num, int id) {
        if(num==0) textView0.setText(id);
        else if(num==1) textView1.setText(id);
    }

    public void setText(int num, CharSequence text) {
        if(num==0) textView0.setText(text);
        else if(num==1) textView1.setText(text);
    }
    public void setSelectedSwitch(boolean selected) {switchButton0.setSelected(selected); }
    /**
     * Returns the switch's selected flag, boxed as a Boolean, as it stands at the moment of the
     * call.
     */
    public Boolean getSelectedSwitch() {return switchButton0.isSelected(); }

    public void setBtnID(int BtnID) { this.BtnID = BtnID;}
    public int getBtnID() { return BtnID;}
}
