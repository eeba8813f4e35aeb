/*
 * Compound bar that inflates its own layout with two text views and an image. The image is the
 * only click target, and clicks on it are passed to the listener. Text can be set by resource id
 * or by CharSequence, selecting the view by index 0 or 1. Selected and enabled state are copied
 * onto the image so its appearance follows the bar.
 */
package com.sylelin.tma.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelin.tma.R;

public class TimeSpinnerBar extends LinearLayout
{
    private TimeSpinnerBarListener listener = null;
    private TextView firstTextView  = null;
    private TextView secondTextView = null;
    private ImageView imageView     = null;

    public TimeSpinnerBar(Context context)
    {
        super(context);
        init();
    }

    public TimeSpinnerBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public TimeSpinnerBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children become this LinearLayout's own children
        // and findViewById below can reach them.
        inflater.inflate(R.layout.layout_time_spinner_bar, TimeSpinnerBar.this, true);
        firstTextView = findViewById(R.id.textView_layout_time_spinner_bar_0);
        secondTextView = findViewById(R.id.textView_layout_time_spinner_bar_1);
        imageView = findViewById(R.id.imageView_layout_time_spinner_bar_0);
        // Only the image is clickable through this listener. A click with no listener set does
        // nothing.
        imageView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onSpinnerClick();
                }
            }
        });
    }

    public void setListener(TimeSpinnerBarListener listener)
    {
        this.listener = listener;
    }

    /**
     * Index 0 targets the first text, 1 the second, and any other index is ignored.
     */
    public void setText(int index, int id)
    {
        if (index == 0)
        {
            firstTextView.setText(id);
        }
        else if (index == 1)
        {
            secondTextView.setText(id);
        }
    }

    public void setText(int index, CharSequence charSequence)
    {
        if (index == 0)
        {
            firstTextView.setText(charSequence);
        }
        else if (index == 1)
        {
            secondTextView.setText(charSequence);
        }
    }

    @Override
    public void setSelected(boolean selected)
    {
        // Copies the state onto the image so it can show a different look when selected.
        super.setSelected(selected);
        imageView.setSelected(selected);
    }

    /**
     * Disabling the bar also disables the image, which blocks its click callback.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        imageView.setEnabled(enabled);
    }

    public interface TimeSpinnerBarListener
    {
        void onSpinnerClick();
    }
}
