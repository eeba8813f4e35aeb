/*
 * Selection screen for deleting notifications, acting as the view of a presenter. onCreate
 * inflates the layout, builds the presenter, then an adapter that receives it, configures the
 * debug bar, action bar and list, and calls presenter.onCreate last. Lifecycle events, the back
 * key and action bar taps are forwarded to the presenter. The presenter updates the title count,
 * the delete button state and the list through the display methods. Before deletion it opens a
 * dialog that offers two notification-specific texts.
 */
package com.sylelin.tma.activity.view.notification;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.ActionBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Dialog.DeleteDialog;
import com.sylelin.tma.View.Item.Adapter.NotificationAdapter;
import com.sylelin.tma.View.Item.NotificationItem;
import com.sylelin.tma.activity.interfaces.Notification.NotificationDeleteInterface;
import com.sylelin.tma.activity.presenter.Notification.NotificationDeletePresenter;
import com.jungpasa.common.commonVar;

import java.util.ArrayList;

public class NotificationDeleteActivity extends AppCompatActivity implements NotificationDeleteInterface.View {
    /**
     * Never assigned in this class, so the debug bar is always hidden.
     */
    private boolean showedDebugBar = false;

    private NotificationDeleteInterface.Presenter presenter = null;
    private RecyclerView.LayoutManager linearLayoutManager = null;
    private ArrayList<NotificationItem> items = null;
    private NotificationAdapter adapter = null;

    private DebugBar debugBar = null;
    private ActionBar actionBar = null;
    private RecyclerView recyclerView = null;
    private TextView noTextView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Views are looked up first so the init steps below can use them.
        loadUI();

        presenter = new NotificationDeletePresenter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        items = new ArrayList<>();

        // Must follow the presenter assignment, since the adapter is handed the presenter.
        newAdapter();

        initDebugBar();
        initActionbar();
        initRecyclerView();

        // Called last so the presenter's first display calls reach a fully set-up screen.
        presenter.onCreate();
    }

    private void loadUI() {
        setContentView(R.layout.activity_notification_delete);

        debugBar = findViewById(R.id.debugBar);
        actionBar = findViewById(R.id.actionBar);
        recyclerView = findViewById(R.id.recyclerView);
        // No text is set on the empty label here, so it shows whatever the layout gives it.
        noTextView = findViewById(R.id.textView_no);        
    }

    private void newAdapter() {
        adapter = new NotificationAdapter(this, presenter);
    }

    private void initDebugBar() {
        if (showedDebugBar == false) {
            debugBar.setVisibility(View.GONE);
        }
    }

    private void initActionbar() {
        actionBar.setTitle(commonVar.getTextByKey(this, R.string.action_SELECTED));
        actionBar.setRightButton0Visibility(View.GONE);
        actionBar.setRightButton1Visibility(View.GONE);

        actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));

        actionBar.setRightButton2Icon(getResources().getDrawable(R.drawable.ic_action_bar_del_dis));
        // The delete button starts disabled with its greyed icon until
        // displayDeleteButtonEnabled(true).
        actionBar.setRightButton2Enabled(false);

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
    public void displayTitle(int cnt) {
        String title = commonVar.getTextByKey(this, R.string.action_SELECTED);
        // A zero count shows just the label; for example cnt 5 gives "5 " followed by the label.
        if (cnt != 0) {
            title = cnt + " " + title;
        }
        actionBar.setTitle(title);
    }

    @Override
    public void displayDeleteButtonEnabled(boolean isEnable) {
        // State and icon change together so the icon always matches whether clicks are accepted.
        actionBar.setRightButton2Enabled(isEnable);
        if (isEnable) {
            actionBar.setRightButton2Icon(getResources().getDrawable(R.drawable.ic_action_bar_del_nor));
        } else {
            actionBar.setRightButton2Icon(getResources().getDrawable(R.drawable.ic_action_bar_del_dis));
        }
    }

    @Override
    public void showDeleteDialog() {
        DeleteDialog deleteDialog = new DeleteDialog(this);
        // The dialog is not kept in a field; its callbacks go to the presenter.
        deleteDialog.setListener(presenter);
        String allText = commonVar.getTextByKey(this, R.string.popup_delete_All_Notification);
        String selectText = commonVar.getTextByKey(this, R.string.popup_delete_Select_Notification);
        // setText0 gets the all-notifications text and setText1 the selected-notifications text.
        deleteDialog.setText0(allText);
        deleteDialog.setText1(selectText);
        deleteDialog.show();
    }
}
