/*
 * Feeds SwitchDeviceItem rows to a RecyclerView. Each row inflates item_switch_device into a
 * SwitchDeviceViewHolder holding the constructor's context and listener, and binding gives the
 * holder the item at its position. The list is null until setItems supplies one, so the adapter
 * shows no rows before that.
 */
package com.sylelin.tma.View.Item.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Item.Listener.SwitchDeviceItemListener;
import com.sylelin.tma.View.Item.SwitchDeviceItem;
import com.sylelin.tma.View.Item.ViewHolder.SwitchDeviceViewHolder;

import java.util.ArrayList;

public class SwitchDeviceAdapter extends RecyclerView.Adapter<SwitchDeviceViewHolder> {
    private Context context = null;
    private SwitchDeviceItemListener listener = null;

    private ArrayList<SwitchDeviceItem> items = null;

    public SwitchDeviceAdapter(Context context, SwitchDeviceItemListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = null;
    }

    @NonNull
    @Override
    public SwitchDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch_device, parent, false);
        return new SwitchDeviceViewHolder(itemView, context, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull SwitchDeviceViewHolder holder, int position) {
        // Only called for positions below getItemCount, which is zero while the list is null.
        SwitchDeviceItem item = items.get(position);
        holder.bindItem(item);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItems(ArrayList<SwitchDeviceItem> items) {
        // Stores the caller's list reference directly, not a copy.
        this.items = items;
    }
}
