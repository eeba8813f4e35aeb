/*
 * An activity screen where the user picks a date on a calendar, then an hour, a minute and a
 * second from three grids, and passes each pick to a presenter that decides which cells are
 * enabled and whether the done button works. onCreate builds the presenter, inflates the layout,
 * looks up the views and wires their listeners, and only then calls presenter.onCreate, so the
 * views already exist when the presenter first calls back. The presenter also listens to the
 * action bar, the calendar, both dialogs and the alert buttons. It redraws cells and shows or
 * hides the loading, Adup and alert dialogs through the View interface methods below. Several of
 * those methods move their work onto the main thread when called from another thread, and
 * lifecycle events and the back key are passed on to the presenter.
 */
package com.sylelin.tma.activity.view.search;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.sylelin.tma.Model.AlertDialogParam;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.ActionBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Button.TextButton;
import com.sylelin.tma.View.Dialog.AdupDialog;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.SearchCalendar;
import com.sylelin.tma.View.TimeGrid;
import com.sylelin.tma.View.TimeSpinnerBar;
import com.sylelin.tma.activity.interfaces.Search.TimeSearchInterface;
import com.sylelin.tma.activity.presenter.Search.TimeSearchPresenter;
import com.jungpasa.common.commonVar;

public class TimeSearchActivity extends AppCompatActivity
        implements TimeSearchInterface.View {

    // Debug Bar 생성 여부
    private boolean showedDebugBar = false;

    // MVP
    private TimeSearchInterface.Presenter    presenter         = null;

    // 표시 UI 관련
    private LoadingDialog                    loadingDialog     = null;
    /**
     * Holds the most recently built alert so hideAlertDialog can reach it; each showAlertDialog
     * call replaces it with a new instance.
     */
    private AlertDialog                      alertDialog       = null;
    /**
     * Kept so the presenter can read back, through getAlertDialogParam, which alert is currently
     * in play when a button callback reaches it.
     */
    private AlertDialogParam                 alertDialogParam = null;

    /**
     * Null whenever no Adup dialog is tracked; deleteAdupDialog resets it and
     * showAdupDialogRunnable recreates it.
     */
    private AdupDialog                       adupDialog        = null;

    private DebugBar                         debugBar          = null;
    private ActionBar                        actionBar         = null;

    /**
     * Each spinner bar toggles one panel: bar 0 the calendar, bar 1 the hour grid, bar 2 the
     * minute grid and bar 3 the second grid.
     */
    private TimeSpinnerBar                   timeSpinnerBar0   = null;
    private TimeSpinnerBar                   timeSpinnerBar1   = null;
    private TimeSpinnerBar                   timeSpinnerBar2   = null;
    private TimeSpinnerBar                   timeSpinnerBar3   = null;

    private SearchCalendar                   searchCalendar    = null;
    /**
     * Grid 0 is set to the 24-type layout for hours, and grids 1 and 2 to the 60-type layout for
     * minutes and seconds.
     */
    private TimeGrid                         timeGrid0         = null;
    private TimeGrid                         timeGrid1         = null;
    private TimeGrid                         timeGrid2         = null;

    private TextButton                       doneButton        = null;

    private ScrollView                       scrollView        = null;

    /***************************************************
     * State Activity Cycle
     *
     * - onCreate
     * - onResume
     * - onPause
     * - onDestroy
     **************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Member 초기화
        initMember();

        // UI 파일을 view에 Load
        loadUI();

        // UI 초기화
        initUI();

        // Presenter onCreate
        presenter.onCreate();
    }

    private void initMember() {
        // The presenter must exist before initUI runs, because several views register it as their
        // listener there; creating it later would register null listeners.
        presenter = new TimeSearchPresenter(this);
    }

    private void loadUI() {
        // The layout must be set before any findViewById call, otherwise every lookup below
        // returns null and initUI fails.
        setContentView(R.layout.activity_time_search);

        debugBar        = (DebugBar)                 findViewById(R.id.debugBar);
        actionBar       = (ActionBar)                findViewById(R.id.actionBar);
        timeSpinnerBar0 = (TimeSpinnerBar)           findViewById(R.id.timeSpinnerBar_0);
        timeSpinnerBar1 = (TimeSpinnerBar)           findViewById(R.id.timeSpinnerBar_1);
        timeSpinnerBar2 = (TimeSpinnerBar)           findViewById(R.id.timeSpinnerBar_2);
        timeSpinnerBar3 = (TimeSpinnerBar)           findViewById(R.id.timeSpinnerBar_3);
        searchCalendar  = (SearchCalendar)           findViewById(R.id.searchCalendar);
        timeGrid0       = (TimeGrid)                 findViewById(R.id.timeGrid_0);
        timeGrid1       = (TimeGrid)                 findViewById(R.id.timeGrid_1);
        timeGrid2       = (TimeGrid)                 findViewById(R.id.timeGrid_2);
        doneButton      = (TextButton)               findViewById(R.id.textButton_done);
        scrollView      = (ScrollView)               findViewById(R.id.scrollView_time_search);
    }

    /**
     * Runs only after loadUI has filled every view field, since each init step dereferences its
     * view without a null check.
     */
    private void initUI() {
        initDebugBar();
        initActionbar();
        initTimeSpinnerBar0();
        initTimeSpinnerBar1();
        initTimeSpinnerBar2();
        initTimeSpinnerBar3();
        initSearchCalendar();
        initTimeGrid0();
        initTimeGrid1();
        initTimeGrid2();
        initDoneButton();
    }

    private void initDebugBar() {
        // Create UI
        if(showedDebugBar == false) {
            // With the flag false, the bar is removed from layout, and nothing in this class ever
            // sets the flag to true.
            debugBar.setVisibility(android.view.View.GONE);
        }

        // Set Listener
        debugBar.setListener(null);
    }

    private void initActionbar() {
        // Title
        actionBar.setTitle(commonVar.getTextByKey(this, R.string.action_TIME_SEARCH));

        // Right Button
        actionBar.setRightButton0Visibility(View.GONE);
        actionBar.setRightButton1Visibility(View.GONE);
        actionBar.setRightButton2Visibility(View.GONE);

        // Left Button
        actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));
        // The presenter receives the action bar's button events, including the back icon set just
        // above.
        actionBar.setListener(presenter);
    }

    private void initTimeSpinnerBar0() {
        // Initialize UI
        timeSpinnerBar0.setText(0, R.string.time_Calendar);
        // Slot 0 holds the label and slot 1 starts empty.
        timeSpinnerBar0.setText(1, "");
        // Starts selected; from then on the click handler keeps the selected state in step with
        // the calendar's visibility.
        timeSpinnerBar0.setSelected(true);

        // Set Listener
        timeSpinnerBar0.setListener(new TimeSpinnerBar.TimeSpinnerBarListener() {
            @Override
            public void onSpinnerClick() {
            // isShown is true only when the view and all its ancestors are visible, so the branch
            // follows what is actually on screen, not just this view's own flag.
            if(searchCalendar.isShown()) {
                    timeSpinnerBar0.setSelected(false);
                    searchCalendar.setVisibility(android.view.View.GONE);
                } else {
                    timeSpinnerBar0.setSelected(true);
                    searchCalendar.setVisibility(android.view.View.VISIBLE);
                }
            }
        });
    }

    private void initTimeSpinnerBar1() {
        // Initialize UI
        timeSpinnerBar1.setText(0, R.string.time_Hour);
        timeSpinnerBar1.setText(1, "");
        timeSpinnerBar1.setSelected(true);

        // Set Listener
        timeSpinnerBar1.setListener(new TimeSpinnerBar.TimeSpinnerBarListener() {
            @Override
            public void onSpinnerClick() {
                // Same toggle as for the calendar, applied to the hour grid and this bar's
                // selected state.
                if(timeGrid0.isShown()) {
                    timeSpinnerBar1.setSelected(false);
                    timeGrid0.setVisibility(android.view.View.GONE);
                } else {
                    timeSpinnerBar1.setSelected(true);
                    timeGrid0.setVisibility(android.view.View.VISIBLE);
                }
            }
        });
    }

    private void initTimeSpinnerBar2() {
        // Initialize UI
        timeSpinnerBar2.setText(0, R.string.time_Minute);
        timeSpinnerBar2.setText(1, "");
        timeSpinnerBar2.setSelected(true);

        // Set Listener
        timeSpinnerBar2.setListener(new TimeSpinnerBar.TimeSpinnerBarListener() {
            @Override
            public void onSpinnerClick() {
                if(timeGrid1.isShown()) {
                    timeSpinnerBar2.setSelected(false);
                    timeGrid1.setVisibility(android.view.View.GONE);
                } else {
                    timeSpinnerBar2.setSelected(true);
                    timeGrid1.setVisibility(android.view.View.VISIBLE);
                }
            }
        });
    }

    private void initTimeSpinnerBar3() {
        // Initialize UI
        timeSpinnerBar3.setText(0, R.string.time_Second);
        timeSpinnerBar3.setText(1, "");
        timeSpinnerBar3.setSelected(true);

        // Set Listener
        timeSpinnerBar3.setListener(new TimeSpinnerBar.TimeSpinnerBarListener() {
            @Override
            public void onSpinnerClick() {
                if(timeGrid2.isShown()) {
                    timeSpinnerBar3.setSelected(false);
                    timeGrid2.setVisibility(android.view.View.GONE);
                } else {
                    timeSpinnerBar3.setSelected(true);
                    timeGrid2.setVisibility(android.view.View.VISIBLE);
                }
            }
        });
    }

    private void initSearchCalendar() {
        // Set Listener
        searchCalendar.setListener(presenter);
    }

    private void initTimeGrid0() {
        // initialize UI
        timeGrid0.setUIType(TimeGrid.TYPE_UI_24);

        // Set Listener
        timeGrid0.setListener(new TimeGrid.TimeGridListener() {
            @Override
            public void onClick(int hour) {
                // The grid reports the tapped cell's value, and the presenter decides what it
                // enables next.
                presenter.onHourClick(hour);
            }
        });
    }

    private void initTimeGrid1() {
        // initialize UI
        timeGrid1.setUIType(TimeGrid.TYPE_UI_60);

        // Set Listener
        timeGrid1.setListener(new TimeGrid.TimeGridListener() {
            @Override
            public void onClick(int minute) {
                presenter.onMinuteClick(minute);
            }
        });
    }

    private void initTimeGrid2() {
        // initialize UI
        timeGrid2.setUIType(TimeGrid.TYPE_UI_60);

        // Set Listener
        timeGrid2.setListener(new TimeGrid.TimeGridListener() {
            @Override
            public void onClick(int second) {
                presenter.onSecondClick(second);
            }
        });
    }

    private void initDoneButton() {
        // Initialize UI
        doneButton.setText(R.string.word_Next);
        // Pressing the button hands control to the presenter, which can turn the button on or off
        // through setEnabledDoneButton.
        doneButton.setUIType(TextButton.TYPE_UI_DONE);

        // Set Listener
        doneButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                presenter.onDoneClick();
            }
        });
    }

    @Override
    protected void onResume() {
        // The presenter resumes before the scroll view is moved back toward its upper part.
        super.onResume();

        // Presenter onResume
        presenter.onResume();

        // ScrollView Top으로 이동
        scrollView.pageScroll(android.view.View.FOCUS_UP);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Presenter onPause
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Presenter onDestroy
        presenter.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key is handled by the presenter
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            presenter.onBackButtonClick();
            // Returning true consumes the key, so the default handler does not finish the
            // activity; closing is left to the presenter.
            return true;
        }

        // Every other key keeps the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void displayDateText(int year, int month) {
        searchCalendar.setDateText(year, month);
    }

    @Override
    public void displayCleanDayCell(int year, int month) {
        // Turns every day cell of the given year and month off before the presenter enables
        // specific days.
        searchCalendar.setAllDayCell(year, month, false);
    }

    @Override
    public void displayDayCell(final int year, final int month, final short[] enables) {
        // On the main looper the cells update at once; from another thread the update is posted
        // and runs later, so a worker caller cannot assume the calendar is redrawn when this
        // returns. The runnable holds the same array, not a copy.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            searchCalendar.setDayCell(year, month, enables);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    searchCalendar.setDayCell(year, month, enables);
                }
            });
        }
    }

    @Override
    public void displayCleanHourCell() {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            // Sets every hour cell to off, on the main thread when called from elsewhere.
            timeGrid0.setAllCell(false);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    timeGrid0.setAllCell(false);
                }
            });
        }
    }

    @Override
    public void displayHourCell(final short[] enables) {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            // The enables array is handed straight to the grid, so its layout must match the
            // 24-type grid.
            timeGrid0.setCell(enables);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    timeGrid0.setCell(enables);
                }
            });
        }
    }

    @Override
    public void displayCleanMinuteCell() {
        // Runs without a thread check, so the caller must already be on the main thread.
        timeGrid1.setAllCell(false);
    }

    @Override
    public void displayMinuteCell(short[] enables) {
        // Applies the enables array to the minute grid directly, with the same main-thread
        // requirement.
        timeGrid1.setCell(enables);
    }

    @Override
    public void displayCleanSecondCell() {
        timeGrid2.setAllCell(false);
    }

    @Override
    public void displaySecondCell(short[] enables) {
        // Same direct update for the second grid.
        timeGrid2.setCell(enables);
    }

    @Override
    public void setEnabledDoneButton(boolean enable) {
        // The presenter drives this flag from the current selection.
        doneButton.setEnabled(enable);
    }

    @Override
    public void showAdupDialog() {
        // Same main-thread dispatch as the cell updates, so the dialog may appear only after this
        // call returns.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            showAdupDialogRunnable();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAdupDialogRunnable();
                }
            });
        }
    }

    /**
     * Deleting first keeps at most one Adup dialog tracked, so repeated show calls replace the
     * dialog instead of stacking a second one.
     */
    private void showAdupDialogRunnable() {
        // Delete Dialog
        deleteAdupDialog();

        // Create Dialog
        createAdupDialog();
    }

    @Override
    public void hideAdupDialog() {
        // Calls delete directly without moving to the main thread, and does nothing when no dialog
        // exists.
        deleteAdupDialog();
    }

    private void createAdupDialog() {
        // The listener is attached before show so no event from the new dialog can be missed.
        adupDialog = new AdupDialog(this);

        // Set Listener
        adupDialog.setListener(presenter);

        // Show Adup Dialog
        adupDialog.show();
    }

    private void deleteAdupDialog() {
        // The null check makes deletion idempotent, and clearing the listener before dropping the
        // reference stops the old dialog from calling into the presenter after dismiss.
        if(adupDialog != null) {
            // Hide Adup Dialog
            adupDialog.dismiss();

            // Remove Listener
            adupDialog.setListener(null);

            // Delete Adup Dialog
            adupDialog = null;
        }
    }

    @Override
    public void setAdupDialogErrorText(final String errorText) {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            setAdupDialogErrorTextRunnable(errorText);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setAdupDialogErrorTextRunnable(errorText);
                }
            });
        }
    }

    /**
     * A refusal that arrives after the dialog was cancelled makes the dialog again.
     */
    private void setAdupDialogErrorTextRunnable(String errorText) {
        if (adupDialog == null) showAdupDialogRunnable();
        adupDialog.setErrorText(errorText);
    }

    @Override
    public void showLoadingDialog(final long timeout) {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            showLoadingDialogRunnable(timeout);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The timeout is captured as a final copy so the posted runnable uses the
                    // value from this call.
                    showLoadingDialogRunnable(timeout);
                }
            });
        }
    }

    /**
     * As with the Adup dialog, any existing loading dialog is removed before a new one is made, so
     * only one is tracked.
     */
    private void showLoadingDialogRunnable(long timeout) {
        // Delete Dialog
        deleteLoadingDialog();

        // Create Dialog
        createLoadingDialog(timeout);
    }

    @Override
    public void hideLoadingDialog() {
        deleteLoadingDialog();
    }

    private void createLoadingDialog(long timeout) {
        // The timeout goes to the LoadingDialog constructor, and the presenter is registered as
        // its listener before it is shown.
        loadingDialog = new LoadingDialog(this, timeout);

        // Set Listener
        loadingDialog.setListener(presenter);

        // Show Loading Dialog
        loadingDialog.show();
    }

    private void deleteLoadingDialog() {
        // An idempotent delete, matching deleteAdupDialog: dismiss, detach the listener, then drop
        // the reference.
        if(loadingDialog != null) {
            // Hide Loading Dialog
            loadingDialog.dismiss();

            // Remove Listener
            loadingDialog.setListener(null);

            // Delete Loading Dialog
            loadingDialog = null;
        }
    }

    @Override
    public void showAlertDialog(AlertDialogParam alertDialogParam) {
        // Stored at once, even when the dialog itself is only shown later on the main thread.
        this.alertDialogParam = alertDialogParam;

        // Create AlertDialogBuilder
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(alertDialogParam.getTitle());
        alertDialogBuilder.setMessage(alertDialogParam.getMessage());
        // Both buttons share the presenter as their click listener; its DialogInterface onClick
        // receives the button id in its which argument to tell them apart.
        alertDialogBuilder.setPositiveButton(alertDialogParam.getPositiveText(), presenter);
        alertDialogBuilder.setNegativeButton(alertDialogParam.getNegativeText(), presenter);

        // Show Alert Dialog
        if(Looper.myLooper() == Looper.getMainLooper()) {
            // Builder.show creates and shows the dialog in one step, and the returned instance is
            // kept for hideAlertDialog.
            alertDialog = alertDialogBuilder.show();
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Off the main thread, the field is assigned only when this runnable runs, so
                    // until then it still holds the previous dialog or null.
                    alertDialog = alertDialogBuilder.show();
                }
            });
        }
    }

    @Override
    public void hideAlertDialog() {
        if(alertDialog != null) {
            // hide keeps the dialog instance in the field rather than dismissing it, and a later
            // showAlertDialog overwrites it with a fresh one.
            alertDialog.hide();
        }
    }

    @Override
    public AlertDialogParam getAlertDialogParam() {
        // Returns the param from the latest showAlertDialog call, or null if none has been shown.
        return alertDialogParam;
    }
}
