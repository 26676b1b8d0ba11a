/*
 * Lists saved recordings in a RecyclerView, each row with a loaded or fixed image, a title and a
 * delete button. The adapter keeps the shared records list, an edit-mode flag and two pixel
 * margins. bindItem applies the flag to each row, and toggleEditMode flips it and rebinds them
 * all. deleteRecord and addRecord change the list and notify the view. A row tap hands the row's
 * image view, record and position to the owning RecordFragment.
 */
package com.welvelia.karaokelite.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokelite.R;
import com.welvelia.karaokelite.custom.MyImageView;
import com.welvelia.karaokelite.fragment.RecordFragment;
import com.welvelia.karaokelite.model.RecordItem;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;

import app.filter.DatabaseManager;

public class RecordAdapter extends RecyclerView.Adapter {


    private int smallMargin;
    private int largeMargin;
    private boolean editMode = false;
    private Context context;
    private ArrayList records;
    /**
     * Called on row taps to show a record's details.
     */
    private RecordFragment fragment;

    public RecordAdapter(Context context, ArrayList records, RecordFragment fragment) {
        this.context = context;
        this.records = records;
        this.fragment = fragment;
        // smallMargin is 1 dp in pixels, truncated; at density 3.0 it is 3.
        smallMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.getResources().getDisplayMetrics());
        // dimension converted to whole dp, then back to pixels
        int dp4 = (int)(context.getResources().getDimension(2131165735)/ context.getResources().getDisplayMetrics().density);
        largeMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp4, context.getResources().getDisplayMetrics());
    }

    /**
     * Steps run in order: database row, file at the record's link, list entry, then notify. If one
     * step throws, the later ones are skipped and a toast is shown. File.delete returns false
     * rather than throwing when the file is absent, so the removal goes on.
     */
    public void deleteRecord(int pos){
        try {
            new DatabaseManager(context).deleteRecord(((RecordItem) records.get(pos)).getId());
            new File(((RecordItem) records.get(pos)).getLink()).delete();
            records.remove(pos);
            notifyItemRemoved(pos);
        }catch (Exception e){
            try {
                Toast.makeText(context,context.getString(2131886419),Toast.LENGTH_SHORT).show();
            }catch (Exception ex){
                Log.e("RecordAdapter","error show toast");
            }
        }
    }

    /**
     * Inserts at index 0 so the newest record shows first; errors are only logged.
     */
    public void addRecord(RecordItem item){
        try {
            records.add(0, item);
            notifyItemInserted(0);
        }catch (Exception e){
            Log.e("RecordAdapter","Error when insert");
        }
    }

    public void bindItem(ViewHolder holder, int position) {
        RecordItem item = (RecordItem) records.get(position);
        // When a record has no image, a fixed drawable is used instead of a Glide load, after
        // clearing any load still running for the row's earlier record. A null image URL would
        // throw here.
        if (item.getImageUrl().isEmpty()) {
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(2131230934);
        } else {
            Glide.with(context).load(item.getImageUrl()).into( holder.imageView);
        }
        holder.titleTV.setText(item.getTitle());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Edit mode uses largeMargin on top and right and shows the delete button; otherwise
        // smallMargin all round with the button hidden.
        if (editMode) {
            params.setMargins(smallMargin, largeMargin, largeMargin, smallMargin);
            holder.cardView.setLayoutParams(params);
            holder.fabButton.show();
        } else {
            params.setMargins(smallMargin, smallMargin, smallMargin, smallMargin);
            holder.cardView.setLayoutParams(params);
            holder.fabButton.hide();
        }
    }

    @Override
    public RecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(2131492989, parent, false);
        return new RecordAdapter.ViewHolder(itemView);
    }

    /**
     * Returns the new state after rebinding every row.
     */
    public boolean toggleEditMode() {
        editMode = !editMode;
        notifyDataSetChanged();
        return editMode;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return records != null ? records.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.card_view)
        CardView cardView;
        @Bind(R.id.fab_button)
        FloatingActionButton fabButton;
        @Bind(R.id.album_iv)
        MyImageView imageView;
        @Bind(R.id.title)
        TextView titleTV;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Reads the position at click time, not bind time, so earlier removals don't point the
            // button at the wrong record.
            fabButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        deleteRecord(getBindingAdapterPosition());
                    } catch (Exception e) {
                        Log.e("RecordAdapter","get position error");
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDetailActivity();
                }
            });
        }

        /**
         * Errors, such as a position of -1 for a row being removed, are only logged.
         */
        private void startDetailActivity() {
            try {
                fragment.showRecordDetail(imageView,((RecordItem)records.get(getBindingAdapterPosition())),getBindingAdapterPosition());
            }catch (Exception e){
                Log.e("RecordAdapter","startDetailActivity error");
            }
        }
    }
}
