/*
 * Screen where the user picks devices from a checkable list and deletes them, acting as the
 * passive view of a presenter. onCreate inflates the layout, builds the presenter, then the
 * adapter that receives the presenter, wires the action bar and list, and only then calls
 * presenter.onCreate. Lifecycle events, the back key, action bar taps and adapter events are
 * forwarded to the presenter. The presenter drives the screen back through displayItems,
 * displayTitle, displayDeleteButtonEnabled, displayToggleListView and showDeleteDialog.
 */
package com.sylelin.tma.activity.view.device;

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
import com.sylelin.tma.View.Item.Adapter.CheckDeviceAdapter;
import com.sylelin.tma.View.Item.CheckDeviceItem;
import com.sylelin.tma.activity.interfaces.Device.DeviceListDeleteInterface;
import com.sylelin.tma.activity.presenter.Device.DeviceListDeletePresenter;
import com.jungpasa.common.commonVar;

import java.util.ArrayList;

public class DeviceListDeleteActivity extends AppCompatActivity implements DeviceListDeleteInterface.View {
    /**
     * Never assigned anywhere in this class, so initDebugBar always hides the debug bar.
     */
    private boolean showedDebugBar = false;

    private DeviceListDeleteInterface.Presenter presenter = null;
    private RecyclerView.LayoutManager linearLayoutManager = null;
    private ArrayList<CheckDeviceItem> items = null;
    private CheckDeviceAdapter adapter = null;

    private DebugBar debugBar = null;
    private ActionBar actionBar = null;
    private RecyclerView recyclerView = null;
    private TextView noTextView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // loadUI runs first so the view fields are set before the init steps use them.
        loadUI();
        
        presenter = new DeviceListDeletePresenter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        items = new ArrayList<>();

        // Must follow the presenter assignment: the adapter is handed the presenter at
        // construction and would otherwise get null.
        newAdapter();

        initDebugBar();
        initActionbar();
        initRecyclerView();
        
        // Called last so the presenter's first display calls land on views and an adapter that are
        // already set up.
        presenter.onCreate();
    }

    private void loadUI() {
        setContentView(R.layout.activity_device_list_delete);

        debugBar = findViewById(R.id.debugBar);
        actionBar = findViewById(R.id.actionBar);
        recyclerView = findViewById(R.id.recyclerView);

        noTextView = findViewById(R.id.textView_no);
        // Empty-state label; it appears only when displayToggleListView(false) hides the list.
        noTextView.setText(commonVar.getTextByKey(this, R.string.word_NO_DEVICES));
    }

    private void newAdapter() {
        adapter = new CheckDeviceAdapter(this, presenter);
    }

    private void initDebugBar() {
        if (showedDebugBar == false) {
            debugBar.setVisibility(View.GONE);
        }
    }

    private void initActionbar() {
        // Starts with the bare label and no count; displayTitle adds the count later.
        actionBar.setTitle(commonVar.getTextByKey(this, R.string.action_SELECTED));
        actionBar.setRightButton0Visibility(View.GONE);
        actionBar.setRightButton1Visibility(View.GONE);

        actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));

        actionBar.setRightButton2Icon(getResources().getDrawable(R.drawable.ic_action_bar_del_dis));
        // The delete button starts disabled with its greyed icon until the presenter calls
        // displayDeleteButtonEnabled(true).
        actionBar.setRightButton2Enabled(false);

        // Every action bar button click goes to the presenter, which decides what back and delete
        // do.
        actionBar.setListener(presenter);
    }

    private void initRecyclerView() {
        // The adapter starts on an empty list; displayItems swaps in the presenter's list later.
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
            // Back is consumed by returning true, so the default back handling never runs and the
            // presenter decides whether the screen closes.
            case KeyEvent.KEYCODE_BACK:
                presenter.onBackButtonClick();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void displayItems(ArrayList<CheckDeviceItem> items) {
        // Keeps the presenter's list reference rather than a copy, and notifyDataSetChanged
        // redraws every row since no finer change is reported.
        this.items = items;
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void displayTitle(int cnt) {
        String title = commonVar.getTextByKey(this, R.string.action_SELECTED);
        // A zero count shows just the label; for example cnt 3 gives "3 " followed by the label.
        if (cnt != 0) {
            title = cnt + " " + title;
        }
        actionBar.setTitle(title);
    }

    @Override
    public void displayDeleteButtonEnabled(boolean isEnable) {
        actionBar.setRightButton2Enabled(isEnable);
        // State and icon change together so the drawn icon always matches whether the button
        // accepts clicks.
        if (isEnable) {
            actionBar.setRightButton2Icon(getResources().getDrawable(R.drawable.ic_action_bar_del_nor));
        } else {
            actionBar.setRightButton2Icon(getResources().getDrawable(R.drawable.ic_action_bar_del_dis));
        }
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
    public void showDeleteDialog() {
        DeleteDialog deleteDialog = new DeleteDialog(this);
        // The dialog is not kept in a field; its callbacks reach the presenter through this
        // listener.
        deleteDialog.setListener(presenter);
        deleteDialog.show();
    }
}
