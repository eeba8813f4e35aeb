/*
 * Notification list screen acting as the view of a presenter, also owning a loading dialog and an
 * alert dialog. Setup order is members, layout, views, then presenter.onCreate, so the presenter's
 * first calls find everything wired. At most one loading dialog is tracked: showLoadingDialog
 * dismisses the current one before creating the next, and hideLoadingDialog only dismisses. The
 * alert dialog may be requested from any thread; its builder is filled on the calling thread but
 * shown on the main thread. The presenter listens to the action bar, the adapter, the loading
 * dialog and the function dialog.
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
import com.sylelin.tma.View.Dialog.NotificationFunctionDialog;
import com.sylelin.tma.View.Item.Adapter.NotificationAdapter;
import com.sylelin.tma.View.Item.NotificationItem;
import com.sylelin.tma.activity.interfaces.Notification.NotificationInterface;
import com.sylelin.tma.activity.presenter.Notification.NotificationPresenter;
import com.jungpasa.common.commonVar;

import java.util.ArrayList;

public class NotificationActivity extends AppCompatActivity implements NotificationInterface.View {
    /**
     * Never assigned in this class, so the debug bar is always hidden.
     */
    private boolean showedDebugBar = false;

    private NotificationInterface.Presenter presenter = null;
    private RecyclerView.LayoutManager linearLayoutManager = null;
    private ArrayList<NotificationItem> items = null;
    private NotificationAdapter adapter = null;
    /**
     * Null whenever no loading dialog is open; deleteLoadingDialog resets it after dismissing.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * Holds the last alert shown so hideAlertDialog can reach it; each showAlertDialog overwrites
     * it.
     */
    private AlertDialog alertDialog = null;

    private DebugBar debugBar = null;
    private ActionBar actionBar = null;
    private RecyclerView recyclerView = null;
    private TextView noTextView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initMember();
        loadUI();
        initUI();

        presenter.onCreate();
    }

    private void initMember() {
        presenter = new NotificationPresenter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        items = new ArrayList<>();
        // Built after the presenter because the adapter is handed the presenter at construction.
        adapter = new NotificationAdapter(this, presenter);
    }

    private void loadUI() {
        setContentView(R.layout.activity_notification);

        debugBar = findViewById(R.id.debugBar);
        actionBar = findViewById(R.id.actionBar);
        recyclerView = findViewById(R.id.recyclerView);
        noTextView = findViewById(R.id.textView_no);
        noTextView.setText(commonVar.getTextByKey(this, R.string.word_NO_NOTIFICATIONS));
    }

    private void initUI() {
        initDebugBar();
        initActionbar();
        initRecyclerView();
    }

    private void initDebugBar() {
        if (showedDebugBar == false) {
            debugBar.setVisibility(View.GONE);
        }
    }

    private void initActionbar() {
        actionBar.setTitle(commonVar.getTextByKey(this, R.string.action_NOTIFICATION));
        // The left button uses the more icon instead of back, and only right button 0 is hidden
        // here.
        actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_more_nor));
        actionBar.setRightButton1Icon(getResources().getDrawable(R.drawable.ic_action_bar_refresh_nor));
        actionBar.setRightButton2Icon(getResources().getDrawable(R.drawable.ic_action_bar_setting_nor));
        actionBar.setRightButton0Visibility(View.GONE);        
        // All action bar clicks go to the presenter.
        actionBar.setListener(presenter);
    }

    private void initRecyclerView() {
        adapter.setItems(items);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);        
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true skips the default back handling; the presenter decides whether
                // the screen closes.
                presenter.onBackButtonClick();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void displayItems(ArrayList<NotificationItem> items) {
        // Keeps the presenter's list reference, and notifyDataSetChanged redraws every row.
        this.items = items;
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void displayToggleListView(boolean isList) {
        if (isList) {
            noTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            noTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNotificationFunctionDialog(int functionType) {
        // A new dialog per call; functionType is passed through unchanged and the chosen function
        // comes back through the presenter listener.
        NotificationFunctionDialog notificationFunctionDialog = new NotificationFunctionDialog(this);
        notificationFunctionDialog.setListener(presenter);
        notificationFunctionDialog.setFunctionType(functionType);
        notificationFunctionDialog.show();
    }

    @Override
    public void showLoadingDialog(long timeout) {
        // Dismissing first means a second showLoadingDialog replaces the open dialog instead of
        // stacking another on top.
        deleteLoadingDialog();
        createLoadingDialog(timeout);
    }

    @Override
    public void hideLoadingDialog() {
        // Does nothing when no loading dialog is open.
        deleteLoadingDialog();
    }

    /**
     * timeout (ms) is passed to the dialog as is; the presenter also listens to the dialog through
     * setListener.
     */
    private void createLoadingDialog(long timeout) {
        loadingDialog = new LoadingDialog(this, timeout);
        // The presenter is registered as the dialog's listener, so the dialog's callbacks go to
        // it.
        loadingDialog.setListener(presenter);
        loadingDialog.show();
    }

    private void deleteLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field makes a repeated dismiss a no-op.
            loadingDialog = null;
        }
    }

    @Override
    public void showAlertDialog(final String title, final String message, final String positiveText, final String negativeText) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // With null listeners either button just closes the dialog and no callback reaches the
        // presenter.
        builder.setPositiveButton(positiveText, null);
        builder.setNegativeButton(negativeText, null);

        // Only show() needs the main thread; builder setup above runs on whichever thread called
        // this.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            alertDialog = builder.show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The field is assigned inside the Runnable, so until it runs hideAlertDialog
                    // still sees the previous dialog or null.
                    alertDialog = builder.show();
                }
            });
        }
    }

    @Override
    public void hideAlertDialog() {
        if (alertDialog != null) {
            // hide() makes the dialog invisible without dismissing it, and the field keeps the
            // reference.
            alertDialog.hide();
        }
    }
}
