/*
 * A layout that shows a scrolling vertical list of presets and reports which row was tapped.
 * Construction inflates the layout, builds a linear layout manager and a PresetAdapter whose click
 * handler passes the row position on to the listener, then attaches both to the list. The listener
 * is read at click time, so it can be set after construction, and clicks are dropped while none is
 * set.
 */
package com.sylelin.tma.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.R;
import com.sylelin.tma.View.Item.Adapter.PresetAdapter;
import com.sylelin.tma.View.Item.Listener.PresetItemListener;

public class Preset extends LinearLayout {
    private PresetListener listener = null;
    private RecyclerView.LayoutManager linearLayoutManager = null;
    private PresetAdapter adapter = null;

    private RecyclerView recyclerView = null;

    public Preset(Context context) {
        super(context);
        init();
    }

    public Preset(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Preset(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_preset, this, true);

        linearLayoutManager = new LinearLayoutManager(getContext());
        adapter = new PresetAdapter(getContext(), new PresetItemListener() {
            @Override
            public void onItemClick(int position) {
                HTLog.debug(position+"");
                if(listener != null)
                    listener.onPreset(position);
            }
        });

        // The list must be found after inflation and before initRecyclerView, which uses it.
        recyclerView = findViewById(R.id.recyclerView_preset);

        initRecyclerView();
    }

    private void initRecyclerView() {
        HTLog.debug("");

        // The manager and adapter were created in init before this call.
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void setListener(PresetListener listener) {
        this.listener = listener;
    }

    public interface PresetListener {
        void onPreset(int position);
    }
}
