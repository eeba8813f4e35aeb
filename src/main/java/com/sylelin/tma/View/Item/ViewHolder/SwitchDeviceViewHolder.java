/*
 * Holds one device row of a RecyclerView that carries a switch button as a second tap target. The
 * constructor looks up the views and sends switch taps to onItemSwitchClick. Taps elsewhere on the
 * row go to onItemClick with the root view's selected flag. Both callbacks identify the row by
 * adapter position. bindItem sets the texts and icon, then the switch's visibility, selected and
 * enabled states, and the third text's color.
 */
package com.sylelin.tma.View.Item.ViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Button.SwitchButton;
import com.sylelin.tma.View.Item.Listener.SwitchDeviceItemListener;
import com.sylelin.tma.View.Item.SwitchDeviceItem;

public class SwitchDeviceViewHolder extends RecyclerView.ViewHolder
{
    private Context                         context     = null;
    private SwitchDeviceItemListener        listener    = null;
    private ConstraintLayout                layout0     = null;
    private ImageView                       imageView0  = null;
    private TextView                        textView0   = null;
    private TextView                        textView1   = null;
    private TextView                        textView2   = null;
    private SwitchButton                    switchButton= null;

    public SwitchDeviceViewHolder(View view, Context context, SwitchDeviceItemListener listener)
    {
        super (view);

        this.context    = context;
        this.listener   = listener;

        layout0         = view.findViewById(R.id.constraintLayout_item_switch_device);
        imageView0      = view.findViewById(R.id.imageView_item_switch_device_device);
        textView0       = view.findViewById(R.id.textView_item_switch_device_0);
        textView1       = view.findViewById(R.id.textView_item_switch_device_1);
        textView2       = view.findViewById(R.id.textView_item_switch_device_2);
        switchButton    = view.findViewById(R.id.switchButton_item_switch_device);

        // Switch taps get their own callback so the listener can tell a toggle apart from a row
        // tap.
        switchButton.setListener(new SwitchButton.SwitchButtonListener()
        {
            @Override
            public void onClick(View view)
            {
                if (listener != null)
                {
                    listener.onItemSwitchClick(getAdapterPosition());
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (listener != null)
                {
                    // bindItem does not set the root view's selected state, so this flag is
                    // whatever state the view already holds. The position can be NO_POSITION (-1)
                    // during removal.
                    listener.onItemClick(getAdapterPosition(), view.isSelected());
                }
            }
        });
    }

    public void bindItem(SwitchDeviceItem item)
    {
        setTextView0Text(item.getText0());
        setTextView1Text(item.getText1());
        setTextView2Text(item.getText2());

        imageView0.setImageResource(item.getImageResId());

        // INVISIBLE keeps the switch's space, so rows with and without a switch keep the same
        // layout.
        if (item.isShowedSwitchButton())
        {
            switchButton.setVisibility(View.VISIBLE);
        }
        else
        {
            switchButton.setVisibility(View.INVISIBLE);
        }
        // Selected and enabled states are applied even when the switch is hidden, so a recycled
        // row never keeps the previous item's switch state.
        switchButton.setSelected(item.isSelectedSwitchButton());
        switchButton.setEnabled(item.isEnabledSwitchButton());
        // The color comes from the item as a ready color int, not a theme attribute, and is reset
        // on each bind.
        textView2.setTextColor(item.getText2Color());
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
