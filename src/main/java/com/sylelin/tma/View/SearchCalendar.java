/*
 * Shows one month as a grid of day buttons, seven columns by six rows, with previous and next
 * month arrows and a "yyyy.MM" title, and reports arrow taps and day taps to a
 * SearchCalendarListener. The 42 buttons are built once and then reused. setDayCell clears them
 * and walks 42 consecutive dates from the Sunday on or before the 1st. It labels the cells in the
 * target month and enables only the days its mask allows. A day tap, setSelectedDay and setDayCell
 * all update lastSelectedButton, so setDayCell should come before selecting a day.
 */
package com.sylelin.tma.View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;

import com.sylelin.tma.Model.Util;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Button.TextButton;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

public class SearchCalendar extends LinearLayout {
    private static final int DAY_7 = 7;
    private static final int WEEK_6 = 6;

    public interface SearchCalendarListener {
        void onPreMonthClick();
        void onNextMonthClick();
        void onDayClick(int kDay);
    }

    private SearchCalendarListener listener = null;
    /**
     * The cell currently shown as selected, or null after setDayCell; a tap uses it to deselect
     * and re-enable the previous cell.
     */
    private TextButton lastSelectedButton = null;

    private ImageButton imageButton0 = null;
    private ImageButton imageButton1 = null;
    private TextView textView0 = null;
    private GridLayout gridLayout = null;

    public SearchCalendar(Context context) {
        super(context);
        init();
    }

    public SearchCalendar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchCalendar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_search_calendar, this, true);

        imageButton0 = (ImageButton)findViewById(R.id.imageButton_layout_search_calendar_0);
        imageButton1 = (ImageButton)findViewById(R.id.imageButton_layout_search_calendar_1);
        textView0 = (TextView)findViewById(R.id.textView_layout_search_calendar_0);
        gridLayout = (GridLayout)findViewById(R.id.gridLayout_layout_search_calendar);

        initImageButton();
        initGridLayout();
    }

    private void initImageButton() {
        Context context = getContext();

        int pressedColor = Util.attrToColor(context, R.attr.colorHTBlue);
        int pressedSelectedColor = Util.attrToColor(context, R.attr.colorHTBlue);

        imageButton0.setBackground(Util.getStateListDrawable(0,0,0,0, pressedColor, pressedSelectedColor));
        imageButton1.setBackground(Util.getStateListDrawable(0,0,0,0, pressedColor, pressedSelectedColor));

        imageButton0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onPreMonthClick();
            }
        });

        imageButton1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onNextMonthClick();
            }
        });
    }

    private void initGridLayout() {
        // Removing old children first keeps exactly 42 cells, so each child index still equals the
        // id given in createChildView.
        gridLayout.removeAllViews();
        gridLayout.setColumnCount(DAY_7);
        createChildView();
    }

    private void createChildView() {
        int total  = DAY_7 * WEEK_6;

        for (int k=0; k<total; k++) {
            TextButton textButton = new TextButton(this.getContext());
            // The id equals the child index, which lets the click handler find its own cell with
            // getChildAt(view.getId()).
            textButton.setId(k);
            textButton.setUIType(TextButton.TYPE_UI_GIRD);
            // Cells start blank and disabled; only setDayCell gives them a day number and enables
            // them.
            textButton.setEnabled(false);
            textButton.setSelected(false);
            textButton.setText("");

            textButton.setListener(new TextButton.TextButtonListener() {
                @Override
                public void onClick(View view) {
                    TextButton button = (TextButton)gridLayout.getChildAt(view.getId());

                    // The tapped cell is disabled so it cannot be tapped again, and the previous
                    // one is deselected and re-enabled; the identity check stops a cell from
                    // re-enabling itself.
                    button.setSelected(true);
                    button.setEnabled(false);

                    if (lastSelectedButton != null && lastSelectedButton != button) {
                        lastSelectedButton.setSelected(false);
                        lastSelectedButton.setEnabled(true);
                    }

                    lastSelectedButton = button;

                    if (listener != null) {
                        // setTextButton enables a cell only after writing its day number, so the
                        // text parses, e.g. a cell labelled "15" reports 15.
                        int day = Integer.parseInt(button.getText());
                        listener.onDayClick(day);
                    }
                }
            });

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Zero width with column weight 1 makes the seven cells share the row width equally;
            // height is 30 dp converted to pixels.
            params.width = 0;
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, this.getContext().getResources().getDisplayMetrics());
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            textButton.setLayoutParams(params);

            gridLayout.addView(textButton);
        }
    }

    public void setListener(SearchCalendarListener listener) {
        this.listener = listener;
    }

    public void setDateText(int year, int iMonth) {
        Calendar calendar = Calendar.getInstance();
        // iMonth is zero-based as in Calendar.MONTH, so 0 is shown as month "01".
        calendar.set(year, iMonth, 1);

        String strDate = new SimpleDateFormat("yyyy.MM").format(calendar.getTime());
        textView0.setText(strDate);
    }

    public void setAllDayCell(int year, int iMonth, boolean allEnabled) {
        // The mask has one entry per cell, 42, which covers every day number from 1 to 31.
        short[] enabledCell = new short[gridLayout.getChildCount()];

        if (allEnabled) {
            Arrays.fill(enabledCell, (short)1);
        } else {
            Arrays.fill(enabledCell, (short)0);
        }
        setDayCell(year, iMonth, enabledCell);
    }

    /**
     * enableCell is indexed by day minus one, so enableCell[0] controls the 1st; out-of-month
     * cells stay blank and disabled whatever the mask holds.
     */
    public void setDayCell(int year, int iMonth, @Nullable short[] enableCell) {
        // Forgetting the old selection keeps a later tap from re-enabling a cell that now belongs
        // to a different month layout.
        lastSelectedButton = null;
        cleanCell();

        Calendar startCalendar = getStartCalendar(year, iMonth);

        for (int k=0; k<DAY_7 * WEEK_6; k++) {

            setTextButton(k, startCalendar, iMonth, enableCell);
            // Calendar.add rolls over month ends, so after Jan 31 comes Feb 1, whose different
            // MONTH leaves that cell blank.
            startCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void cleanCell() {
        for (int k=0; k<gridLayout.getChildCount(); k++) {
            TextButton textButton = (TextButton)gridLayout.getChildAt(k);

            textButton.setEnabled(false);
            textButton.setSelected(false);
            textButton.setText("");
        }
    }

    private Calendar getStartCalendar(int year, int iMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, iMonth, 1);

        // step back to the first day of the week containing the 1st of the month
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK is 1 for Sunday, so a 1st on Wednesday (4) moves back 3 days, and a 1st on
        // Sunday stays; row one always starts on Sunday.
        calendar.add(Calendar.DAY_OF_MONTH, (1 - dayOfWeek));

        return calendar;
    }

    private void setTextButton(int iChild, Calendar startCalendar, int iTargetMonth, @Nullable short[] enableCell) {
        TextButton textButton = (TextButton)gridLayout.getChildAt(iChild);
        int day = startCalendar.get(Calendar.DAY_OF_MONTH);

        if (iTargetMonth == startCalendar.get(Calendar.MONTH)) {
            textButton.setText(String.valueOf(day));

            if (canEnabled(day, enableCell)) {
                textButton.setEnabled(true);
            }
        }
        else {
            textButton.setText("");
        }
    }

    private boolean canEnabled(int kDay, @Nullable short[] enableCell) {
        int day = kDay - 1;

        // A null mask, a zero entry or a day past the mask's end leaves the day disabled, e.g. a
        // 28-entry mask disables days 29 to 31.
        if (enableCell == null || day >= enableCell.length) {
            return false;
        } else {
            return (enableCell[day] != 0);
        }
    }

    public void setSelectedDay(int day) {
        // Selects the first cell labelled with day without changing any enabled state or calling
        // the listener; the previous cell is only deselected, not re-enabled.
        if (lastSelectedButton != null) {
            lastSelectedButton.setSelected(false);
        }

        for (int k=0; k<gridLayout.getChildCount(); k++) {
            TextButton textButton = (TextButton)gridLayout.getChildAt(k);
            String title = textButton.getText();

            try {
                // Blank out-of-month cells fail to parse and are skipped; if nothing matches,
                // lastSelectedButton keeps its old value.
                int kDay = Integer.parseInt(title);
                if (day == kDay) {
                    textButton.setSelected(true);
                    lastSelectedButton = textButton;
                    break;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
