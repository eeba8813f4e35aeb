/*
 * Binds a text item into a RecyclerView row whose background changes with its pressed, selected
 * and enabled state, and reports row clicks to a listener by adapter position. The constructor
 * finds the row layout and text view, then builds the background and click handler once; bindItem
 * runs for each item shown and copies its selected flag and text. All six state drawables fill
 * with the same dark blue theme colour, so selection shows only through the light blue stroke
 * added to the normal selected drawable.
 */
package com.sylelin.tma.View.Item.ViewHolder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Item.Listener.TextItemListener;
import com.sylelin.tma.View.Item.TextItem;

public class TextBorderViewHolder extends RecyclerView.ViewHolder {
    private Context context = null;
    private TextItemListener listener = null;

    private LinearLayout linearLayout = null;
    private TextView textView = null;

    public TextBorderViewHolder (@NonNull View itemView, Context context, TextItemListener listener) {
        super(itemView);

        this.context = context;
        this.listener = listener;

        this.linearLayout = itemView.findViewById(R.id.linearLayout_item_text);
        this.textView = itemView.findViewById(R.id.textView_item_text_0);

        initLayout();
    }

    /**
     * Builds one GradientDrawable per state so each can be styled on its own; only normalSelect
     * gets a stroke, so a selected row loses its border while pressed.
     */
    private void initLayout() {
        GradientDrawable normalUnselect = new GradientDrawable();
        GradientDrawable normalSelect = new GradientDrawable();
        GradientDrawable disabledUnselect = new GradientDrawable();
        GradientDrawable disabledSelect = new GradientDrawable();
        GradientDrawable pressedUnselect = new GradientDrawable();
        GradientDrawable pressedSelect = new GradientDrawable();

        normalUnselect.setColor(Util.attrToColor(context, R.attr.colorHTDarkBlue));
        normalSelect.setColor(Util.attrToColor(context, R.attr.colorHTDarkBlue));
        disabledUnselect.setColor(Util.attrToColor(context, R.attr.colorHTDarkBlue));
        disabledSelect.setColor(Util.attrToColor(context, R.attr.colorHTDarkBlue));
        pressedUnselect.setColor(Util.attrToColor(context, R.attr.colorHTDarkBlue));
        pressedSelect.setColor(Util.attrToColor(context, R.attr.colorHTDarkBlue));

        // Converts 2 dp to pixels for the current screen, e.g. a density of 3.0 gives 6 px; the
        // cast truncates any fraction.
        int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        int color = Util.attrToColor(context, R.attr.colorHTLightBlue);
        normalSelect.setStroke(widthPx, color);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // A minus sign means the state must be absent, and every entry names all three states, so
        // each entry matches only its exact pressed, selected and enabled combination.
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed,-android.R.attr.state_selected, android.R.attr.state_enabled}, normalUnselect);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_selected, android.R.attr.state_enabled}, normalSelect);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed,-android.R.attr.state_selected,-android.R.attr.state_enabled}, disabledUnselect);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_selected,-android.R.attr.state_enabled}, disabledSelect);
        stateListDrawable.addState(new int[]{ android.R.attr.state_pressed,-android.R.attr.state_selected, android.R.attr.state_enabled}, pressedUnselect);
        stateListDrawable.addState(new int[]{ android.R.attr.state_pressed, android.R.attr.state_selected, android.R.attr.state_enabled}, pressedSelect);


        // The background is set once per holder, and rebinding only toggles its selected state.
        this.linearLayout.setBackground(stateListDrawable);

        this.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener a click is ignored; getAdapterPosition can return
                // RecyclerView.NO_POSITION (-1) and is passed on unchecked.
                if (listener != null) {
                    listener.onItemClick(getAdapterPosition());
                }
            }
        });
    }

    public void bindItem(TextItem textItem) {
        // Must run on every bind, because a recycled holder keeps the previous item's selected
        // state; the flag picks the drawable from the state list.
        this.linearLayout.setSelected(textItem.isSelected());
        this.textView.setText(textItem.getText0());
    }
}
