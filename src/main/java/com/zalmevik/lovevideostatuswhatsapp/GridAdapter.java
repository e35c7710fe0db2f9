/*
 * Shows a list of VideoItem objects as RecyclerView rows, each with a Picasso-loaded thumbnail and
 * an HTML-rendered title. onCreateViewHolder inflates grid_item into a GridViewHolder, and
 * onBindViewHolder passes it to bindItem. bindItem fills both views and sends taps on either one
 * to the OnItemClickListener given through setListener.
 */
package com.zalmevik.lovevideostatuswhatsapp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter {

    /**
     * Held as given, not copied, so a null list shows zero rows.
     */
    private List<VideoItem> items;
    private Context context;
    private OnItemClickListener listener;

    public GridAdapter(Context c, List<VideoItem> items) {
        this.items = items;
        this.context = c;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates GridViewHolder instances.
        bindItem((GridViewHolder) holder, position);
    }


    class GridViewHolder extends RecyclerView.ViewHolder {
        protected ImageView thumbnail;
        protected TextView titleView;

        public GridViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }

    public void bindItem(GridViewHolder holder, final int position) {

        final VideoItem item = items.get(position);

        // A null or empty URL skips the load and clears the image a recycled holder showed before.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            Picasso.with(context)
                    .load(item.getImageUrl()).placeholder(R.drawable.loadingbar)
                    .error(R.drawable.loadingbar).into(holder.thumbnail);
        } else {
            Picasso.with(context).cancelRequest(holder.thumbnail);
            holder.thumbnail.setImageDrawable(null);
        }
        // The title is parsed as HTML, so markup in it shows as styling rather than as literal
        // text.
        holder.titleView.setText(Html.fromHtml(item.getTitle()));

        // One listener serves both views, so a tap on the image or on the title reports the same
        // item.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field is read at click time with no null check, so setListener must run
                // before the first tap.
                GridAdapter.this.listener.onItemClick(item);
            }
        };

        holder.thumbnail.setOnClickListener(listener);
        holder.titleView.setOnClickListener(listener);

    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public GridViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item, null);
        return new GridViewHolder(view);
    }
}
