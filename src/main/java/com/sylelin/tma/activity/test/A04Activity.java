/*
 * Shows a vertical list of presets in a RecyclerView backed by PresetAdapter, with item clicks
 * only logged, plus a debug bar whose buttons do nothing. The layout manager and adapter are built
 * in onCreate before the views are found, and initRecyclerView runs after both so it can attach
 * them.
 */
package com.sylelin.tma.activity.test;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Item.Adapter.PresetAdapter;
import com.sylelin.tma.View.Item.Listener.PresetItemListener;

public class A04Activity extends AppCompatActivity
{
    private boolean showedDebugBar = true;
    private RecyclerView.LayoutManager linearLayoutManager = null;
    private PresetAdapter adapter = null;
    private DebugBar debugBar = null;

    private RecyclerView recyclerView = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a04);

        linearLayoutManager = new LinearLayoutManager(this);
        // The click listener ignores its int argument and logs an empty message.
        adapter = new PresetAdapter(this, new PresetItemListener()
        {
            @Override
            public void onItemClick(int arg)
            {
                HTLog.debug("");
            }
        });

        debugBar = findViewById(R.id.debugBar);

        recyclerView = findViewById(R.id.recyclerView);

        initDebugBar();
        initRecyclerView();
    }

    // DebugBar
    private void initDebugBar()
    {
        // showedDebugBar starts true, so the bar is shown; all eight callbacks are empty.
        if (showedDebugBar == false) {
            debugBar.setVisibility(View.GONE);
        }
        debugBar.setListener(new DebugBar.DebugBarListener()
        {
            @Override
            public void onClicked0()
            {

            }

            @Override
            public void onClicked1()
            {

            }

            @Override
            public void onClicked2()
            {

            }

            @Override
            public void onClicked3()
            {

            }

            @Override
            public void onClicked4()
            {

            }

            @Override
            public void onClicked5()
            {

            }

            @Override
            public void onClicked6()
            {

            }

            @Override
            public void onClicked7()
            {

            }
        });
    }

    /**
     * Depends on recyclerView, linearLayoutManager and adapter all having been set in onCreate
     * first; a null recyclerView would throw here.
     */
    private void initRecyclerView()
    {
        HTLog.debug("");

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }
}
