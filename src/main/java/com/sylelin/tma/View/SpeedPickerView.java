/*
 * Wraps an HTPickerView wheel that shows caller-supplied labels and reports the chosen index,
 * tagged with a picker type, to a SpeedPickerViewListener. Callers pass labels to setPickerVals
 * and then call reloadPicker to apply them. They may also set the type and the width. The type
 * defaults to the rewind speed picker.
 */
package com.sylelin.tma.View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;

import com.sylelin.tma.Model.AppDataModel;
import com.sylelin.tma.R;

public class SpeedPickerView extends LinearLayout {

    private SpeedPickerViewListener listener = null;

    public interface SpeedPickerViewListener {
        public void onPickerItemClick(int position, int picker_type);
    }



    private View view;
    private HTPickerView dataPicker = null;
    private String[] pickerVals = null;
    private String selVal = null; // selected value
    private LinearLayout wrap_body = null;

    /**
     * Sent back with every index so one listener can tell which picker fired.
     */
    private int picker_type = AppDataModel.TYPE_SPEED_PICKER_REWIND;

    public SpeedPickerView(Context context) {
        super(context);
        init(null, 0);
    }

    public SpeedPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SpeedPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.layout_spinner, this, true);

        wrap_body = (LinearLayout)findViewById(R.id.wrap_speed_picker);
        dataPicker = (HTPickerView)findViewById(R.id.speed_picker);

        dataPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                // getValue gives the new index into pickerVals, the same as i1; the listener is
                // called without a null check, so it must be set before the wheel is turned.
                int idx = dataPicker.getValue();
                Log.d("speed picker value", pickerVals[idx] + "// idx = " + i1);
                listener.onPickerItemClick(idx, picker_type);
            }
        });
    }

    public void reloadPicker(){
        // pickerVals must be set first; old labels are cleared so the new range is never paired
        // with the previous array, then the range becomes 0..length-1, e.g. four labels give
        // values 0 to 3.
        dataPicker.setDisplayedValues(null);
        // With wrapping off the wheel stops at the first and last label.
        dataPicker.setWrapSelectorWheel(false);

        dataPicker.setMinValue(0);
        dataPicker.setMaxValue(pickerVals.length -1);
        dataPicker.setDisplayedValues(pickerVals);
        dataPicker.setDividerPadding(30);
    }

    public void setPickerVals(String[] values) {
        this.pickerVals = values;
    }

    public String[] getPickerVals() {
        return pickerVals;
    }

    public void setPickerWidth(int width){
        // The cast expects wrap_body to sit in a LinearLayout; the width is in pixels.
        LayoutParams lp = (LayoutParams)wrap_body.getLayoutParams();
        lp.width = width;
        wrap_body.setLayoutParams(lp);
    }

    public void setListener(SpeedPickerViewListener listener) { this.listener = listener; }

    public void setPicker_type(int picker_type) { this.picker_type = picker_type; }
}
