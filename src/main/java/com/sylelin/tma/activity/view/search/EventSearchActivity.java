/*
 * Lets the user choose from a dropdown list of text items, set a start and an end date and time,
 * and press Next, while a presenter makes every decision. onCreate builds the presenter and a
 * bordered text adapter, inflates the layout, wires the bars, list and button, and then calls
 * presenter.onCreate. Clicks on the date or the time half of either bar call separate presenter
 * methods; the presenter answers by calling showDateDialog or showTimeDialog and then
 * setDateDialog or setTimeDialog, and it shows its results through displayStartDateTime,
 * displayEndDateTime, displaySelectedEventTypeString and displayItems. The dropdown bar itself
 * only opens and closes the list.
 */
package com.sylelin.tma.activity.view.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.ActionBar;
import com.sylelin.tma.View.Bar.DateTimeBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Bar.DropdownBar;
import com.sylelin.tma.View.Button.TextButton;
import com.sylelin.tma.View.Dialog.DateDialog;
import com.sylelin.tma.View.Dialog.TimeDialog;
import com.sylelin.tma.View.Item.Adapter.TextAdapter;
import com.sylelin.tma.View.Item.TextItem;
import com.sylelin.tma.activity.interfaces.Search.EventSearchInterface;
import com.sylelin.tma.activity.presenter.Search.EventSearchPresenter;
import com.jungpasa.common.commonVar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class EventSearchActivity extends AppCompatActivity implements EventSearchInterface.View {

    /**
     * Never set to true in this class, so initDebugBar always hides the debug bar.
     */
    private boolean showedDebugBar;

    private EventSearchInterface.Presenter presenter;

    private RecyclerView.LayoutManager linearLayoutManager;
    private ArrayList<TextItem> items;
    private TextAdapter adapter;

    /**
     * Each holds the most recently shown dialog of its kind; both start null, so setDateDialog
     * needs showDateDialog to have run first and setTimeDialog needs showTimeDialog.
     */
    private DateDialog dateDialog;
    private TimeDialog timeDialog;

    private DebugBar debugBar;
    private ActionBar actionBar;
    private DropdownBar dropdownBar;
    private RecyclerView recyclerView;
    private DateTimeBar startDateTimeBar;
    private DateTimeBar endDateTimeBar;
    private TextButton doneButton;

    /**
     * Gives every field an explicit start value; the real objects are made in onCreate, once
     * setContentView lets views be found.
     */
    public EventSearchActivity() {
        super();
        showedDebugBar = false;
        presenter = null;
        linearLayoutManager = null;
        items = null;
        adapter = null;
        dateDialog = null;
        timeDialog = null;
        debugBar = null;
        actionBar = null;
        dropdownBar = null;
        recyclerView = null;
        startDateTimeBar = null;
        endDateTimeBar = null;
        doneButton = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the adapter and all listeners need the presenter from initMember, initUI
        // needs the views found by loadUI, and presenter.onCreate comes last so its first display
        // calls land on wired views.
        this.initMember();
        this.loadUI();
        this.initUI();
        this.presenter.onCreate();
    }

    private void initMember() {
        this.presenter = new EventSearchPresenter(this);
        this.linearLayoutManager = new LinearLayoutManager(this);
        this.items = new ArrayList<>();
        this.adapter = new TextAdapter(this, this.presenter);
        // Rows use the bordered text style, and the adapter is given the presenter, so taps on
        // list items go to it.
        this.adapter.setViewType(TextAdapter.TYPE_VIEW_TEXT_BORDER);
    }

    private void loadUI() {
        this.setContentView(R.layout.activity_event_search);
        this.debugBar = (DebugBar) this.findViewById(R.id.debugBar);
        this.actionBar = (ActionBar) this.findViewById(R.id.actionBar);
        this.dropdownBar = (DropdownBar) this.findViewById(R.id.dropdownBar);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        this.startDateTimeBar = (DateTimeBar) this.findViewById(R.id.dateTimeBar_start);
        this.endDateTimeBar = (DateTimeBar) this.findViewById(R.id.dateTimeBar_end);
        this.doneButton = (TextButton) this.findViewById(R.id.textButton_done);
    }

    private void initUI() {
        this.initDebugBar();
        this.initActionbar();
        this.initDropdownBar();
        this.initRecyclerView();
        this.initStartDateTimeBar();
        this.initEndDateTimeBar();
        this.initDoneButton();
    }

    private void initDebugBar() {
        if (!this.showedDebugBar) {
            this.debugBar.setVisibility(View.GONE);
        }
        // Clears the debug bar's listener, so nothing in this screen reacts to it.
        this.debugBar.setListener(null);
    }

    private void initActionbar() {
        this.actionBar.setTitle(commonVar.getTextByKey(this, R.string.action_EVENT_SEARCH));
        this.actionBar.setRightButton0Visibility(View.GONE);
        this.actionBar.setRightButton1Visibility(View.GONE);
        this.actionBar.setRightButton2Visibility(View.GONE);
        this.actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));
        this.actionBar.setListener(this.presenter);
    }

    private void initDropdownBar() {
        // The dropdown only shows or hides the list: isOpen true makes the recycler view visible,
        // false hides it again.
        this.dropdownBar.setListener(new DropdownBar.DropdownBarListener() {
            @Override
            public void onToggle(View view, boolean isOpen) {
                if (isOpen) {
                    EventSearchActivity.this.recyclerView.setVisibility(View.VISIBLE);
                }
                else {
                    EventSearchActivity.this.recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initRecyclerView() {
        this.adapter.setItems(this.items);
        this.recyclerView.setLayoutManager(this.linearLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
        // The list starts hidden and appears only once the dropdown reports that it is open.
        this.recyclerView.setVisibility(View.GONE);
    }

    private void initStartDateTimeBar() {
        this.startDateTimeBar.setTitle(commonVar.getTextByKey(this, R.string.word_Start));
        // The date and time halves of the start bar call different presenter methods, so the
        // presenter knows which value the user wants to change; the end bar below does the same
        // with its own pair of methods.
        this.startDateTimeBar.setListener(new DateTimeBar.DateTimeBarListener() {
            @Override
            public void onDateClick() {
                EventSearchActivity.this.presenter.onStartDateClick();
            }
            @Override
            public void onTimeClick() {
                EventSearchActivity.this.presenter.onStartTimeClick();
            }
        });
    }

    private void initEndDateTimeBar() {
        this.endDateTimeBar.setTitle(commonVar.getTextByKey(this, R.string.word_End));
        this.endDateTimeBar.setListener(new DateTimeBar.DateTimeBarListener() {
            @Override
            public void onDateClick() {
                EventSearchActivity.this.presenter.onEndDateClick();
            }
            @Override
            public void onTimeClick() {
                EventSearchActivity.this.presenter.onEndTimeClick();
            }
        });
    }

    private void initDoneButton() {
        this.doneButton.setText(R.string.word_Next);
        this.doneButton.setUIType(TextButton.TYPE_UI_DONE);
        // Next is not disabled anywhere in this class; presenter.onDoneClick decides what a press
        // does.
        this.doneButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                EventSearchActivity.this.presenter.onDoneClick();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.presenter.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity does not finish on its own and the
        // presenter decides what back does; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.presenter.onBackButtonClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void displaySelectedEventTypeString(String title) {
        this.dropdownBar.setTitle(title);
    }

    @Override
    public void displayItems(ArrayList<TextItem> items) {
        // Afterwards both items and the adapter's list refer to the list passed in, and
        // notifyDataSetChanged redraws every row rather than only the changed ones.
        this.items = items;
        this.adapter.setItems(items);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void displayStartDateTime(Calendar startTime) {
        // SimpleDateFormat formats the Calendar's instant in the default time zone and locale, not
        // in the Calendar's own zone; fields are zero-padded, so month 3, day 5 gives .03.05 in
        // the date text and a time of 9:05:07 in the evening gives 21.05.07.
        final String startDateString = new SimpleDateFormat("yyyy.MM.dd").format(startTime.getTime());
        this.startDateTimeBar.setDateText(startDateString);
        final String startTimeString = new SimpleDateFormat("HH.mm.ss").format(startTime.getTime());
        this.startDateTimeBar.setTimeText(startTimeString);
    }

    @Override
    public void displayEndDateTime(Calendar endTime) {
        // Same two patterns as displayStartDateTime, applied to the end bar.
        final String endDateString = new SimpleDateFormat("yyyy.MM.dd").format(endTime.getTime());
        this.endDateTimeBar.setDateText(endDateString);
        final String endTimeString = new SimpleDateFormat("HH.mm.ss").format(endTime.getTime());
        this.endDateTimeBar.setTimeText(endTimeString);
    }

    @Override
    public void showDateDialog() {
        // A new dialog is made on each call, and the presenter listens to it in two roles;
        // dateDialog is then pointed at it so setDateDialog reaches this newest one.
        final DateDialog dialog = new DateDialog(this);
        dialog.setSearchCalendarListener(this.presenter);
        dialog.setListener(this.presenter);
        dialog.show();
        this.dateDialog = dialog;
    }

    @Override
    public void setDateDialog(Calendar calendar) {
        // Calendar.MONTH is zero-based, so March arrives here as 2 and is passed on to setDate
        // unchanged.
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);

        this.dateDialog.setDate(year, month, day);
    }

    @Override
    public void showTimeDialog() {
        // A new dialog is made on each call, with the presenter as its only listener; timeDialog
        // then points at it.
        final TimeDialog dialog = new TimeDialog(this);
        dialog.setListener(this.presenter);
        dialog.show();
        this.timeDialog = dialog;
    }

    @Override
    public void setTimeDialog(Calendar calendar) {
        // Passes the whole Calendar rather than split fields, unlike setDateDialog, and needs
        // showTimeDialog to have run first.
        this.timeDialog.setTime(calendar);
    }
}
