/*
 * Shows search results as RecyclerView rows and turns taps on them into favourite saves or player
 * launches. onCreateViewHolder inflates a row, and its ViewHolder binds the views and attaches the
 * click listeners. onBindViewHolder hands off to populateItem, which loads the thumbnail and
 * cleans the title. It also uses the fragment and showChannelInfo fields to choose which button
 * and how many title lines to show. At click time the holder reads the shared items list, then
 * either saves a favourite through the DatabaseManager or starts one of three player activities.
 * addItems appends to that same list.
 */
package com.welvelia.karaokelite.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokelite.R;
import com.welvelia.karaokelite.activity.MainActivity;
import com.welvelia.karaokelite.activity.PlayerActivity;
import com.welvelia.karaokelite.activity.PlayerActivity2;
import com.welvelia.karaokelite.activity.PlayerActivity3;
import com.welvelia.karaokelite.custom.MyImageView;
import com.welvelia.karaokelite.fragment.FavouriteFragment;
import com.welvelia.karaokelite.fragment.SearchFragment;
import com.welvelia.karaokelite.model.SearchItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;

import app.filter.DatabaseManager;
import app.filter.PrefsHelper;
import serialization.DataSerializer;

public class SearchAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * The list passed to the constructor, kept by reference and appended to in place by addItems;
     * its elements are cast to SearchItem wherever they are read.
     */
    private ArrayList items;
    private DatabaseManager favouriteStore;
    /**
     * When null, rows offer only the sing button; a SearchFragment or FavouriteFragment here is
     * also told when a favourite is added.
     */
    private Fragment fragment;
    private boolean showChannelInfo;

    public SearchAdapter(Context context, ArrayList items, Fragment fragment, boolean showChannelInfo) {
        this.context = context;
        this.items = items;
        this.favouriteStore = new DatabaseManager(context);
        this.fragment = fragment;
        this.showChannelInfo = showChannelInfo;
    }

    /**
     * An insert result of zero or less is treated as the item already being stored. Only a
     * positive result counts as a new favourite and triggers the hosting fragment's refresh.
     */
    private void saveFavourite(String id, String title, String duration, boolean embeddable) {
	try{
	    long result = favouriteStore.insertFavourite(id, title, duration, embeddable);
	    if (result<=0){
		Toast.makeText(context, context.getString(R.string.already_in_favourite),Toast.LENGTH_SHORT).show();
	    }else {
		Toast.makeText(context, context.getString(R.string.added_to_favourite),Toast.LENGTH_SHORT).show();
		if (fragment instanceof SearchFragment) {
		    ((SearchFragment) fragment).onFavouriteAdded();
		} else if (fragment instanceof FavouriteFragment) {
		    ((FavouriteFragment) fragment).refreshFavourites();
		}
	    }
	} catch (Exception e){
	    // Showing the toast can itself throw, so it is guarded and falls back to a log line.
	    try {
		Toast.makeText(context, context.getString(R.string.error_happened_please_report),
			Toast.LENGTH_SHORT).show();
	    }
	    catch(Exception e2){
		Log.e("SearchAdapter","error show toast");
	    }
	}
    }

    private void showErrorToast(){
	try{
	    Toast.makeText(context, context.getString(R.string.error_happened_please_report),
		    Toast.LENGTH_SHORT).show();
	}
	catch(Exception e2){
	    Log.e("SearchAdapter","error show toast");
	}
    }

    public void populateItem(SearchAdapter.ViewHolder holder, int position) {
        SearchItem item = (SearchItem) items.get(position);
        // Glide applies CenterCrop before RoundedCorners(15), so the thumbnail is first cropped to
        // the view and then has its corners rounded.
        Glide.with(context).load(item.getSnippet().getThumbnails().getMedium().getUrl())
                .transform(new CenterCrop(), new RoundedCorners(15))
                .into(holder.imageView);
        holder.durationTV.setText(item.getDuration());
        // Replacements run in order on the upper-cased title, so "KARAOKE VERSION" goes before
        // "KARAOKE" and that before "KARA"; "Song Karaoke Version" becomes "[Kara] SONG ".
        // Entities other than &QUOT; are left for Html.fromHtml.
        String title = "[Kara] " + item.getSnippet().getTitle().toUpperCase().replace("KARAOKE VERSION","").replace("KARAOKE","").replace("KARA","").replace("&QUOT;","").replace("()","").replace("[]","");
        holder.titleTV.setText(Html.fromHtml(title));
        // The title gives up one of its three lines when the channel name is shown under it.
        if (showChannelInfo) {
            holder.titleTV.setLines(2);
            holder.channelTV.setVisibility(View.VISIBLE);
            holder.channelTV.setText(item.getSnippet().getChannelTitle());
        } else {
            holder.titleTV.setLines(3);
            holder.channelTV.setVisibility(View.GONE);
        }
        // Both branches set both buttons, because a recycled holder keeps the visibility left by
        // its previous row.
        if (fragment == null) {
            holder.favButton.setVisibility(View.GONE);
            holder.singButton.setVisibility(View.VISIBLE);
        } else {
            holder.favButton.setVisibility(View.VISIBLE);
            holder.singButton.setVisibility(View.GONE);
        }
    }

    @Override
    public SearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_fragment_item, parent, false);
        return new SearchAdapter.ViewHolder(item);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * The inserted range starts at the old size. With 10 items and a list of 5, items grows to 15
     * and rows 10 to 14 are announced. Unlike getItemCount, this needs items to be non-null.
     */
    public void addItems(ArrayList list) {
        items.addAll(list);
        notifyItemRangeInserted(items.size() - list.size(), list.size());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns SearchAdapter.ViewHolder.
        populateItem((SearchAdapter.ViewHolder) viewHolder,position);
    }

    /**
     * An inner class rather than a static one, so its listeners read the adapter's items and
     * context directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.search_fragment_item_image)
        MyImageView imageView;
        @Bind(R.id.search_fragment_item_duration_tv)
        TextView durationTV;
        @Bind(R.id.search_fragment_item_title_tv)
        TextView titleTV;
        @Bind(R.id.search_fragment_item_channel_tv)
        TextView channelTV;
        @Bind(R.id.search_fragment_item_fav_tv)
        TextView favButton;
        @Bind(R.id.search_fragment_item_sing_tv)
        TextView singButton;

        public ViewHolder(View view) {
            super(view);
            // Must run before the listeners are set, since favButton is null until ButterKnife
            // fills it.
            ButterKnife.bind(this, view);
            favButton.setOnClickListener((vi) -> {
                try {
                    // The position is read at tap time, so a recycled holder acts on its current
                    // row. If the holder has no position, the list lookup throws and the catch
                    // shows the error toast.
                    saveFavourite(((SearchItem) items.get(getBindingAdapterPosition())).getId().getVideoId(),((SearchItem) items.get(getBindingAdapterPosition())).getSnippet().getTitle(),((SearchItem) items.get(getBindingAdapterPosition())).getDuration(),((SearchItem) items.get(getBindingAdapterPosition())).isEmbeddable());
                }
                catch (Exception e){
                    showErrorToast();
                }
            });
            // A tap anywhere else on the row opens a player.
            view.setOnClickListener((v) -> {
                openPlayer();
            });
        }

        /**
         * Checks the three players in order: the item and update check first, then the player
         * preferences, with PlayerActivity2 as the fallback. Any exception, including a context
         * that is not a MainActivity, ends in the error toast.
         */
        private void openPlayer() {
	    try{
		// A non-embeddable item goes to PlayerActivity3 only when AvailableUpdate is set;
		// otherwise it falls through to the next checks.
		if (!((SearchItem) items.get(getBindingAdapterPosition())).isEmbeddable() && PrefsHelper.getBoolean2(context,
			"AvailableUpdate",false)){
		    Intent intent = new Intent(context, PlayerActivity3.class);
		    intent.putExtra("videoId", ((SearchItem) items.get(getBindingAdapterPosition())).getId().getVideoId());
		    intent.putExtra("title", ((SearchItem) items.get(getBindingAdapterPosition())).getSnippet().getTitle());
		    intent.putExtra("thumbnail", ((SearchItem) items.get(getBindingAdapterPosition())).getSnippet().getThumbnails().getMedium().getUrl());
		    ((MainActivity) context).launchIntent(intent,1);
		}
		else if (PrefsHelper.getBoolean2(context,"UseYTPlayer",false)
			&& PrefsHelper.getLong2(context,"DataType",0L)!=1L)
		{
		    Intent intent = new Intent(context, PlayerActivity.class);
		    intent.putExtra("videoId", ((SearchItem) items.get(getBindingAdapterPosition())).getId().getVideoId());
		    intent.putExtra("title", ((SearchItem) items.get(getBindingAdapterPosition())).getSnippet().getTitle());
		    intent.putExtra("thumbnail", ((SearchItem) items.get(getBindingAdapterPosition())).getSnippet().getThumbnails().getMedium().getUrl());
		    intent.putExtra("channelId", ((SearchItem) items.get(getBindingAdapterPosition())).getSnippet().getChannelId());
		    // The whole result list is serialised into the my_data preference before launch, and
		    // the intent carries from=1.
		    String json = new DataSerializer().serialize(items);
		    PrefsHelper.putString2(context, "my_data", json);
		    intent.putExtra("from", 1);
		    ((MainActivity) context).launchIntent(intent,1);
		}
		else{
		    Intent intent = new Intent(context, PlayerActivity2.class);
		    intent.putExtra("videoId", ((SearchItem) items.get(getBindingAdapterPosition())).getId().getVideoId());
		    intent.putExtra("title", ((SearchItem) items.get(getBindingAdapterPosition())).getSnippet().getTitle());
		    intent.putExtra("thumbnail",((SearchItem) items.get(getBindingAdapterPosition())).getSnippet().getThumbnails().getMedium().getUrl());
		    intent.putExtra("channelId", ((SearchItem) items.get(getBindingAdapterPosition())).getSnippet().getChannelId());
		    String json = new DataSerializer().serialize(items);
		    PrefsHelper.putString2(context, "my_data", json);
		    intent.putExtra("from", 1);
		    ((MainActivity)context).launchIntent(intent,1);
		}
	    }
	    catch(Exception e){
		showErrorToast();
	    }
        }
    }
}
