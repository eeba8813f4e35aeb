/*
 * Draws a page indicator entirely in code: a centered horizontal row of 32 dot images, all created
 * once at construction and hidden. setPage shows the first count dots, marks the dot at position
 * as selected, and records that position. The count is capped by the fixed set of 32 views; no
 * views are added or removed after init.
 */
package com.sylelin.tma.View.Bar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;

import java.util.ArrayList;

public class PageBar extends LinearLayout {

    /**
     * Fixed capacity: a count above 32 shows all 32 dots, and a position outside 0 to 31 selects
     * none.
     */
    private final static int MAX_PAGE = 32;

    private ArrayList<ImageView> pages = null;

    /**
     * Starts at 0 and changes only when setPage's position matches one of the 32 indices; an
     * out-of-range position leaves the previous value.
     */
    private int pageNum = 0;

    public PageBar(Context context) {
        super(context);
        init();
    }

    public PageBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        pages = new ArrayList<>();

        // Converts 20 dp to pixels using the display density; for example, at density 2.0 the
        // result is 40 px, used as both the height in the layout params and the minimum height.
        int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getContext().getResources().getDisplayMetrics());

        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, minHeight));
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        setMinimumHeight(minHeight);
        setBackgroundColor(Util.attrToColor(getContext(), R.attr.colorHTBlack));

        initPage();
    }

    /**
     * Each dot gets a state list from the normal and selected icons: normal, disabled and
     * pressed-selected show the normal icon, while selected, disabled-selected and pressed show
     * the selected one.
     */
    private void initPage() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        for (int i = 0; i < MAX_PAGE; i++) {
            ImageView page = new ImageView(getContext());
            page.setImageDrawable(Util.getStateListDrawable(
                    getResources().getDrawable(R.drawable.ic_page_nor),
                    getResources().getDrawable(R.drawable.ic_page_sel),
                    getResources().getDrawable(R.drawable.ic_page_nor),
                    getResources().getDrawable(R.drawable.ic_page_sel),
                    getResources().getDrawable(R.drawable.ic_page_sel),
                    getResources().getDrawable(R.drawable.ic_page_nor)));
            page.setVisibility(GONE);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // An 8 dp gap after each dot, rounded to whole pixels; at density 1.5 this gives 12
            // px.
            layoutParams.rightMargin = Math.round(8 * displayMetrics.density);
            page.setLayoutParams(layoutParams);

            pages.add(page);
            addView(page);
        }
    }

    /**
     * Visibility and selection are set separately for every dot. For example, setPage(3, 1) shows
     * dots 0 to 2, selects dot 1 and sets pageNum to 1. A count of 0 or less hides every dot. A
     * position past the count, as in setPage(2, 5), selects a hidden dot but still sets pageNum to
     * 5.
     */
    public void setPage(int count, int position) {
        for (int i = 0; i < MAX_PAGE; i++) {
            ImageView page = pages.get(i);

            if (i < count) {
                page.setVisibility(VISIBLE);
            } else {
                page.setVisibility(GONE);
            }

            if (i == position) {
                page.setSelected(true);

                pageNum = position;
            } else {
                page.setSelected(false);
            }
        }
    }

    /**
     * Returns the last in-range position passed to setPage, or 0 if none has been passed yet.
     */
    public int getPageNum() {
        return pageNum;
    }
}
