/*
 * Holds one row of a device list RecyclerView and fills it from a CheckDeviceItem in one of two
 * modes. The constructor looks up the row's views once and sends taps and long presses on the
 * whole row to the listener, by adapter position. Each time the row is shown, bindItem applies the
 * mode, the selection, the icon and three texts. In list mode the row turns blue when selected or
 * pressed and the check icon is hidden. In delete mode the background stays navy and the check
 * icon shows selection instead.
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
import com.sylelin.tma.View.Item.CheckDeviceItem;
import com.sylelin.tma.View.Item.Listener.CheckDeviceItemListener;

public class CheckDeviceViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Used only to resolve theme color attributes into color ints when a mode is applied.
     */
    private Context                 context     = null;
    /**
     * May be null; each gesture handler checks it before calling.
     */
    private CheckDeviceItemListener listener    = null;
    private ConstraintLayout        layout0     = null;
    private ImageView               checkImageView   = null;
    private ImageView               imageView0  = null;
    private TextView                textView0   = null;
    private TextView                textView1   = null;
    private TextView                textView2   = null;

    public CheckDeviceViewHolder(View view, Context context, CheckDeviceItemListener listener)
    {
        super (view);

        this.context    = context;
        this.listener   = listener;

        layout0     = view.findViewById(R.id.constraintLayout_item_check_device);
        checkImageView   = view.findViewById(R.id.imageView_item_check_device_check);
        imageView0  = view.findViewById(R.id.imageView_item_check_device_0);
        textView0   = view.findViewById(R.id.textView_item_check_device_0);
        textView1   = view.findViewById(R.id.textView_item_check_device_1);
        textView2   = view.findViewById(R.id.textView_item_check_device_2);

        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed, so the listener must check it. The flag is the clicked view's
                    // current selected state; nothing here toggles it.
                    listener.onItemClick(getAdapterPosition(), v.isSelected());
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // Returning true consumes the long press, so the platform does not also perform a
                // click on release. With no listener it returns false, and the tap handler may
                // then run.
                boolean result = false;

                if (listener != null)
                {
                    listener.onItemLongClick(getAdapterPosition());
                    result = true;
                }

                return result;
            }
        });
    }

    public void bindItem(CheckDeviceItem item)
    {
        // Each call resets the mode, selection, icon and texts because a recycled holder still
        // shows its previous item.
        setUiType(item.getUiType());
        setSelected(item.isSelected());
        setImageView0ResId(item.getImageResId());
        setTextView0Text(item.getText0());
        setTextView1Text(item.getText1());
        setTextView2Text(item.getText2());
    }

    // 0: device list, 1: device delete
    private void setUiType(int uiType)
    {
        // Any value other than 1 falls back to list mode, e.g. uiType 5 gives the blue-highlight
        // look with the check icon hidden.
        switch (uiType)
        {
            case 0:
                setUiTypeDeviceList();
                break;

            case 1:
                setUiTypeDeviceDelete();
                break;

            default:
                setUiTypeDeviceList();
                break;
        }
    }

    private void setUiTypeDeviceList()
    {
        int normalColor         = Util.attrToColor(context, R.attr.colorHTNavy);
        int selectedColor       = Util.attrToColor(context, R.attr.colorHTBlue);
        int disabledColor       = Util.attrToColor(context, R.attr.colorHTNavy);
        int disabledSelectedColor = Util.attrToColor(context, R.attr.colorHTNavy);
        int pressedColor        = Util.attrToColor(context, R.attr.colorHTBlue);
        int pressedSelectedColor = Util.attrToColor(context, R.attr.colorHTNavy);

        // Arguments are the colors for the normal, selected, disabled, disabled-selected, pressed
        // and pressed-selected states, in that order. Here only selected and pressed are blue.
        layout0.setBackground(Util.getStateListDrawable(normalColor, selectedColor, disabledColor, disabledSelectedColor, pressedColor, pressedSelectedColor));

        // GONE takes the check icon out of layout, not just out of sight.
        checkImageView.setVisibility(View.GONE);
    }

    private void setUiTypeDeviceDelete()
    {
        // All six states are navy, so selecting or pressing a row no longer recolors it; selection
        // is shown only by the check icon.
        int normalColor         = Util.attrToColor(context, R.attr.colorHTNavy);
        int selectedColor       = Util.attrToColor(context, R.attr.colorHTNavy);
        int disabledColor       = Util.attrToColor(context, R.attr.colorHTNavy);
        int disabledSelectedColor = Util.attrToColor(context, R.attr.colorHTNavy);
        int pressedColor        = Util.attrToColor(context, R.attr.colorHTNavy);
        int pressedSelectedColor = Util.attrToColor(context, R.attr.colorHTNavy);

        layout0.setBackground(Util.getStateListDrawable(normalColor, selectedColor, disabledColor, disabledSelectedColor, pressedColor, pressedSelectedColor));

        checkImageView.setVisibility(View.VISIBLE);
        // INVISIBLE hides the second text but keeps the space it takes in the layout.
        textView1.setVisibility(View.INVISIBLE);
    }

    private void setSelected(boolean selected)
    {
        // The selected flag drives the mode's state-list background, e.g. a selected row draws
        // blue in list mode but stays navy in delete mode.
        layout0.setSelected(selected);

        // The icon is chosen in both modes, although list mode keeps it hidden.
        if (selected)
        {
            setCheckImageResource(R.drawable.ic_check_on_nor);
        }
        else
        {
            setCheckImageResource(R.drawable.ic_check_off_nor);
        }
    }

    private void setCheckImageResource(int id)
    {
        checkImageView.setImageResource(id);
    }

    private void setImageView0ResId(int id)
    {
        imageView0.setImageResource(id);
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
