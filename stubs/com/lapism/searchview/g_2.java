/*
 * Stand-in for the search view library's suggestion adapter: shows the list it is given, one row a
 * suggestion with its text in a TextView 2131296801; a click hands the row and its position to the
 * listener.
 */
package com.lapism.searchview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class g_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<n_2> items;
    private OnItemClickListener listener;

    public g_2(Context context, List<n_2> items) {
        this.context = context;
        this.items = items;
    }

    public void f(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Replaces the shown suggestions; the list handed to the constructor is the one shown. */
    public void j(List<n_2> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setId(2131296801);
        row.setPadding(32, 24, 32, 24);
        row.setTextColor(0xFF212121);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {
        };
        row.setOnClickListener(v -> {
            if (listener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, holder.getBindingAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position).getText());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
