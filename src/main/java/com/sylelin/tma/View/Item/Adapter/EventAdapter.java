/*
 * Supplies EventItem rows to a RecyclerView. Each new row inflates item_event and gets an
 * EventViewHolder that carries this adapter's context and listener, and binding hands the item at
 * that position to the holder. The list is null until setItems is called, so the adapter reports
 * no rows before then.
 */
package com.sylelin.tma.View.Item.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Item.EventItem;
import com.sylelin.tma.View.Item.Listener.EventItemListener;
import com.sylelin.tma.View.Item.ViewHolder.EventViewHolder;

import java.util.ArrayList;

public class EventAdapter extends RecyclerView.Adapter<EventViewHolder> {
    private Context context = null;
    private EventItemListener listener = null;
    private ArrayList<EventItem> items = null;

    public EventAdapter(Context context, EventItemListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = null;
    }

    @NonNull
    @Override
    public EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false);
        // The holder receives the context given to the constructor, while inflation uses the
        // parent's context.
        return new EventViewHolder(itemView, context, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull EventViewHolder holder, int position) {
        EventItem item = items.get(position);
        holder.bindItem(item);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItems(ArrayList<EventItem> items) {
        // Stores the reference it is given, so later edits to that list are what getItemCount and
        // binding read.
        this.items = items;
    }
}
