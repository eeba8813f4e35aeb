/*
 * Holds one event row of a RecyclerView. The constructor looks up its views and, through
 * initLayout, gives the row's layout a fixed navy background that turns blue when selected or
 * pressed. initLayout also forwards taps on that layout to the listener by adapter position.
 * bindItem then sets only per-item data: the selected state, the icon and three texts.
 */
package com.sylelin.tma.View.Item.ViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Item.EventItem;
import com.sylelin.tma.View.Item.Listener.EventItemListener;

public class EventViewHolder extends RecyclerView.ViewHolder
{
    private Context                         context     = null;
    private EventItemListener               listener    = null;
    private ConstraintLayout                layout0     = null;
    private ImageView                       imageView0  = null;
    private TextView                        textView0   = null;
    private TextView                        textView1   = null;
    private TextView                        textView2   = null;

    public EventViewHolder(View view, Context context, EventItemListener listener)
    {
        super (view);

        this.context    = context;
        this.listener   = listener;

        layout0     = view.findViewById(R.id.constraintLayout_item_event);
        imageView0  = view.findViewById(R.id.imageView_item_event_event);
        textView0   = view.findViewById(R.id.textView_item_event_0);
        textView1   = view.findViewById(R.id.textView_item_event_1);
        textView2   = view.findViewById(R.id.textView_item_event_2);

        // The background and the tap handler do not depend on the item, so they are set once here
        // rather than on each bind.
        initLayout();
    }

    public void bindItem(EventItem item)
    {
        setSelected(item.isSelected());
        setImageView0(item.getImageResId());
        setTextView0Text(item.getText0());
        setTextView1Text(item.getText1());
        setTextView2Text(item.getText2());
    }

    private void initLayout()
    {
        int normalColor         = Util.attrToColor(context, R.attr.colorHTNavy);
        int selectedColor       = Util.attrToColor(context, R.attr.colorHTBlue);
        int disabledColor       = Util.attrToColor(context, R.attr.colorHTNavy);
        int disabledSelectedColor = Util.attrToColor(context, R.attr.colorHTNavy);
        int pressedColor        = Util.attrToColor(context, R.attr.colorHTBlue);
        int pressedSelectedColor = Util.attrToColor(context, R.attr.colorHTNavy);

        // Blue appears for a row that is selected or pressed, but a pressed row that is already
        // selected stays navy.
        layout0.setBackground(Util.getStateListDrawable(normalColor, selectedColor, disabledColor, disabledSelectedColor, pressedColor, pressedSelectedColor));

        // Taps are taken from layout0 rather than from the root view passed to the constructor.
        layout0.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    // The position can be RecyclerView.NO_POSITION (-1) while the row is being
                    // removed.
                    listener.onItemClick(getAdapterPosition());
                }
            }
        });
    }

    private void setImageView0(int id)
    {
        imageView0.setImageResource(id);
    }

    private void setSelected(boolean selected)
    {
        // Selection has no icon here; the state-list background alone shows it, blue when true.
        layout0.setSelected(selected);
    }

    private void setTextView0Text(CharSequence text)
    {
        textView0.setText(text);
    }

    private void setTextView1Text(CharSequence text)
    {
        textView1.setText(text);
    }

    private void setTextView2Text(CharSequence text)
    {
        textView2.setText(text);
    }
}
