/*
 * Screen that lists text items supplied by its presenter in a vertical RecyclerView, under a title
 * bar that shows only a back button. onCreate builds the views, the presenter, an empty item list
 * and the adapter in a fixed order, and calls presenter.onCreate only after that. The presenter
 * pushes rows in through displayItems. Lifecycle events and the back key are forwarded to the
 * presenter, which decides what the screen does.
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
import com.sylelin.tma.activity.interfaces.Setup.EventMaxInterface;
import com.sylelin.tma.activity.presenter.Setup.EventMaxPresenter;
import com.jungpasa.common.commonVar;

import java.util.ArrayList;

/**
 * Event 맥스
 * */

public class EventMaxActivity extends AppCompatActivity implements EventMaxInterface.View {

    /* ======================== member variable ========================= */

    /* user interface variable. */
    private boolean                         showedDebugBar            = false;                                     // DebugBar 사용여부에 따라 디버깅 표시여부 나타내줌.

    private EventMaxInterface.Presenter     presenter                 = null;                                      // 작업 요청용 인터페이스

    private RecyclerView.LayoutManager      linearLayoutManager       = null;                                     // RecyclerView 사용을 위한 layoutManager

    /**
     * Starts empty; displayItems swaps in the list reference the presenter passes, so later
     * changes the presenter makes to that same list are what the adapter sees.
     */
    private ArrayList<TextItem>             items                     = null;                                     // 아이템들
    private TextAdapter                     adapter                   = null;                                     // 어댑터

    private DebugBar                        debugBar                  = null;                                     // class - Debug 를 한눈에 보여주는 UI
    private ActionBar                       actionBar                 = null;                                     // class - ActionBar 모양의 UI
    private RecyclerView                    recyclerView              = null;                                     // class - ListView 대신 쓰는 RecyclerView 모양의 UI

    /* ======================== super method ========================= */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs first because every init step below works on the views it looks up; calling them
        // earlier would dereference null views.
        loadUI();

        // Created before newAdapter and initActionbar because both hand this presenter on; moving
        // it below them would give the adapter and action bar null.
        presenter = new EventMaxPresenter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        items = new ArrayList<>();
        newAdapter();

        initDebugBar();
        initActionbar();
        initRecyclerView();

        // Called last so the adapter is already attached to the RecyclerView when the presenter
        // delivers its first items.
        presenter.onCreate();
    }

    private void loadUI() {

        setContentView(R.layout.activity_event_max);

        debugBar = (DebugBar) findViewById(R.id.debugBar);
        actionBar = (ActionBar) findViewById(R.id.actionBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

    }

    private void newAdapter() {
        adapter = new TextAdapter(this, presenter);
    }

    private void initDebugBar() {
        // showedDebugBar is never set to true in this class, so the debug bar is hidden on every
        // launch.
        if (!showedDebugBar) { debugBar.setVisibility(View.GONE); }
    }

    private void initActionbar() {

        actionBar.setTitle(commonVar.getTextByKey(this, R.string.action_EVENT_MAX));

        // All three right buttons are hidden, leaving only the left back button; its events, like
        // every action bar event, go to the presenter registered below.
        actionBar.setRightButton0Visibility(View.GONE);
        actionBar.setRightButton1Visibility(View.GONE);
        actionBar.setRightButton2Visibility(View.GONE);

        actionBar.setLeftButtonIcon(getResources().getDrawable(R.drawable.ic_action_bar_back_nor));

        actionBar.setListener(presenter);

    }

    private void initRecyclerView() {
        // Binds the still-empty list, so the RecyclerView shows zero rows until displayItems
        // supplies real ones.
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

        // Back is consumed by returning true and left to the presenter, so the activity is not
        // finished by the default handler; every other key falls through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) { presenter.onBackButtonClick(); return true; }

        return super.onKeyDown(keyCode, event);
    }


    /* ---------------------- interface method ( View ) -------------------------*/

    @Override public void displayItems(ArrayList<TextItem> items) {

        HTLog.debug("");

        this.items = items;

        // The adapter gets the new list and is told the whole data set changed, so every visible
        // row rebinds; an empty list clears the screen.
        adapter.setItems(this.items);
        adapter.notifyDataSetChanged();
    }
}
