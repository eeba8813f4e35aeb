/*
 * Feeds a list of CheckDeviceItem objects into a RecyclerView. onCreateViewHolder inflates
 * item_check_device rows and gives each CheckDeviceViewHolder this adapter's context and listener,
 * and onBindViewHolder passes the item at a position to that holder. The list starts as null and
 * is supplied later through setItems, so the adapter shows zero rows until then.
 */
package com.sylelin.tma.View.Item.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Item.CheckDeviceItem;
import com.sylelin.tma.View.Item.Listener.CheckDeviceItemListener;
import com.sylelin.tma.View.Item.ViewHolder.CheckDeviceViewHolder;

import java.util.ArrayList;

public class CheckDeviceAdapter extends RecyclerView.Adapter<CheckDeviceViewHolder> {
    private Context context = null;
    private CheckDeviceItemListener listener = null;

    private ArrayList<CheckDeviceItem> items = null;

    public CheckDeviceAdapter(Context context, CheckDeviceItemListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = null;
    }

    @NonNull
    @Override
    public CheckDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_device, parent, false);
        return new CheckDeviceViewHolder(itemView, context, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull CheckDeviceViewHolder holder, int position) {
        // Reached only for positions below getItemCount, so a null list, which reports zero rows,
        // is never indexed here.
        CheckDeviceItem item = items.get(position);
        holder.bindItem(item);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItems(ArrayList<CheckDeviceItem> items) {
        // Keeps the caller's list itself, not a copy, so later edits to that list are what
        // getItemCount and binding read.
        this.items = items;
    }
}
