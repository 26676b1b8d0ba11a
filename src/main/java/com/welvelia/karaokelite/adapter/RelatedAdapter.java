/*
 * Lists related videos and forwards a tap to the hosting player screen. Each row's holder binds
 * the thumbnail, duration and a rewritten title. On click, it reads the video id, title, medium
 * thumbnail URL and embeddable flag and calls playVideo on the context if it is PlayerActivity or
 * PlayerActivity2. With any other context a tap does nothing.
 */
package com.welvelia.karaokelite.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokelite.R;
import com.welvelia.karaokelite.activity.PlayerActivity;
import com.welvelia.karaokelite.activity.PlayerActivity2;
import com.welvelia.karaokelite.custom.MyImageView2;
import com.welvelia.karaokelite.model.UploadListItem;
import com.welvelia.karaokelite.model.UploadListSnippet;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RelatedAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * UploadListItem entries, the caller's own list rather than a copy.
     */
    private ArrayList videos;

    public RelatedAdapter(Context context, ArrayList videos) {
        this.context = context;
        this.videos = videos;
    }



    @Override
    public int getItemCount() {
        return videos != null ? videos.size() : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder)holder).bindItem(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(2131492990, parent, false);

        return new ItemViewHolder(itemView);
    }


    class ItemViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.album_iv)
        MyImageView2 imageView;
        @Bind(R.id.duration)
        TextView durationTV;
        @Bind(R.id.title)
        TextView titleTV;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            itemView.setOnClickListener((View v)-> playVideo());
        }

        /**
         * Any failure, such as a -1 position or an absent part of the snippet, is only logged.
         */
        private void playVideo(){
            try {
                UploadListSnippet snippet = ((UploadListItem) videos.get(getBindingAdapterPosition())).getSnippet();
                if (context instanceof PlayerActivity) {
                    ((PlayerActivity) context).playVideo(snippet.getResourceId().getVideoId(), snippet.getTitle(), snippet.getThumbnails().getMedium().getUrl(),((UploadListItem) videos.get(getBindingAdapterPosition())).isEmbeddable());
                } else if (context instanceof PlayerActivity2) {
                    ((PlayerActivity2) context).playVideo(snippet.getResourceId().getVideoId(), snippet.getTitle(), snippet.getThumbnails().getMedium().getUrl(),((UploadListItem) videos.get(getBindingAdapterPosition())).isEmbeddable());
                }
            }catch (Exception e){
                Log.e("ss","get pos error");
            }
        }
        public void bindItem(int position){
            UploadListItem item = (UploadListItem) videos.get(position);
            Glide.with(context).load(item.getSnippet().getThumbnails().getMedium().getUrl()).into( imageView);
            durationTV.setText(item.getDuration());
            // Upper-casing first lets the removals match any case. KARAOKE goes before KARA, or
            // KARA would leave OKE behind. For example, "Song (Karaoke)" becomes "SONG (KARAOKE)",
            // then "SONG ()", then "SONG ", and finally "[Kara] SONG ".
            String title = item.getSnippet().getTitle().toUpperCase()
                    .replace("KARAOKE","")
                    .replace("KARA","")
                    .replace("()","")
                    .replace("[]","");
            title =  "["+ "Kara" +"] " + title;
            // Parsed as HTML so entities from the source title show as characters.
            titleTV.setText(Html.fromHtml( title));
        }
    }
}
