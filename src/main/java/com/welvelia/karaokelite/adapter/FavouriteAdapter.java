/*
 * Shows saved favourite videos in a RecyclerView, each row with a thumbnail, title, duration and
 * delete button. The adapter holds the shared item list, an edit-mode flag and two pixel margins.
 * bindItem reads all three for each row, and toggleEditMode flips the flag and rebinds every row.
 * The ViewHolder's click handlers act on the same list: the delete button removes a favourite from
 * the database and the list. A row tap picks one of three player activities from item and
 * preference values and starts it through MainActivity.
 */
package com.welvelia.karaokelite.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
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
import com.welvelia.karaokelite.activity.MainActivity;
import com.welvelia.karaokelite.activity.PlayerActivity;
import com.welvelia.karaokelite.activity.PlayerActivity2;
import com.welvelia.karaokelite.activity.PlayerActivity3;
import com.welvelia.karaokelite.custom.MyImageView;
import com.welvelia.karaokelite.model.FavouriteItem;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import serialization.DataSerializer;
import app.filter.DatabaseManager;
import app.filter.PrefsHelper;

public class FavouriteAdapter extends RecyclerView.Adapter {

    /**
     * Built once per adapter from the context and used only by the delete button, which removes by
     * favourite id.
     */
    private DatabaseManager database;

    private int smallMargin;
    private int largeMargin;
    private boolean editMode = false;
    private Context context;
    /**
     * FavouriteItem entries, kept as the caller's own list rather than a copy, so deletions and
     * addItems change it for both.
     */
    private ArrayList items;

    public FavouriteAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        database = new DatabaseManager(context);
        setUpImageMargin();

    }

    private void setUpImageMargin(){
        // 1 dp in pixels, truncated to int; at density 2.0 this is 2.
        smallMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.getResources().getDisplayMetrics());
        // dimension converted to whole dp, then back to pixels
        int dp4 = (int)(context.getResources().getDimension(2131165735)/ context.getResources().getDisplayMetrics().density);
        // For example, a dimension of 9 px at density 2.0 gives 4.5, cut to 4 dp, so largeMargin
        // ends up 8 px.
        largeMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp4, context.getResources().getDisplayMetrics());

    }

    /**
     * A failure to show the toast is only logged, so a failed delete or player start never throws
     * out of a click handler.
     */
    private void showErrorToast(){
        try {
            Toast.makeText(context,context.getString(2131886419),Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            Log.e("FavouriteAdapter","error show toast");
        }
    }
    /**
     * The title is parsed as HTML so entities in it show as characters. The card gets new layout
     * params on every bind, since a recycled row still carries the params of its last mode.
     */
    public void bindItem(ViewHolder holder, int position) {
        FavouriteItem item = (FavouriteItem) items.get(position);
        Glide.with(context).load("https://i.ytimg.com/vi/" + item.getId() + "/mqdefault.jpg").into( holder.imageView);
        holder.titleTV.setText(Html.fromHtml(item.getTitle()));
        holder.durationTV.setText( item.getDuration() );
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Edit mode puts largeMargin on top and right and shows the delete button; otherwise all
        // four sides use smallMargin and the button is hidden.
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
    public FavouriteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(2131492988, parent, false);
        return new FavouriteAdapter.ViewHolder(itemView);
    }

    /**
     * Rebinds every row so margins and button visibility follow the flag, then returns the new
     * state.
     */
    public boolean toggleEditMode() {
        editMode = !editMode;
        notifyDataSetChanged();
        return editMode;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }
    /**
     * The parameter shadows the field, so the range uses the added count. With 5 existing items
     * and 3 added, the size becomes 8 and the range starts at 8 - 3 = 5 with length 3.
     */
    public void addItems(ArrayList items) {
        this.items.addAll(items);
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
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
        @Bind(R.id.duration)
        TextView durationTV;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Removes from the database first, then from the list, then notifies. Any failure,
            // such as a position of -1 for a row being removed, ends in the error toast.
            fabButton.setOnClickListener((View viv) ->{
                try {
                    database.deleteFavourite(((FavouriteItem) items.get(getBindingAdapterPosition())).getFavouriteId());
                    items.remove(getBindingAdapterPosition());
                    notifyItemRemoved(getBindingAdapterPosition());
                } catch (Exception e) {
                   showErrorToast();
                }
            });
            view.setOnClickListener((View vv)->{
               startPlayer();
            });
        }

        /**
         * A non-embeddable item with AvailableUpdate set goes to PlayerActivity3 with only id,
         * title and thumbnail. Otherwise, UseYTPlayer set with DataType not equal to 1 chooses
         * PlayerActivity, and every other case PlayerActivity2. The context must be a
         * MainActivity, or the cast throws and the toast is shown.
         */
        private void startPlayer() {
            try {
                if (!((FavouriteItem) items.get(getBindingAdapterPosition())).isEmbeddable()
                        && PrefsHelper.getBoolean2(context, "AvailableUpdate", false)) {
                    Intent intent = new Intent(context, PlayerActivity3.class);
                    intent.putExtra("videoId", ((FavouriteItem) items.get(getBindingAdapterPosition())).getId());
                    intent.putExtra("title", ((FavouriteItem) items.get(getBindingAdapterPosition())).getTitle());
                    intent.putExtra("thumbnail", "https://i.ytimg.com/vi/" + ((FavouriteItem) items.get(getBindingAdapterPosition())).getId() + "/mqdefault.jpg");
                    ((MainActivity) context).launchIntent(intent,1);
                } else if (PrefsHelper.getBoolean2(context, "UseYTPlayer", false)
                        && (PrefsHelper.getLong2(context, "DataType", 0L) != 1L)) {
                    Intent intent = new Intent(context, PlayerActivity.class);
                    intent.putExtra("videoId", ((FavouriteItem) items.get(getBindingAdapterPosition())).getId());
                    intent.putExtra("title", ((FavouriteItem) items.get(getBindingAdapterPosition())).getTitle());
                    intent.putExtra("thumbnail", "https://i.ytimg.com/vi/" + ((FavouriteItem) items.get(getBindingAdapterPosition())).getId() + "/mqdefault.jpg");
                    // Both of these player branches first store the whole serialized list under
                    // my_data and mark the intent with from = 2.
                    PrefsHelper.putString2(context, "my_data", new DataSerializer().serialize(items));
                    intent.putExtra("from", 2);
                    ((MainActivity) context).launchIntent(intent,1);
                } else{
                    Intent intent = new Intent(context, PlayerActivity2.class);
                    intent.putExtra("videoId", ((FavouriteItem) items.get(getBindingAdapterPosition())).getId());
                    intent.putExtra("title", ((FavouriteItem) items.get(getBindingAdapterPosition())).getTitle());
                    intent.putExtra("thumbnail", "https://i.ytimg.com/vi/" + ((FavouriteItem) items.get(getBindingAdapterPosition())).getId() + "/mqdefault.jpg");
                    PrefsHelper.putString2(context, "my_data", new DataSerializer().serialize(items));
                    intent.putExtra("from", 2);
                    ((MainActivity) context).launchIntent(intent,1);
                }
            }catch (Exception e){
                showErrorToast();
            }
        }
    }
}
