/*
 * A NumberPicker whose top and bottom fading edge strengths are fixed at 5 instead of the
 * platform's computed values.
 */
package com.sylelin.tma.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class HTPickerView extends NumberPicker {
    public HTPickerView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return 5;
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 5.0f;
    }
}
