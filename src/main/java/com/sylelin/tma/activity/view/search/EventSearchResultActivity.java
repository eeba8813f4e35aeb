/*
 * Shows a list of event items, or a no-result text when there are none, with a Next button that
 * starts disabled until the presenter enables it. onCreate builds the presenter, an empty list and
 * the adapter, inflates the layout, wires the bars, list and button, and then calls
 * presenter.onCreate. The display, show and set methods may be called off the main thread: each
 * compares the current Looper with the main one and either acts at once or posts the same work
 * through runOnUiThread. The presenter listens to the action bar, the adapter, the loading and
 * adup dialogs and both alert buttons, and it reads back the current alert's parameters through
 * getAlertDialogParam.
 */
package com.sylelin.tma.activity.view.search;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.tma.Model.AlertDialogParam;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.ActionBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Button.TextButton;
import com.sylelin.tma.View.Dialog.AdupDialog;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.Item.Adapter.EventAdapter;
import com.sylelin.tma.View.Item.EventItem;
import com.sylelin.tma.activity.interfaces.Search.EventSearchResultInterface;
import com.sylelin.tma.activity.presenter.Search.EventSearchResultPresenter;
import com.jungpasa.common.commonVar;

import java.util.ArrayList;

public class EventSearchResultActivity extends AppCompatActivity implements EventSearchResultInterface.View {

    /**
     * Never set to true in this class, so initDebugBar always hides the debug bar.
     */
    private boolean showedDebugBar;

    private EventSearchResultInterface.Presenter presenter;

    private RecyclerView.LayoutManager linearLayoutManager;
    private ArrayList<EventItem> items;
    private EventAdapter adapter;

    private LoadingDialog loadingDialog;
    /**
     * The parameters of the last alert passed to showAlertDialog; they are kept after the dialog
     * closes and returned by getAlertDialogParam.
     */
    private AlertDialogParam alertDialogParam;
    private AlertDialog alertDialog;
    /**
     * At most one adup dialog is referenced; null means none is up, and
     * setAdupDialogErrorTextRunnable relies on that to rebuild it.
     */
    private AdupDialog adupDialog;

    private DebugBar debugBar;
    private ActionBar actionBar;
    private RecyclerView recyclerView;
    private TextView noTextView;
    private TextButton doneButton;

    /**
     * Gives every field an explicit start value; the real objects are made in onCreate, once
     * setContentView lets views be found.
     */
    public EventSearchResultActivity() {
        super();
        showedDebugBar = false;
        presenter = null;
        linearLayoutManager = null;
        items = null;
        adapter = null;
        loadingDialog = null;
        alertDialogParam = null;
        alertDialog = null;
        adupDialog = null;
        debugBar = null;
        actionBar = null;
        recyclerView = null;
        noTextView = null;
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
        this.presenter = new EventSearchResultPresenter(this);
        this.linearLayoutManager = new LinearLayoutManager(this);
        this.items = new ArrayList<>();
        this.adapter = new EventAdapter(this, this.presenter);
    }

    private void loadUI() {
        this.setContentView(R.layout.activity_event_search_result);
        this.debugBar = (DebugBar) this.findViewById(R.id.debugBar);
        this.actionBar = (ActionBar) this.findViewById(R.id.actionBar);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        this.noTextView = (TextView) this.findViewById(R.id.textView_no);
        // The no-result text is set once here; displayToggleListView only switches which of it and
        // the list is visible.
        this.noTextView.setText(commonVar.getTextByKey(this, R.string.word_NO_RESULT));
        this.doneButton = (TextButton) this.findViewById(R.id.textButton_done);
    }

    private void initUI() {
        this.initDebugBar();
        this.initActionbar();
        this.initRecyclerView();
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
        this.actionBar.setTitle(commonVar.getTextByKey(this, R.string.action_SEARCH_RESULT));
        this.actionBar.setRightButton0Visibility(View.GONE);
        this.actionBar.setRightButton1Visibility(View.GONE);
        this.actionBar.setRightButton2Visibility(View.GONE);
        this.actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));
        this.actionBar.setListener(this.presenter);
    }

    private void initRecyclerView() {
        this.adapter.setItems(this.items);
        this.recyclerView.setLayoutManager(this.linearLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
    }

    private void initDoneButton() {
        // The button starts disabled, and only setEnabledDoneButton changes that, at the
        // presenter's request.
        this.doneButton.setEnabled(false);
        this.doneButton.setText(R.string.word_Next);
        this.doneButton.setUIType(TextButton.TYPE_UI_DONE);
        this.doneButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                EventSearchResultActivity.this.presenter.onDoneClick();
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
    public void displayItems(final ArrayList<EventItem> items) {
        // items is updated at once on the calling thread, while the adapter gets the list only
        // when the posted runnable runs, so for that moment the two can refer to different lists.
        this.items = items;
        // This checks the thread and posts to the main thread when needed, as RecyclerView changes,
        // the adapter's list among them, must happen there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.adapter.setItems(items);
            this.adapter.notifyDataSetChanged();
        }
        else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventSearchResultActivity.this.adapter.setItems(items);
                    EventSearchResultActivity.this.adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void displayToggleListView(boolean isList) {
        // Exactly one of the no-result text and the list ends up visible; the same branch runs
        // either directly on the main thread or inside the posted runnable.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (isList) {
                this.noTextView.setVisibility(View.GONE);
                this.recyclerView.setVisibility(View.VISIBLE);
            }
            else {
                this.noTextView.setVisibility(View.VISIBLE);
                this.recyclerView.setVisibility(View.GONE);
            }
        }
        else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isList) {
                        EventSearchResultActivity.this.noTextView.setVisibility(View.GONE);
                        EventSearchResultActivity.this.recyclerView.setVisibility(View.VISIBLE);
                    }
                    else {
                        EventSearchResultActivity.this.noTextView.setVisibility(View.VISIBLE);
                        EventSearchResultActivity.this.recyclerView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void setEnabledDoneButton(boolean isEnabled) {
        // true enables Next and false disables it, on the main thread in both branches.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.doneButton.setEnabled(isEnabled);
        }
        else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventSearchResultActivity.this.doneButton.setEnabled(isEnabled);
                }
            });
        }
    }

    @Override
    public void showAdupDialog() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The show always goes through showAdupDialogRunnable, which first dismisses any
            // current adup dialog, so repeated calls leave exactly one on screen.
            this.showAdupDialogRunnable();
        }
        else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventSearchResultActivity.this.showAdupDialogRunnable();
                }
            });
        }
    }

    private void showAdupDialogRunnable() {
        this.deleteAdupDialog();
        this.createAdupDialog();
    }

    @Override
    public void hideAdupDialog() {
        this.deleteAdupDialog();
    }

    private void createAdupDialog() {
        this.adupDialog = new AdupDialog(this);
        this.adupDialog.setListener(this.presenter);
        this.adupDialog.show();
    }

    /**
     * Clearing the listener after dismiss stops the old dialog from reaching the presenter, and
     * the null field tells the next show or error call that none is up.
     */
    private void deleteAdupDialog() {
        if (this.adupDialog != null) {
            this.adupDialog.dismiss();
            this.adupDialog.setListener(null);
            this.adupDialog = null;
        }
    }

    @Override
    public void setAdupDialogErrorText(final String errorText) {
        // Posted like the show methods, because setting the text, and possibly rebuilding the
        // dialog, must happen on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.setAdupDialogErrorTextRunnable(errorText);
        }
        else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventSearchResultActivity.this.setAdupDialogErrorTextRunnable(errorText);
                }
            });
        }
    }

    /**
     * A refusal that arrives after the dialog was cancelled makes the dialog again.
     */
    private void setAdupDialogErrorTextRunnable(String errorText) {
        if (this.adupDialog == null) this.showAdupDialogRunnable();
        // After the line above adupDialog is never null here, so the error text always has a
        // dialog to go on.
        this.adupDialog.setErrorText(errorText);
    }

    @Override
    public void showLoadingDialog(final long timeout) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Runs showLoadingDialogRunnable on the main thread, which dismisses any current
            // loading dialog before making a new one, so only the newest timeout is in effect.
            this.showLoadingDialogRunnable(timeout);
        }
        else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventSearchResultActivity.this.showLoadingDialogRunnable(timeout);
                }
            });
        }
    }

    private void showLoadingDialogRunnable(long timeout) {
        this.deleteLoadingDialog();
        this.createLoadingDialog(timeout);
    }

    @Override
    public void hideLoadingDialog() {
        this.deleteLoadingDialog();
    }

    private void createLoadingDialog(long timeout) {
        this.loadingDialog = new LoadingDialog(this, timeout);
        this.loadingDialog.setListener(this.presenter);
        this.loadingDialog.show();
    }

    private void deleteLoadingDialog() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            // The listener is detached so the dismissed dialog no longer reaches the presenter.
            this.loadingDialog.setListener(null);
            this.loadingDialog = null;
        }
    }

    @Override
    public void showAlertDialog(AlertDialogParam alertDialogParam) {
        // The parameters are stored at once on the calling thread, so getAlertDialogParam already
        // returns them while a posted show is still pending.
        this.alertDialogParam = alertDialogParam;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(alertDialogParam.getTitle());
        builder.setMessage(alertDialogParam.getMessage());
        // The presenter handles both buttons and can call getAlertDialogParam to tell which alert
        // the click answers.
        builder.setPositiveButton(alertDialogParam.getPositiveText(), this.presenter);
        builder.setNegativeButton(alertDialogParam.getNegativeText(), this.presenter);

        // When the show is posted, alertDialog keeps its earlier value, null or the last dialog,
        // until the runnable runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.alertDialog = builder.show();
        }
        else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventSearchResultActivity.this.alertDialog = builder.show();
                }
            });
        }
    }

    @Override
    public void hideAlertDialog() {
        if (this.alertDialog != null) {
            // hide keeps the dialog object, and neither this field nor alertDialogParam is
            // cleared, so later calls act on the same last-shown dialog.
            this.alertDialog.hide();
        }
    }

    @Override
    public AlertDialogParam getAlertDialogParam() {
        // Returns null until showAlertDialog is first called, then the last parameters given, even
        // after hideAlertDialog.
        return this.alertDialogParam;
    }
}
