/*
 * A speed control panel: two labels show a direction and a speed string from the caller, and plus
 * and minus buttons pass their taps to a SpeedViewListener. The panel keeps no speed value of its
 * own. The caller chooses the new speed in onPlusClick or onMinusClick and writes it back with
 * setSpeedText. Touches on the panel's own background are swallowed.
 */
package com.sylelin.tma.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Button.TextButton;

public class SpeedView extends ConstraintLayout {
    public interface SpeedViewListener {
        void onMinusClick();
        void onPlusClick();
    }

    /**
     * Null until setListener is called; both button handlers check it, so taps before then do
     * nothing.
     */
    private SpeedViewListener listener = null;

    private TextView directionTextView = null;
    private TextView speedTextView = null;
    private TextButton plusButton = null;
    private TextButton minusButton = null;

    public SpeedView(Context context) {
        super(context);
        init(null, 0);
    }

    public SpeedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SpeedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_speed, this, true);

        directionTextView = (TextView)findViewById(R.id.textView_speed_direction);
        speedTextView = (TextView)findViewById(R.id.textView_speed_speed);
        plusButton = (TextButton)findViewById(R.id.textButton_speed_plus);
        minusButton = (TextButton)findViewById(R.id.textButton_speed_minus);

        initPlusButton();
        initMinusButton();

        // consume all touches so they do not reach views underneath
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Child buttons are offered touches before this listener runs, so they keep
                // working; only touches the children leave unhandled end here.
                return true;
            }
        });
    }

    private void initDirection() {
        directionTextView.setText("");
    }

    private void initSpeed() {
        speedTextView.setText("2");
    }

    private void initPlusButton() {
        // Both buttons share the TYPE_UI_SPEED look, and their "+" and "-" labels are set in code.
        plusButton.setUIType(TextButton.TYPE_UI_SPEED);
        plusButton.setText("+");
        plusButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPlusClick();
                }
            }
        });
    }

    private void initMinusButton() {
        minusButton.setUIType(TextButton.TYPE_UI_SPEED);
        minusButton.setText("-");
        minusButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMinusClick();
                }
            }
        });
    }

    public void setListener(SpeedViewListener listener) {
        this.listener = listener;
    }

    public void setDirectionText(String directionText) {
        directionTextView.setText(directionText);
    }

    /**
     * The text is shown as given, with no formatting or range check.
     */
    public void setSpeedText(String speedText) {
        speedTextView.setText(speedText);
    }
}
