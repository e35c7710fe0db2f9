/*
 * Loads the video feed once in onCreate and fans each entry out to two RecyclerViews: a two-column
 * grid that shares the items list, and a vertical list that receives its own StatusInfo copies.
 * Both adapters are attached before the request is queued, because the response callback fills
 * them. A grid tap rebuilds the same Intent extras the list rows send.
 */
package com.zalmevik.lovevideostatuswhatsapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.zalmevik.lovevideostatuswhatsapp.model.StatusInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Launcher: fetches the video feed named by R.string.video_list_url and shows it as a thumbnail
 * grid and a titled list. A tap on a grid cell opens VideoloadActivity for that item.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Shared with gridAdapter by reference: showVideos appends here and then calls
     * notifyDataSetChanged, so the grid picks up new rows without being given a new list.
     */
    private final ArrayList<VideoItem> items = new ArrayList<>();
    private GridAdapter gridAdapter;
    private VideoListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        gridAdapter = new GridAdapter(this, items);
        gridAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(VideoItem item) {
                // The same extras VideoListAdapter sends.
                Intent videoIntent = new Intent(MainActivity.this, VideoloadActivity.class);
                videoIntent.putExtra("videourl", item.getVideoUrl());
                // fromHtml drops markup and decodes entities, so a feed name such as "Love &amp;
                // You" reaches the player as "Love & You".
                videoIntent.putExtra("videoSongName", Html.fromHtml(item.getTitle()).toString());
                startActivity(videoIntent);
            }
        });
        RecyclerView grid = (RecyclerView) findViewById(R.id.grid);
        grid.setLayoutManager(new GridLayoutManager(this, 2));
        grid.setAdapter(gridAdapter);
        listAdapter = new VideoListAdapter(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(listAdapter);

        // Volley delivers both listeners on the main thread, which lets showVideos and the toast
        // touch views directly. On failure nothing is added, so both adapters stay empty, as
        // unreachableFeedShowsAToastAndNoRows checks.
        JsonArrayRequest request = new JsonArrayRequest(getString(R.string.video_list_url),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        showVideos(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MainActivity.this, "Could not load the videos", Toast.LENGTH_LONG).show();
                    }
                });
        VolleySingleton.getInstance(this).addToRequestQueue(request, "videos");
    }

    private void showVideos(JSONArray feed) {
        ArrayList<StatusInfo> videos = new ArrayList<>();
        for (int i = 0; i < feed.length(); i++) {
            // optString turns a missing key into an empty string, so an entry without "image"
            // still yields an item; the grid test expects no thumbnail for such an entry.
            JSONObject entry = feed.optJSONObject(i);
            VideoItem item = new VideoItem();
            item.setTitle(entry.optString("name"));
            item.setVideoUrl(entry.optString("path"));
            item.setImageUrl(entry.optString("image"));
            items.add(item);
            // The list adapter takes StatusInfo rather than VideoItem, so each entry is copied
            // with the same title and video URL.
            StatusInfo info = new StatusInfo();
            info.setName(item.getTitle());
            info.setPath(item.getVideoUrl());
            videos.add(info);
        }
        gridAdapter.notifyDataSetChanged();
        listAdapter.setVideos(videos);
    }
}
