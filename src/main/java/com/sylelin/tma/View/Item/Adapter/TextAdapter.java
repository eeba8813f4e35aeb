/*
 * Shows TextItem rows in one of two styles chosen for the whole list. setViewType sets a single
 * type that getItemViewType returns for every position. onCreateViewHolder builds either a
 * TextViewHolder or a TextBorderViewHolder over the same item_text layout, and onBindViewHolder
 * hands the item to whichever holder it receives. Items arrive through setItems and stay null,
 * meaning zero rows, until then.
 */
package com.sylelin.tma.View.Item.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Item.Listener.TextItemListener;
import com.sylelin.tma.View.Item.TextItem;
import com.sylelin.tma.View.Item.ViewHolder.TextBorderViewHolder;
import com.sylelin.tma.View.Item.ViewHolder.TextViewHolder;

import java.util.ArrayList;

public class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_VIEW_TEXT = 0;
    public static final int TYPE_VIEW_TEXT_BORDER = 1;
    public static final int TYPE_VIEW_DEF = TYPE_VIEW_TEXT;

    /**
     * Starts as TYPE_VIEW_TEXT, so a list that is never given a type renders plain text rows.
     */
    private int viewType = TYPE_VIEW_DEF;

    private Context context = null;
    private TextItemListener listener = null;

    private ArrayList<TextItem> items = null;

    public TextAdapter(Context context, TextItemListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = null;
    }

    /**
     * Any int is accepted; every value other than TYPE_VIEW_TEXT_BORDER ends up as a plain
     * TextViewHolder through the default branch.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            // The default label falls through into TYPE_VIEW_TEXT, so an unknown type such as 7
            // yields a TextViewHolder.
            default:
            case TYPE_VIEW_TEXT:
                holder = new TextViewHolder(itemView, context, listener);
                break;
            case TYPE_VIEW_TEXT_BORDER:
                holder = new TextBorderViewHolder(itemView, context, listener);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextItem item = items.get(position);
        // The checks run in this order, so a holder that passes the first test is bound as a
        // TextViewHolder.
        if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).bindItem(item);
        } else if (holder instanceof TextBorderViewHolder) {
            ((TextBorderViewHolder) holder).bindItem(item);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItems(ArrayList<TextItem> items) {
        this.items = items;
    }
}
