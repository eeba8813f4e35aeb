/*
 * Holds one notification row of a RecyclerView and shows it in list or delete mode, along with
 * whether the item is old. The constructor looks up seven views and routes taps and long presses
 * on the row's layout to the listener by adapter position. bindItem sets the mode first, then the
 * selection and check icon. The item's old flag then drives three views: which icon is shown,
 * whether the badge is visible and the title's color. The three texts are set last.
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
import com.sylelin.tma.View.Item.Listener.NotificationItemListener;
import com.sylelin.tma.View.Item.NotificationItem;

public class NotificationViewHolder extends RecyclerView.ViewHolder
{
    private Context                         context     = null;
    private NotificationItemListener        listener    = null;
    private ConstraintLayout                layout0     = null;
    private ImageView                       imageView0  = null;
    private ImageView                       imageView1  = null;
    private ImageView                       imageView2  = null;
    private TextView                        textView0   = null;
    private TextView                        textView1   = null;
    private TextView                        textView2   = null;

    public NotificationViewHolder(View view, Context context, NotificationItemListener listener)
    {
        super (view);

        this.context    = context;
        this.listener   = listener;

        layout0     = view.findViewById(R.id.constraintLayout_item_notification);
        // imageView0 is the check box used in delete mode, imageView1 the notification icon and
        // imageView2 the badge.
        imageView0  = view.findViewById(R.id.imageView_item_notification_check);
        imageView1  = view.findViewById(R.id.imageView_item_notification_notification);
        imageView2  = view.findViewById(R.id.imageView_item_notification_badge);
        textView0   = view.findViewById(R.id.textView_item_notification_0);
        textView1   = view.findViewById(R.id.textView_item_notification_1);
        textView2   = view.findViewById(R.id.textView_item_notification_2);

        layout0.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    // The flag is the layout's selected state as set by the last bind; the holder
                    // does not flip it on tap.
                    listener.onItemClick(getAdapterPosition(), v.isSelected());
                }
            }
        });

        layout0.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                boolean result = false;

                if (listener != null)
                {
                    // Returning true consumes the long press so no tap follows on release; with no
                    // listener the press is not consumed.
                    listener.onItemLongClick(getAdapterPosition());
                    result = true;
                }

                return result;
            }
        });
    }

    public void bindItem(NotificationItem item)
    {
        // Each bind resets every state it touches because recycled holders still show the last
        // item.
        setUiType(item.getUiType());
        setSelected(item.isSelected());
        // An old item gets its old icon, no badge and a light gray-blue title; a new one gets the
        // new icon, a visible badge and a white title.
        setImageView1(item.isOld(), item.getNewImageResId(), item.getOldImageResId());
        setImageView2(item.isOld());
        setTextView0Color(item.isOld());
        setTextView0Text(item.getText0());
        setTextView1Text(item.getText1());
        setTextView2Text(item.getText2());
    }

    // 0: notification list, 1: notification delete
    private void setUiType(int uiType)
    {
        switch (uiType)
        {
            // Cases use the item's constants; any other value falls back to list mode.
            case NotificationItem.TYPE_UI_NOTI_LIST:
                setUiTypeNotiList();
                break;

            case NotificationItem.TYPE_UI_NOTI_DELETE:
                setUiTypeNotiDelete();
                break;

            default:
                setUiTypeNotiList();
                break;
        }
    }

    private void setUiTypeNotiList()
    {
        int normalColor         = Util.attrToColor(context, R.attr.colorHTNavy);
        int selectedColor       = Util.attrToColor(context, R.attr.colorHTBlue);
        int disabledColor       = Util.attrToColor(context, R.attr.colorHTNavy);
        int disabledSelectedColor = Util.attrToColor(context, R.attr.colorHTNavy);
        int pressedColor        = Util.attrToColor(context, R.attr.colorHTBlue);
        int pressedSelectedColor = Util.attrToColor(context, R.attr.colorHTNavy);

        // Blue shows only for rows that are selected or pressed but not both.
        layout0.setBackground(Util.getStateListDrawable(normalColor, selectedColor, disabledColor, disabledSelectedColor, pressedColor, pressedSelectedColor));

        imageView0.setVisibility(View.GONE);
    }

    private void setUiTypeNotiDelete()
    {
        int normalColor         = Util.attrToColor(context, R.attr.colorHTNavy);
        // All six states are navy because delete mode marks selection with the check icon rather
        // than the background.
        int selectedColor       = Util.attrToColor(context, R.attr.colorHTNavy);
        int disabledColor       = Util.attrToColor(context, R.attr.colorHTNavy);
        int disabledSelectedColor = Util.attrToColor(context, R.attr.colorHTNavy);
        int pressedColor        = Util.attrToColor(context, R.attr.colorHTNavy);
        int pressedSelectedColor = Util.attrToColor(context, R.attr.colorHTNavy);

        layout0.setBackground(Util.getStateListDrawable(normalColor, selectedColor, disabledColor, disabledSelectedColor, pressedColor, pressedSelectedColor));

        // Showing the check box is the only layout change between the two modes here.
        imageView0.setVisibility(View.VISIBLE);
    }

    private void setSelected(boolean selected)
    {
        // Drives the mode's background; the check icon is updated too, even though list mode hides
        // it.
        layout0.setSelected(selected);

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
        imageView0.setImageResource(id);
    }

    /**
     * Picks oldId for old items and newId otherwise; nothing else about the icon changes.
     */
    private void setImageView1(boolean isOld, int newId, int oldId)
    {
        if (isOld)
        {
            imageView1.setImageResource(oldId);
        }
        else
        {
            imageView1.setImageResource(newId);
        }
    }

    private void setImageView2(boolean isOld)
    {
        if (isOld)
        {
            // GONE rather than INVISIBLE, so an old row also gives up the badge's space.
            imageView2.setVisibility(View.GONE);
        }
        else
        {
            imageView2.setVisibility(View.VISIBLE);
        }
    }

    private void setTextView0Color(boolean isOld)
    {
        if (isOld)
        {
            // The color is read from the theme on each bind rather than cached, so it follows the
            // context's theme.
            textView0.setTextColor(Util.attrToColor(context, R.attr.colorHTLightGrayBlue));
        }
        else
        {
            textView0.setTextColor(Util.attrToColor(context, R.attr.colorHTWhite));
        }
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
