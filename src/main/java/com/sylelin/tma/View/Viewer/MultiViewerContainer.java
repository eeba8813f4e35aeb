/*
 * GridLayout that shows a caller-supplied list of viewer views as equal cells, with its column
 * count picked from the screen orientation and the number of cells. setViews stores the list and
 * lays it out for portrait; changeViewerCount rebuilds the grid later, e.g. on rotation. Touches
 * on the container go to MultiViewerGesture.
 */
package com.sylelin.tma.View.Viewer;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.gridlayout.widget.GridLayout;

import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Viewer.Gesture.MultiViewerGesture;

import java.util.ArrayList;

public class MultiViewerContainer extends GridLayout {
    private MultiViewerGesture gesture = null;

    private ArrayList<View> views = null;
    /**
     * Number of cells currently shown; it is also how many list entries are placed, starting from
     * index 0.
     */
    private int layoutType = 4;

    public MultiViewerContainer(Context context) {
        super(context);
        init();
    }

    public MultiViewerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiViewerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.gesture = new MultiViewerGesture(getContext(), this);
        setOnTouchListener(this.gesture);
    }

    public void setOnGestureListener(MultiViewerGesture.BasicGestureListener listener) {
        this.gesture.setOnGestureListener(listener);
    }

    public void setViews(ArrayList<?> views, int layoutType) {
        // Keeps the caller's list itself, not a copy, so later changes to it appear on the next
        // rebuild.
        this.views = (ArrayList<View>) views;
        changeViewerCount(Configuration.ORIENTATION_PORTRAIT, layoutType);
    }

    public void changeViewerCount(int orientation, int layoutType) {
        // Without a list nothing happens, and the new layoutType is not stored either.
        if (this.views == null) { return; }

        this.layoutType = layoutType;

        // Detaches the current children first, since adding a view that is still attached here
        // would throw.
        removeAllViews();
        setColumnCount(getColumnCount(orientation, layoutType));
        setBackgroundColor(Util.attrToColor(getContext(), R.attr.colorHTBlack));

        // Uses the first layoutType entries, so the list must hold at least that many views or get
        // throws IndexOutOfBoundsException.
        for (int i=0;i<layoutType;i++) {
            View view = this.views.get(i);

            // A 1 dp margin on each side leaves a 2 dp gap between neighbouring cells, through
            // which the black background shows.
            int innerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getContext().getResources().getDisplayMetrics());

            LayoutParams layoutParams = new LayoutParams();

            // Zero size with weight 1 on both specs makes cells share the space equally; e.g. 4
            // views in 2 columns form a 2 by 2 grid of equal cells.
            layoutParams.width   = 0;
            layoutParams.height  = 0;
            layoutParams.columnSpec = spec(UNDEFINED, 1f);
            layoutParams.rowSpec    = spec(UNDEFINED, 1f);
            layoutParams.setMargins(innerPadding, innerPadding, innerPadding, innerPadding);
            view.setLayoutParams(layoutParams);

            addView(view);
        }
    }

    /**
     * orientation 2 (ORIENTATION_LANDSCAPE) selects the landscape column table; any other value
     * falls back to portrait.
     */
    private int getColumnCount(int orientation, int layoutType) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return getColumnCountP(layoutType);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return getColumnCountL(layoutType);
        } else {
            return getColumnCountP(layoutType);
        }
    }

    /**
     * Portrait table: 2 views stack in one column, 4 and 8 use 2 columns (8 gives 4 rows), and any
     * other count, e.g. 16, uses 4 columns.
     */
    private int getColumnCountP(int layoutType) {
        HTLog.debug();

        switch (layoutType) {
            case 2:  return 1;
            case 4:  return 2;
            case 8:  return 2;
            default: return 4;
        }
    }

    /**
     * Landscape table: 2 and 4 use 2 columns; 8 has no case here, so it falls to 4 columns and 2
     * rows.
     */
    private int getColumnCountL(int layoutType) {
        HTLog.debug();

        switch (layoutType) {
            case 2:  return 2;
            case 4:  return 2;
            default: return 4;
        }
    }
}
