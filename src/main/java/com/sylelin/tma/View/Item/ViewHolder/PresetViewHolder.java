/*
 * Holds one preset row of a RecyclerView, a single text on a linear layout. The constructor looks
 * up both views and runs initLayout, which gives the layout a background that is light blue only
 * while pressed and forwards taps by adapter position. It then runs initText, which fixes the text
 * color. bindItem sets just the text, so no selection or other per-item state is shown.
 */
package com.sylelin.tma.View.Item.ViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Item.Listener.PresetItemListener;
import com.sylelin.tma.View.Item.PresetItem;

public class PresetViewHolder extends RecyclerView.ViewHolder
{
    private Context                 context         = null;
    private PresetItemListener      listener        = null;
    private LinearLayout            linearLayout0   = null;
    private TextView                textView0       = null;

    public PresetViewHolder(View view, Context context, PresetItemListener listener)
    {
        super (view);

        this.context        = context;
        this.listener       = listener;
        linearLayout0       = view.findViewById(R.id.linearLayout_item_preset);
        textView0           = view.findViewById(R.id.textView_item_preset);

        // Styling and the tap handler do not depend on the item, so they run once at construction,
        // not on each bind.
        initLayout();
        initText();

    }

    private void initLayout()
    {
        int pressedColor        = Util.attrToColor(context, R.attr.colorHTLightBlue);
        int pressedSelectedColor = Util.attrToColor(context, R.attr.colorHTLightBlue);
        // 0 as a color int is ARGB 0x00000000, fully transparent. The row therefore has no
        // background unless it is pressed (selected or not).
        int normalColor         = 0;
        int selectedColor       = 0;
        int disabledColor       = 0;
        int disabledSelectedColor = 0;

        linearLayout0.setBackground(Util.getStateListDrawable(normalColor, selectedColor, disabledColor, disabledSelectedColor, pressedColor, pressedSelectedColor));

        linearLayout0.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    // The listener gets only the position, which can be RecyclerView.NO_POSITION
                    // (-1) during removal.
                    listener.onItemClick(getAdapterPosition());
                }
            }
        });
    }

    private void initText()
    {
        // White in all six states, so the text looks the same whether normal, selected, disabled
        // or pressed.
        int normalText          = Util.attrToColor(context, R.attr.colorHTWhite);
        int selectedText        = Util.attrToColor(context, R.attr.colorHTWhite);
        int disabledText        = Util.attrToColor(context, R.attr.colorHTWhite);
        int disabledSelectedText = Util.attrToColor(context, R.attr.colorHTWhite);
        int pressedText         = Util.attrToColor(context, R.attr.colorHTWhite);
        int pressedSelectedText = Util.attrToColor(context, R.attr.colorHTWhite);

        textView0.setTextColor(Util.getColorStateList(context, normalText, selectedText, disabledText, disabledSelectedText, pressedText, pressedSelectedText));
    }

    public void bindItem(PresetItem item)
    {
        // Only the text changes per item; the layout's selected state is never set here.
        textView0.setText(item.getText0());
    }
}
