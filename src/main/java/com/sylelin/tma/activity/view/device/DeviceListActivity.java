/*
 * Shows the saved devices in a RecyclerView, or a "no devices" message when the list is empty, and
 * routes item, action bar, dialog and back-key events to a DeviceListInterface.Presenter. The
 * presenter pushes new rows through displayItems and switches between list and message through
 * displayToggleListView. The intent extras HAS_BACK and IS_FIRST change the action bar and startup
 * behaviour. On a first launch, for brands that use a startup view, the stored selected device
 * index and view type are handed to the presenter. onDestroy dismisses any add-device or
 * device-function dialog still showing and hides the alert before the presenter is torn down.
 */
package com.sylelin.tma.activity.view.device;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.tma.Model.Brand.BrandManager;
import com.sylelin.tma.Model.Preference.XMobilePreferences;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.ActionBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Dialog.AddDeviceDialog;
import com.sylelin.tma.View.Dialog.DeviceFunctionDialog;
import com.sylelin.tma.View.Item.Adapter.CheckDeviceAdapter;
import com.sylelin.tma.View.Item.CheckDeviceItem;
import com.sylelin.tma.activity.interfaces.Device.DeviceListInterface;
import com.sylelin.tma.activity.presenter.Device.DeviceListPresenter;
import com.jungpasa.common.commonVar;

import java.util.ArrayList;

public class DeviceListActivity extends AppCompatActivity implements DeviceListInterface.View {
    // 0. Variables
    private boolean showedDebugBar = false;

    /**
     * Boxed Booleans that stay null until onCreate reads the intent extras; testing them any
     * earlier would throw on unboxing.
     */
    private Boolean _is_first;
    private Boolean _has_back;

    // 0-1. Presenter
    private DeviceListInterface.Presenter presenter = null;

    // 0-2. Layout Manager
    private RecyclerView.LayoutManager linearLayoutManager = null;

    // 0-3. Adapter
    private ArrayList<CheckDeviceItem> items = null;
    /**
     * Built with the presenter, so row events go straight to it.
     */
    private CheckDeviceAdapter adapter = null;

    // 0-4. Dialog
    private AddDeviceDialog addDeviceDialog = null;
    private DeviceFunctionDialog deviceFunctionDialog = null;

    /**
     * The last dialog from showAlertDialog. When that call comes from a background thread, the
     * field is set only once the posted runnable has run.
     */
    private AlertDialog alertDialog = null;

    // 0-5. Views
    private DebugBar debugBar = null;

    private ActionBar actionBar = null;

    private RecyclerView recyclerView = null;
    private TextView noTextView = null;

    // 1. Lifecycles
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are bound first; the presenter is created next, and the adapter after it, since
        // newAdapter hands the presenter to the adapter.
        loadUI();

        // init member
        presenter = new DeviceListPresenter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        items = new ArrayList<>();
        newAdapter();

        // Both extras default to false when absent. They must be read before initActionbar, which
        // tests _has_back.
        _has_back = getIntent().getBooleanExtra("HAS_BACK", false);
        _is_first = getIntent().getBooleanExtra("IS_FIRST", false);

        // initUI
        initDebugBar();
        initActionbar();
        initRecyclerView();
        // Runs after initActionbar, so for brands with the flag set its title replaces the devices
        // title.
        initOem();

        // onCreate
        presenter.onCreate();

        // Runs after presenter.onCreate and only on a first launch. The flag is cleared once
        // handled, even when the brand does not use a startup view.
        if (_is_first) {
            if (BrandManager.getInstance().shouldUseStartupView()) {
                XMobilePreferences pref = XMobilePreferences.getInstance();
                int index = pref.getSelectDeviceIndex(this);
                int viewtype = pref.getSelectDeviceViewtype(this);
                presenter.firstViewSetting(index, viewtype);
            }
            _is_first = false;
        }
    }

    // 2. Init
    private void loadUI() {
        setContentView(R.layout.activity_device_list);

        debugBar = findViewById(R.id.debugBar);

        actionBar = findViewById(R.id.actionBar);

        recyclerView = findViewById(R.id.recyclerView);
        noTextView = findViewById(R.id.textView_no);
        // The empty-list text is set once here; later code only changes its visibility.
        noTextView.setText(commonVar.getTextByKey(this, R.string.word_NO_DEVICES));
    }

    private void newAdapter() {
        adapter = new CheckDeviceAdapter(this, presenter);
    }

    private void initDebugBar() {
        if (!showedDebugBar) { // default
            debugBar.setVisibility(View.GONE);
        }
    }

    private void initActionbar() {
        actionBar.setTitle(commonVar.getTextByKey(this, R.string.action_DEVICES));
        actionBar.setRightButton0Visibility(View.GONE);
        actionBar.setRightButton1Visibility(View.GONE);
        actionBar.setRightButton2Icon(getResources().getDrawable(R.drawable.ic_action_bar_add_nor));
        
        // When a back route exists, the left button shows a back arrow and the add button is
        // hidden. Otherwise the left button shows a "more" icon and the add button is not hidden
        // here.
        if (_has_back) {
            actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));
            actionBar.setRightButton2Visibility(View.GONE);
        } else {
            actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_more_nor));
        }
        
        actionBar.setListener(presenter);
    }

    private void initRecyclerView() {
        // The adapter starts with an empty list until the presenter supplies rows through
        // displayItems.
        adapter.setItems(items);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initOem() {
        if (BrandManager.getInstance().shouldSetOemWatchVideoString()) {
            actionBar.setTitle(getResources().getString(R.string.oem_watch_video));
        }
    }

    // 3. Override
    @Override
    protected void onResume() {
        super.onResume();

        presenter.onResume();

        // Both extras are read again from the launching intent on every resume.
        _has_back = getIntent().getBooleanExtra("HAS_BACK", false);
        _is_first = getIntent().getBooleanExtra("IS_FIRST", false);
    }

    @Override
    protected void onPause() {
        super.onPause();

        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dialogs still showing are dismissed so none outlives the activity's window, and the
        // add-device and device-function references are cleared.
        if (deviceFunctionDialog != null && deviceFunctionDialog.isShowing()) {
            deviceFunctionDialog.dismiss();
            deviceFunctionDialog = null;
        }

        if (addDeviceDialog != null && addDeviceDialog.isShowing()) {
            addDeviceDialog.dismiss();
            addDeviceDialog = null;
        }
        
        hideAlertDialog();

        presenter.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.onBackButtonClick();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // 4. Public Method
    // 4-1. View.
    @Override
    public void displayItems(ArrayList<CheckDeviceItem> items) {
        // The field and the adapter both take the new list, and notifyDataSetChanged redraws every
        // row, not just the changed ones.
        this.items = items;

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void displayToggleListView(boolean show) {
        // Exactly one of the list and the "no devices" message is visible at a time.
        if (show) {
            noTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            noTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDeviceFunctionDialog() {
        // Each call builds a fresh dialog and overwrites the reference; its events go to the
        // presenter.
        deviceFunctionDialog = new DeviceFunctionDialog(this);
        deviceFunctionDialog.setListener(presenter);
        deviceFunctionDialog.show();
    }

    @Override
    public void showAddDeviceDialog() {
        addDeviceDialog = new AddDeviceDialog(this);
        addDeviceDialog.setListener(presenter);
        addDeviceDialog.show();
    }
    
    @Override
    public void showAlertDialog(String title, String content, String positive, String negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(content);
        // Null listeners mean both buttons only close the dialog and report nothing back.
        builder.setPositiveButton(positive, null);
        builder.setNegativeButton(negative, null);

        // builder.show must run on the main thread. From any other thread the call is posted with
        // runOnUiThread, so this method can return before alertDialog is set.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            alertDialog = builder.show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alertDialog = builder.show();
                }
            });
        }
    }

    @Override
    public void hideAlertDialog() {
        // Hides the last alert if one exists; the field keeps its reference.
        if(alertDialog != null){
            alertDialog.hide();
        }
    }
}
