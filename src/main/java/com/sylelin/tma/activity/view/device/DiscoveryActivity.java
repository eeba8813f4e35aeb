/*
 * Screen that lists discovered devices with checkboxes and an Add button, acting as the view half
 * of a presenter. onCreate first builds members (the presenter, then an adapter that receives it),
 * then inflates and configures the views, and calls presenter.onCreate last. Unlike the delete
 * screens, displayItems, displayToggleListView and setEnabledDoneButton may be called from any
 * thread. Each checks whether it runs on the main looper and either acts at once or posts the same
 * work through runOnUiThread. Action bar taps, the back key and the Add button all go to the
 * presenter.
 */
package com.sylelin.tma.activity.view.device;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.ActionBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Button.TextButton;
import com.sylelin.tma.View.Item.Adapter.CheckDeviceAdapter;
import com.sylelin.tma.View.Item.CheckDeviceItem;
import com.sylelin.tma.activity.interfaces.Device.DiscoveryInterface;
import com.sylelin.tma.activity.presenter.Device.DiscoveryPresenter;
import com.jungpasa.common.commonVar;

import java.util.ArrayList;

public class DiscoveryActivity extends AppCompatActivity implements DiscoveryInterface.View {
    /**
     * Never assigned in this class, so the debug bar is always hidden.
     */
    private boolean showedDebugBar = false;

    private DiscoveryInterface.Presenter presenter = null;
    private RecyclerView.LayoutManager linearLayoutManager = null;
    private ArrayList<CheckDeviceItem> items = null;
    private CheckDeviceAdapter adapter = null;

    private DebugBar debugBar = null;
    private ActionBar actionBar = null;
    private RecyclerView recyclerView = null;
    private TextView noTextView = null;
    private TextButton doneButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Members come before the views; the adapter needs no view yet because it is only attached
        // in initRecyclerView.
        initMember();
        loadUI();
        initUI();
        
        // Last, so any display call the presenter makes finds every view and the adapter ready.
        presenter.onCreate();
    }

    private void initMember() {
        presenter = new DiscoveryPresenter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        items = new ArrayList<>();
        // Must follow the presenter assignment, since the adapter keeps the presenter it is given.
        newAdapter();
    }

    private void newAdapter() {
        adapter = new CheckDeviceAdapter(this, presenter);
    }

    private void loadUI() {
        setContentView(R.layout.activity_discovery);

        debugBar = findViewById(R.id.debugBar);
        actionBar = findViewById(R.id.actionBar);
        recyclerView = findViewById(R.id.recyclerView);
        noTextView = findViewById(R.id.textView_no);
        noTextView.setText(commonVar.getTextByKey(this, R.string.word_NO_DEVICES));
        doneButton = findViewById(R.id.textButton_done);
    }

    private void initUI() {
        initDebugBar();
        initActionbar();
        initRecyclerView();
        initDoneButton();
    }

    private void initDebugBar() {
        if (showedDebugBar == false) {
            debugBar.setVisibility(View.GONE);
        }
    }

    private void initActionbar() {
        actionBar.setTitle(commonVar.getTextByKey(this, R.string.action_DISCOVERY));
        actionBar.setRightButton0Visibility(View.GONE);
        actionBar.setRightButton1Visibility(View.GONE);
        // Right button 2 is the only right button kept, shown with the refresh icon; its clicks
        // reach the presenter through setListener.
        actionBar.setRightButton2Visibility(View.VISIBLE);

        actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));
        actionBar.setRightButton2Icon(getResources().getDrawable(R.drawable.ic_action_bar_refresh_nor));

        actionBar.setListener(presenter);
    }

    private void initRecyclerView() {
        adapter.setItems(items);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initDoneButton() {
        doneButton.setText(R.string.word_Add);
        doneButton.setUIType(TextButton.TYPE_UI_DONE);
        // Add starts disabled and is turned on only by setEnabledDoneButton from the presenter.
        doneButton.setEnabled(false);

        // The click is only forwarded; the activity never reads the selection itself, so the
        // presenter owns what gets added.
        doneButton.setListener(new TextButton.TextButtonListener() {
            @Override
            public void onClick(View view) {
                presenter.onDoneClick();
            }
        });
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
                // Returning true skips the default back handling, leaving the presenter to decide
                // whether the screen closes.
                presenter.onBackButtonClick();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The item list is swapped and notified on the main thread. Touching the adapter from a
     * background thread would touch RecyclerView off the UI thread.
     */
    @Override
    public void displayItems(final ArrayList<CheckDeviceItem> items) {
        // On the main thread the swap runs at once; otherwise it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.items = items;
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Qualified with the outer class because inside the Runnable the bare name
                    // items is the captured parameter, not the field.
                    DiscoveryActivity.this.items = items;
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void displayToggleListView(final boolean isList) {
        // Same thread check as displayItems; isList is final so the posted Runnable can capture
        // it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            displayToggleListViewRunnable(isList);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    displayToggleListViewRunnable(isList);
                }
            });
        }
    }

    /**
     * Does the actual visibility swap and must run on the main thread, which both paths in
     * displayToggleListView ensure.
     */
    private void displayToggleListViewRunnable(boolean isList) {
        if (isList) {
            noTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            noTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setEnabledDoneButton(final boolean isEnabled) {
        // Posted when off the main thread because a button may only be changed on the UI thread;
        // isEnabled is final for the Runnable.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doneButton.setEnabled(isEnabled);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doneButton.setEnabled(isEnabled);
                }
            });
        }
    }
}
