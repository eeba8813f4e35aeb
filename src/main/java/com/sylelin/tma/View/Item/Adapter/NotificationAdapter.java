/*
 * Shows NotificationItem rows in a RecyclerView. Rows inflate item_notification into
 * NotificationViewHolder objects that carry the constructor's context and listener, and binding
 * passes the item at each position to its holder. Items come only from setItems, and before that
 * call the list is null and the adapter reports zero rows.
 */
package com.sylelin.tma.View.Item.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Item.Listener.NotificationItemListener;
import com.sylelin.tma.View.Item.NotificationItem;
import com.sylelin.tma.View.Item.ViewHolder.NotificationViewHolder;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationViewHolder> {
    private Context context = null;
    private NotificationItemListener listener = null;
    private ArrayList<NotificationItem> items = null;

    public NotificationAdapter(Context context, NotificationItemListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = null;
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        // The holder gets the constructor's context, not the parent's context that inflation uses.
        return new NotificationViewHolder(itemView, context, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
        NotificationItem item = items.get(position);
        holder.bindItem(item);
    }

    @Override
    public int getItemCount() {
        // Counting a null list as zero rows keeps onBindViewHolder from ever indexing it.
        return items != null ? items.size() : 0;
    }

    public void setItems(ArrayList<NotificationItem> items) {
        // Holds the given list by reference, with no copy.
        this.items = items;
    }
}
