/*
 * Screen that lists text items supplied by its presenter in a vertical RecyclerView, titled from a
 * string resource, with a back button as the only action bar control. Setup order is fixed: views,
 * presenter, layout manager, empty list, adapter, bar configuration, list binding, then
 * presenter.onCreate. Rows arrive later through displayItems, which replaces the bound list and
 * refreshes the adapter. Lifecycle callbacks and the back key are passed straight to the
 * presenter.
 */
package com.sylelin.tma.activity.view.setup;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.ActionBar;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Item.Adapter.TextAdapter;
import com.sylelin.tma.View.Item.TextItem;
import com.sylelin.tma.activity.interfaces.Setup.NotificationMaxInterface;
import com.sylelin.tma.activity.presenter.Setup.NotificationMaxPresenter;
import com.jungpasa.common.commonVar;

import java.util.ArrayList;

/**
 * Notification 맥스
 * */

public class NotificationMaxActivity extends AppCompatActivity implements NotificationMaxInterface.View {

    /* ======================== member variable ========================= */

    /* user interface variable. */
    private boolean                             showedDebugBar            = false;                                     // DebugBar 사용여부에 따라 디버깅 표시여부 나타내줌.

    private NotificationMaxInterface.Presenter  presenter                 = null;                                      // 작업 요청용 인터페이스

    private RecyclerView.LayoutManager          linearLayoutManager       = null;                                     // RecyclerView 사용을 위한 layoutManager

    /**
     * Empty until the presenter calls displayItems; that method keeps the caller's list reference
     * rather than copying its contents.
     */
    private ArrayList<TextItem>                 items                     = null;                                     // 아이템들
    private TextAdapter                         adapter                   = null;                                     // 어댑터

    private DebugBar                            debugBar                  = null;                                     // class - Debug 를 한눈에 보여주는 UI
    private ActionBar                           actionBar                 = null;                                     // class - ActionBar 모양의 UI
    private RecyclerView                        recyclerView              = null;                                     // class - ListView 대신 쓰는 RecyclerView 모양의 UI

    /* ======================== super method ========================= */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first: the layout has to be inflated and its views found before any init method
        // below touches them.
        loadUI();

        // Has to exist before newAdapter and initActionbar, which pass it to the adapter and the
        // action bar; later creation would hand them null.
        presenter = new NotificationMaxPresenter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        items = new ArrayList<>();
        newAdapter();

        initDebugBar();
        initActionbar();
        initRecyclerView();

        // Last step, so the presenter only starts once the list, adapter and action bar are fully
        // wired.
        presenter.onCreate();
    }


    private void loadUI() {

        setContentView(R.layout.activity_notification_max);

        debugBar = (DebugBar) findViewById(R.id.debugBar);
        actionBar = (ActionBar) findViewById(R.id.actionBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void newAdapter() {
        adapter = new TextAdapter(this, presenter);
    }

    private void initDebugBar() {
        // The flag stays false in this class, so the debug bar is always removed from the layout.
        if (!showedDebugBar) { debugBar.setVisibility(View.GONE); }
    }

    private void initActionbar() {

        actionBar.setTitle(commonVar.getTextByKey(this, R.string.action_NOTIFICATION_MAX));

        // The three right buttons are hidden, leaving the left back button, whose clicks reach the
        // presenter set as listener below.
        actionBar.setRightButton0Visibility(View.GONE);
        actionBar.setRightButton1Visibility(View.GONE);
        actionBar.setRightButton2Visibility(View.GONE);

        actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));

        actionBar.setListener(presenter);

    }

    private void initRecyclerView() {
        // The empty list is bound up front, so the RecyclerView starts with an adapter holding
        // zero rows.
        adapter.setItems(items);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /* ======================== main method ========================= */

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

    /* ======================== method for using class interface ========================= */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true stops the default back behaviour; the presenter alone decides whether to
        // leave the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) { presenter.onBackButtonClick(); return true; }

        return super.onKeyDown(keyCode, event);
    }


    /* ---------------------- interface method ( View ) -------------------------*/

    @Override public void displayItems(ArrayList<TextItem> items) {

        HTLog.debug("");

        this.items = items;

        // Rebinding plus notifyDataSetChanged redraws every row; passing an empty list leaves the
        // screen blank.
        adapter.setItems(this.items);
        adapter.notifyDataSetChanged();
    }
}
