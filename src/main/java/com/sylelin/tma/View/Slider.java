/*
 * A self-centering slider: a SeekBar from 0 to 16 starts at 8 and reports every position to a
 * SliderListener. On release it snaps back to 8 and reports 8. The two icons beside it are set by
 * the caller.
 */
package com.sylelin.tma.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.sylelin.tma.R;

public class Slider extends LinearLayout {
    public static final int VAL_MAX = 16;
    public static final int VAL_CENTER = 8;

    public interface SliderListener {
        void onSlider(int value);
    }

    private SliderListener listener = null;

    private ImageView imageView0 = null;
    private ImageView imageView1 = null;
    private SeekBar seekBar = null;

    public Slider(Context context) {
        super(context);
        init();
    }

    public Slider(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Slider(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_slider, this, true);

        imageView0 = (ImageView)findViewById(R.id.imageView_slider_0);
        imageView1 = (ImageView)findViewById(R.id.imageView_slider_1);
        seekBar = (SeekBar)findViewById(R.id.seekBar_slider);

        initSeekBar();
    }

    private void initSeekBar() {
        seekBar.setMax(VAL_MAX);
        // The thumb is centred before the change listener is attached, so building the view sends
        // no callback.
        seekBar.setProgress(VAL_CENTER);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so programmatic changes are reported too, including the
                // snap-back below, which can deliver 8 twice on release.
                callback(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Every release returns the thumb to the centre and sends 8, so the listener can
                // treat 8 as the resting value.
                seekBar.setProgress(VAL_CENTER);
                callback(VAL_CENTER);
            }
        });
    }

    private void callback(int value) {
        if (listener != null) {
            listener.onSlider(value);
        }
    }

    public void setListener(SliderListener listener) {
        this.listener = listener;
    }

    public void setIcon0(int resId) {
        imageView0.setImageResource(resId);
    }

    public void setIcon1(int resId) {
        imageView1.setImageResource(resId);
    }
}
