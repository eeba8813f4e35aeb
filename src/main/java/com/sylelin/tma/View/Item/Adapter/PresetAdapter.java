/*
 * Shows a fixed set of 255 numbered presets. The constructor builds the PresetItem labels itself,
 * each row inflates item_preset into a PresetViewHolder carrying the context and listener, and
 * binding passes the item at a position to that holder. There is no setter, so the contents are
 * fixed at construction.
 */
package com.sylelin.tma.View.Item.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Item.Listener.PresetItemListener;
import com.sylelin.tma.View.Item.PresetItem;
import com.sylelin.tma.View.Item.ViewHolder.PresetViewHolder;

import java.util.ArrayList;

public class PresetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context = null;
    private PresetItemListener listener = null;
    private ArrayList<PresetItem> items = null;

    public PresetAdapter(Context context, PresetItemListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = null;

        items = new ArrayList<>();
        // Labels count from one: index 0 gets "1" and index 254 gets "255".
        for (int i = 0; i < 255; i++) {
            items.add(new PresetItem(String.format("%d", i + 1)));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preset, parent, false);
        RecyclerView.ViewHolder holder = new PresetViewHolder(itemView, context, listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PresetItem item = items.get(position);
        // onCreateViewHolder only builds PresetViewHolder objects, so the cast applies to every
        // holder this adapter creates.
        if (holder instanceof PresetViewHolder) {
            ((PresetViewHolder) holder).bindItem(item);
        }
    }

    @Override
    public int getItemCount() {
        // No null check is needed here because the constructor always fills the list.
        return items.size();
    }
}
