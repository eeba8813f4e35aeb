/*
 * A grid of numbered buttons, 0 to 23 or 0 to 59, twelve per row, from which one cell at a time
 * can be picked; the tapped index goes to a TimeGridListener. The grid starts with 24 cells, and
 * setUIType rebuilds it with 24 or 60. Every cell starts disabled until setCell or setAllCell
 * enables it from a mask. A tap selects and disables its cell and restores the previous one held
 * in lastSelectedButton.
 */
package com.sylelin.tma.View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Button.TextButton;

import java.util.Arrays;

public class TimeGrid extends LinearLayout {
    /**
     * TYPE_UI_60 makes 60 cells in five rows of 12; TYPE_UI_24 makes 24 cells in two rows.
     */
    public static final int TYPE_UI_60 = 0;
    public static final int TYPE_UI_24 = 1;

    public interface TimeGridListener {
        void onClick(int index);
    }

    private TimeGridListener listener = null;
    private TextButton lastSelectedButton = null;
    private GridLayout gridLayout = null;

    public TimeGrid(Context context) {
        super(context);
        init();
    }

    public TimeGrid(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeGrid(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_time_grid, this, true);

        gridLayout = (GridLayout)findViewById(R.id.gridLayout_layout_time_grid);
        initGridLayout(TYPE_UI_24);
    }

    private void initGridLayout(int type) {
        gridLayout.removeAllViews();
        gridLayout.setColumnCount(12);

        createChildView(type);
    }

    /**
     * Rebuilds every cell, so earlier enabled states are lost; call setCell or setAllCell
     * afterwards.
     */
    public void setUIType(int type) {
        gridLayout.removeAllViews();
        gridLayout.setColumnCount(12);

        createChildView(type);
    }

    private void createChildView(int type) {
        // Any type other than the two constants keeps this default of 60 cells.
        int total  = 60;

        if (type == TYPE_UI_60)
            total = 60;
        if (type == TYPE_UI_24)
            total = 24;

        for (int k=0; k<total; k++) {
            TextButton textButton = new TextButton(this.getContext());
            // The id equals the child index, which the click handler uses both to find the cell
            // and as the reported value, e.g. the cell labelled "7" reports 7.
            textButton.setId(k);
            textButton.setUIType(TextButton.TYPE_UI_GIRD);
            textButton.setEnabled(false);
            textButton.setSelected(false);
            textButton.setText(Integer.toString(k));

            textButton.setListener(new TextButton.TextButtonListener() {
                @Override
                public void onClick(View view) {
                    TextButton button = (TextButton)gridLayout.getChildAt(view.getId());

                    button.setSelected(true);
                    // Disabling the chosen cell stops it from being tapped again; the previous
                    // selection is deselected and re-enabled.
                    button.setEnabled(false);

                    if (lastSelectedButton != null) {
                        lastSelectedButton.setSelected(false);
                        lastSelectedButton.setEnabled(true);
                    }

                    lastSelectedButton = button;

                    if (listener != null) {
                        listener.onClick(button.getId());
                    }
                }
            });

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Zero width with weight 1 splits each row evenly among its 12 cells, each 30 dp high.
            params.width = 0;
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, this.getContext().getResources().getDisplayMetrics());
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            textButton.setLayoutParams(params);

            gridLayout.addView(textButton);
        }
    }

    public void setListener(TimeGridListener listener) {
        this.listener = listener;
    }

    public void setAllCell(boolean allEnabled) {
        // The mask has one entry per current cell, 24 or 60, so true enables every cell.
        short[] enabledCell = new short[gridLayout.getChildCount()];

        if (allEnabled) {
            Arrays.fill(enabledCell, (short)1);
        } else {
            Arrays.fill(enabledCell, (short)0);
        }
        setCell(enabledCell);
    }

    /**
     * enabledCell[k] controls cell k directly, with no minus-one offset; null, zero or missing
     * entries leave a cell disabled, so a 10-entry mask on the 24-cell grid enables at most cells
     * 0 to 9.
     */
    public void setCell(@Nullable short[] enabledCell) {
        cleanCell();
        // Forgetting the old selection stops the next tap from re-enabling a cell that the new
        // mask left disabled.
        lastSelectedButton = null;

        for (int k=0; k<gridLayout.getChildCount(); k++) {
            TextButton textButton = (TextButton)gridLayout.getChildAt(k);
            if (canEnabled(k, enabledCell)) {
                textButton.setEnabled(true);
            }
        }
    }

    /**
     * Only the enabled and selected states are reset; the labels stay as set when the cells were
     * created.
     */
    private void cleanCell() {
        for (int k=0; k<gridLayout.getChildCount(); k++) {
            TextButton textButton = (TextButton)gridLayout.getChildAt(k);

            textButton.setEnabled(false);
            textButton.setSelected(false);
        }
    }

    private boolean canEnabled(int index, @Nullable short[] enableCell) {
        if ( enableCell == null || index >= enableCell.length ) {
            return false;
        } else {
            return (enableCell[index] != 0);
        }
    }
}
