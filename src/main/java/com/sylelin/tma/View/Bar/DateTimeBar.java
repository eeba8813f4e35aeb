/*
 * Shows a title next to a date area and a time area, each made of a text view and an icon. Both
 * views in an area forward clicks to the same callback: the date text and the first icon call
 * onDateClick, and the time text and the second icon call onTimeClick. The title is display-only.
 * The setters only write the text; choosing and formatting a date or time is left to the listener.
 */
package com.sylelin.tma.View.Bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sylelin.tma.R;

public class DateTimeBar extends ConstraintLayout {

    /**
     * When null, every click handler below does nothing.
     */
    private DateTimeBarListener listener = null;

    private TextView textView0 = null;
    private TextView textView1 = null;
    private TextView textView2 = null;
    private ImageView imageView0 = null;
    private ImageView imageView1 = null;

    public DateTimeBar(Context context) {
        super(context);
        init();
    }

    public DateTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DateTimeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates with attach set to true so the children belong to this ConstraintLayout before the
     * lookups run.
     */
    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_date_time_bar, this, true);

        textView0 = (TextView) findViewById(R.id.textView_layout_date_time_bar_0);
        textView1 = (TextView) findViewById(R.id.textView_layout_date_time_bar_1);
        textView2 = (TextView) findViewById(R.id.textView_layout_date_time_bar_2);
        imageView0 = (ImageView) findViewById(R.id.imageView_layout_date_time_bar_0);
        imageView1 = (ImageView) findViewById(R.id.imageView_layout_date_time_bar_1);

        // Handles the date text; its listener field is read at click time, so a listener set after
        // init still receives the event.
        textView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DateTimeBar.this.listener != null) {
                    DateTimeBar.this.listener.onDateClick();
                }
            }
        });
        // Handles the time text and goes to onTimeClick.
        textView2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DateTimeBar.this.listener != null) {
                    DateTimeBar.this.listener.onTimeClick();
                }
            }
        });

        // The date icon repeats the date text's behavior, so a tap on either part of the date area
        // gives the same callback.
        imageView0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DateTimeBar.this.listener != null) {
                    DateTimeBar.this.listener.onDateClick();
                }
            }
        });
        // The time icon repeats the time text's behavior.
        imageView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DateTimeBar.this.listener != null) {
                    DateTimeBar.this.listener.onTimeClick();
                }
            }
        });
    }

    public void setListener(DateTimeBarListener listener) {
        this.listener = listener;
    }

    /**
     * Sets only the label view; it has no click handler.
     */
    public void setTitle(String title) {
        textView0.setText(title);
    }

    public void setDateText(String text) {
        textView1.setText(text);
    }

    public void setTimeText(String text) {
        textView2.setText(text);
    }

    /**
     * Two callbacks with no arguments, one for each area.
     */
    public interface DateTimeBarListener {
        void onDateClick();

        void onTimeClick();
    }
}
