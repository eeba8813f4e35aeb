/*
 * Binds a text item into a RecyclerView row like the bordered variant, but its background uses
 * flat theme colours from Util.getStateListDrawable instead of a stroke. The names below show navy
 * at rest and blue when selected, with the two colours swapped while pressed.
 */
package com.sylelin.tma.View.Item.ViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Item.Listener.TextItemListener;
import com.sylelin.tma.View.Item.TextItem;

public class TextViewHolder extends RecyclerView.ViewHolder {
    private Context context = null;
    private TextItemListener listener = null;

    private LinearLayout linearLayout = null;
    private TextView textView = null;

    public TextViewHolder(@NonNull View itemView, Context context, TextItemListener listener) {
        super(itemView);

        this.context = context;
        this.listener = listener;

        this.linearLayout = itemView.findViewById(R.id.linearLayout_item_text);
        this.textView = itemView.findViewById(R.id.textView_item_text_0);

        initLayout();
    }

    private void initLayout() {
        // All six values are plain ints, so the order of the arguments below must match the
        // parameters of Util.getStateListDrawable; a swap would still compile.
        int normalUnselect  = Util.attrToColor(this.context, R.attr.colorHTNavy);
        int normalSelect    = Util.attrToColor(this.context, R.attr.colorHTBlue);
        int disabledUnselect= Util.attrToColor(this.context, R.attr.colorHTNavy);
        int disabledSelect  = Util.attrToColor(this.context, R.attr.colorHTNavy);
        int pressedUnselect = Util.attrToColor(this.context, R.attr.colorHTBlue);
        int pressedSelect   = Util.attrToColor(this.context, R.attr.colorHTNavy);

        this.linearLayout.setBackground(Util.getStateListDrawable(normalUnselect, normalSelect, disabledUnselect, disabledSelect, pressedUnselect, pressedSelect));

        this.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing listener makes clicks a no-op; the position may be
                // RecyclerView.NO_POSITION and is passed on unchecked.
                if (listener != null) {
                    listener.onItemClick(getAdapterPosition());
                }
            }
        });
    }

    public void bindItem(TextItem textItem) {
        // Resets the selected flag on each bind so a recycled row doesn't keep its earlier
        // highlight.
        this.linearLayout.setSelected(textItem.isSelected());
        this.textView.setText(textItem.getText0());
    }
}
