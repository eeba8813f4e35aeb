/*
 * Inflates a row of eight plain buttons and sends every click to this view. The click handler
 * looks up the view id and calls the matching numbered callback on one listener, so button n maps
 * to onClickedn. It does not keep or change any state of its own.
 */
package com.sylelin.tma.View.Bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sylelin.tma.R;

public class DebugBar extends LinearLayout implements View.OnClickListener {

    private Context context = null;

    private Button debugButton0 = null;
    private Button debugButton1 = null;
    private Button debugButton2 = null;
    private Button debugButton3 = null;
    private Button debugButton4 = null;
    private Button debugButton5 = null;
    private Button debugButton6 = null;
    private Button debugButton7 = null;

    private DebugBarListener listener = null;

    public DebugBar(Context context) {
        super(context);

        this.context = context;

        init(null, 0);
    }

    public DebugBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        init(attrs, 0);
    }

    public DebugBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        init(attrs, defStyleAttr);
    }

    /**
     * The attrs and defStyleAttr arguments are not read; the buttons and their labels come
     * entirely from the layout.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attach is true, so the eight buttons become children of this bar and can be found by id
        // below.
        layoutInflater.inflate(R.layout.layout_debug_bar, this, true);

        debugButton0 = (Button) findViewById(R.id.button_layout_debug_bar_0);
        debugButton1 = (Button) findViewById(R.id.button_layout_debug_bar_1);
        debugButton2 = (Button) findViewById(R.id.button_layout_debug_bar_2);
        debugButton3 = (Button) findViewById(R.id.button_layout_debug_bar_3);
        debugButton4 = (Button) findViewById(R.id.button_layout_debug_bar_4);
        debugButton5 = (Button) findViewById(R.id.button_layout_debug_bar_5);
        debugButton6 = (Button) findViewById(R.id.button_layout_debug_bar_6);
        debugButton7 = (Button) findViewById(R.id.button_layout_debug_bar_7);

        // Every button shares the same listener object, and onClick tells them apart by id.
        debugButton0.setOnClickListener(this);
        debugButton1.setOnClickListener(this);
        debugButton2.setOnClickListener(this);
        debugButton3.setOnClickListener(this);
        debugButton4.setOnClickListener(this);
        debugButton5.setOnClickListener(this);
        debugButton6.setOnClickListener(this);
        debugButton7.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. An id outside the eight button ids matches no case
        // and is ignored. Each case checks the listener for null on its own, so a click with no
        // listener does nothing. For example, a tap on button_layout_debug_bar_5 reaches
        // onClicked5 only.
        switch (view.getId()) {
            case R.id.button_layout_debug_bar_0: {
                if (this.listener != null) this.listener.onClicked0();
                break;
            }
            case R.id.button_layout_debug_bar_1: {
                if (this.listener != null) this.listener.onClicked1();
                break;
            }
            case R.id.button_layout_debug_bar_2: {
                if (this.listener != null) this.listener.onClicked2();
                break;
            }
            case R.id.button_layout_debug_bar_3: {
                if (this.listener != null) this.listener.onClicked3();
                break;
            }
            case R.id.button_layout_debug_bar_4: {
                if (this.listener != null) this.listener.onClicked4();
                break;
            }
            case R.id.button_layout_debug_bar_5: {
                if (this.listener != null) this.listener.onClicked5();
                break;
            }
            case R.id.button_layout_debug_bar_6: {
                if (this.listener != null) this.listener.onClicked6();
                break;
            }
            case R.id.button_layout_debug_bar_7: {
                if (this.listener != null) this.listener.onClicked7();
                break;
            }
        }
    }

    /**
     * Replaces any earlier listener; null turns off all eight callbacks.
     */
    public void setListener(DebugBarListener listener) {
        this.listener = listener;
    }

    /**
     * One callback per button index from 0 to 7, with no arguments.
     */
    public interface DebugBarListener {

        void onClicked0();

        void onClicked1();

        void onClicked2();

        void onClicked3();

        void onClicked4();

        void onClicked5();

        void onClicked6();

        void onClicked7();
    }
}
