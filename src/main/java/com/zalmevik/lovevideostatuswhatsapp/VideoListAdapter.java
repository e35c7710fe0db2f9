/*
 * Lists StatusInfo entries as RecyclerView rows that show each name in a font from the app's
 * assets, and opens VideoloadActivity for a tapped row. setVideos must supply the list before rows
 * are bound. bindHolder sets the text and a click listener that puts the row's path and shown
 * title into the extras VideoloadActivity reads.
 */
package com.zalmevik.lovevideostatuswhatsapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevik.lovevideostatuswhatsapp.model.StatusInfo;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter {
    /**
     * Overwritten on every bind, so it holds the row bound last, not any particular row.
     */
    StatusInfo videoAdapterItem;
    String videoUrl;
    private ArrayList<StatusInfo> videos;
    private Context context;
    private LayoutInflater inflater;

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cardView;
        TextView titleView;

        public VideoViewHolder(View view) {
            super(view);
            cardView = (LinearLayout) view.findViewById(R.id.cardview);
            titleView = (TextView) view.findViewById(R.id.txt_description);
        }
    }


    public VideoListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return videos != null ? videos.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((VideoViewHolder) holder, position);
    }

    public void bindHolder(final VideoViewHolder holder, final int position) {
        videoAdapterItem = videos.get(position);
        holder.titleView.setText(videoAdapterItem.getName());

        // The typeface is built again from the asset file on every bind.
        Typeface myFont = Typeface.createFromAsset(context.getAssets(), "Monotype Corsiva.ttf");
        holder.titleView.setTypeface(myFont);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured when the row was bound, so the path comes from
                // that index of the current list.
                videoUrl = videos.get(position).getPath();

                Intent videoIntent = new Intent(context,VideoloadActivity.class);
                videoIntent.putExtra("videourl",videoUrl);
                // The name is read back from the view, so it is exactly what the row displays.
                videoIntent.putExtra("videoSongName", holder.titleView.getText().toString());
                Log.e("videourl",videoUrl);
                context.startActivity(videoIntent);


            }
        });
    }
    public void setVideos(ArrayList<StatusInfo> videos) {
        this.videos = videos;

        // videos must be non-null here; rows 0 to size-1 are marked changed so visible rows
        // rebind, e.g. a 4-item list notifies 0 to 3.
        notifyItemRangeChanged(0, videos.size());
    }

    public VideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the row gets the parent's layout
        // params.
        return new VideoViewHolder(inflater.inflate(R.layout.custom_row, parent, false));
    }
}
