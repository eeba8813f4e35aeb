/*
 * Shows a list of switch-device items under a notification-setting title, or a text view in its
 * place when there are none, and hands every user action to a presenter. onCreate builds the
 * presenter, the layout manager, an empty item list and the adapter, then inflates the layout,
 * wires the bars and the list, and only then calls presenter.onCreate. After that the presenter
 * drives the screen through the View methods: displayItems, displayToggleListView, and the loading
 * and alert dialogs. Lifecycle calls and the back key are passed on to the presenter, which also
 * listens to the action bar, the adapter and the loading dialog.
 */
package com.sylelin.tma.activity.view.notification;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.ActionBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Dialog.LoadingDialog;
import com.sylelin.tma.View.Item.Adapter.SwitchDeviceAdapter;
import com.sylelin.tma.View.Item.SwitchDeviceItem;
import com.sylelin.tma.activity.interfaces.Notification.NotificationRegisterInterface;
import com.sylelin.tma.activity.presenter.Notification.NotificationRegisterPresenter;
import com.jungpasa.common.commonVar;

import java.util.ArrayList;

public class NotificationRegisterActivity extends AppCompatActivity implements NotificationRegisterInterface.View {

    /**
     * Never set to true in this class, so initDebugBar always hides the debug bar.
     */
    private boolean showedDebugBar;

    private NotificationRegisterInterface.Presenter presenter;

    private RecyclerView.LayoutManager linearLayoutManager;
    private ArrayList<SwitchDeviceItem> items;
    private SwitchDeviceAdapter adapter;

    private LoadingDialog loadingDialog;
    private AlertDialog alertDialog;

    private DebugBar debugBar;
    private ActionBar actionBar;
    private RecyclerView recyclerView;
    private TextView noTextView;

    /**
     * Gives every field an explicit start value; the real objects are made in onCreate, because
     * views can be found only after setContentView has run.
     */
    public NotificationRegisterActivity() {
        super();
        showedDebugBar = false;
        presenter = null;
        linearLayoutManager = null;
        items = null;
        adapter = null;
        loadingDialog = null;
        alertDialog = null;
        debugBar = null;
        actionBar = null;
        recyclerView = null;
        noTextView = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the adapter and action bar need the presenter from initMember, initUI
        // needs the views found by loadUI, and presenter.onCreate comes last so anything it
        // displays lands on views that are already wired.
        this.initMember();
        this.loadUI();
        this.initUI();
        this.presenter.onCreate();
    }

    private void initMember() {
        this.presenter = new NotificationRegisterPresenter(this);
        this.linearLayoutManager = new LinearLayoutManager(this);
        this.items = new ArrayList<>();
        // The adapter is given the presenter, so taps on list items go to it and not to this
        // activity.
        this.adapter = new SwitchDeviceAdapter(this, this.presenter);
    }

    private void loadUI() {
        this.setContentView(R.layout.activity_notification_register);
        this.debugBar = (DebugBar) this.findViewById(R.id.debugBar);
        this.actionBar = (ActionBar) this.findViewById(R.id.actionBar);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        this.noTextView = (TextView) this.findViewById(R.id.textView_no);
    }

    private void initUI() {
        this.initDebugBar();
        this.initActionbar();
        this.initRecyclerView();
    }

    private void initDebugBar() {
        if (!this.showedDebugBar) {
            this.debugBar.setVisibility(View.GONE);
        }
    }

    private void initActionbar() {
        this.actionBar.setTitle(commonVar.getTextByKey(this, R.string.action_NOTIFICATION_SETTING));
        this.actionBar.setRightButton0Visibility(View.GONE);
        this.actionBar.setRightButton1Visibility(View.GONE);
        this.actionBar.setRightButton2Visibility(View.GONE);
        this.actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));
        // The presenter handles the action bar's buttons, including the left back button whose
        // icon is set just above.
        this.actionBar.setListener(this.presenter);
    }

    private void initRecyclerView() {
        // The adapter starts with the same empty list that items holds; displayItems later points
        // both at the presenter's list.
        this.adapter.setItems(this.items);
        this.recyclerView.setLayoutManager(this.linearLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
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

    /**
     * This may be called from a worker thread. The list swap and the redraw always run on the
     * main thread.
     */
    @Override
    public void displayItems(final ArrayList<SwitchDeviceItem> items) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.items = items;
            this.adapter.setItems(items);
            this.adapter.notifyDataSetChanged();
        }
        else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NotificationRegisterActivity.this.items = items;
                    NotificationRegisterActivity.this.adapter.setItems(items);
                    NotificationRegisterActivity.this.adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void displayToggleListView(boolean isList) {
        if (isList) {
            this.noTextView.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
        }
        else {
            this.noTextView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingDialog(long timeout) {
        // Dismissing any current loading dialog first keeps at most one on screen, so a second
        // call with a new timeout replaces the first dialog.
        this.deleteLoadingDialog();
        this.createLoadingDialog(timeout);
    }

    @Override
    public void hideLoadingDialog() {
        this.deleteLoadingDialog();
    }

    private void createLoadingDialog(long timeout) {
        this.loadingDialog = new LoadingDialog(this, timeout);
        // The presenter is the dialog's listener, so events from the dialog go to it.
        this.loadingDialog.setListener(this.presenter);
        this.loadingDialog.show();
    }

    private void deleteLoadingDialog() {
        // Null means no dialog is up, so after the first call further calls do nothing.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    @Override
    public void showAlertDialog(String title, String message, String positiveText, String negativeText) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // With a null listener a button press only closes the dialog; no callback reaches the
        // presenter.
        builder.setPositiveButton(positiveText, null);
        builder.setNegativeButton(negativeText, null);

        // The builder is prepared on the calling thread, but show must run on the main thread;
        // when the show is posted, alertDialog keeps its earlier value, null or the last dialog,
        // until the runnable runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.alertDialog = builder.show();
        }
        else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NotificationRegisterActivity.this.alertDialog = builder.show();
                }
            });
        }
    }

    @Override
    public void hideAlertDialog() {
        // hide keeps the dialog object and the field is not cleared, so later calls act on the
        // same last-shown dialog.
        if (this.alertDialog != null) {
            this.alertDialog.hide();
        }
    }
}
