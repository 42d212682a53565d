/*
 * Loads the actors of one group from the server and lists them, with pull-to-refresh, a retry
 * panel and a banner ad. onCreate reads artist_id and artist_name from the launching intent, binds
 * the list to list_actor through mor_artadop, and starts FetchJson. The swipe gesture and the
 * retry button both call that same FetchJson. Each successful answer refills list_actor in place
 * and notifies the adapter, so the adapter keeps working on the one list it was given. A failed
 * request shows a snackbar, and it hides the list only when nothing has been loaded yet.
 */
package com.torrerix.bhojpuri.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.adapter.mor_artadop;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.AppController;
import com.torrerix.bhojpuri.util.SD;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * All actors of one group (artist_id, named artist_name), each opening that actor's videos and
 * followable, as in the group's strip on the actors tab.
 */
public class Artist_more extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshlayout;
    private ProgressBar progress_bar;
    private LinearLayout lin_main, lin_retry;
    private TextView no_data;
    /**
     * Shared with adapter_actor, which holds this exact list. It is cleared and refilled but never
     * replaced, so the adapter always sees the current rows.
     */
    private ArrayList<App_Model> list_actor = new ArrayList<>();
    private mor_artadop adapter_actor;
    private String artist_id, artist_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singer_artist);
        // Either extra is null if the intent lacks it. String concatenation then puts the text
        // "null" into the request URL, and the action bar gets a null title.
        artist_id = getIntent().getStringExtra("artist_id");
        artist_name = getIntent().getStringExtra("artist_name");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbar_layout));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(artist_name);
        }
        refreshlayout = findViewById(R.id.refreshlayout);
        progress_bar = findViewById(R.id.progress_bar);
        lin_main = findViewById(R.id.lin_main);
        lin_retry = findViewById(R.id.lin_retry);
        no_data = findViewById(R.id.no_data);
        RecyclerView recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapter_actor = new mor_artadop(this, list_actor);
        recycler_view.setAdapter(adapter_actor);
        refreshlayout.setOnRefreshListener(this);
        findViewById(R.id.btn_rety).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FetchJson();
            }
        });
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        FetchJson();
    }

    /**
     * Requests the group's actors and rebuilds the list. The spinner is shown and the retry panel
     * hidden first, so a retry click gives feedback at once. Volley delivers both listeners on the
     * main thread. A swipe can start a second request while one is running, and each answer clears
     * the list before filling it, so the last answer to arrive decides what is shown.
     */
    private void FetchJson() {
        progress_bar.setVisibility(View.VISIBLE);
        lin_retry.setVisibility(View.GONE);
        // The action and the group id are appended to the shared API base; for example, group 7
        // asks for GroupActors&group=7.
        String url = SD.api_url + "GroupActors&group=" + artist_id;
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                refreshlayout.setRefreshing(false);
                progress_bar.setVisibility(View.GONE);
                lin_main.setVisibility(View.VISIBLE);
                // Cleared before parsing, so old rows never mix with new ones. A malformed entry
                // stops the loop and leaves only the rows parsed before it.
                list_actor.clear();
                try {
                    JSONArray actors = new JSONObject(response).getJSONArray("GroupActors");
                    // The same fields as the group's strip on the actors tab (Fragment_Hot).
                    for (int i = 0; i < actors.length(); i++) {
                        JSONObject jsonObject = actors.getJSONObject(i);
                        App_Model artist = new App_Model();
                        // Every row carries the group's id and name in id and title, and the
                        // actor's own id and name in song_id and song_name. vidCount is stored in
                        // song_url_path, and video_id is the fixed string "Actor".
                        artist.setId(artist_id);
                        artist.setTitle(artist_name);
                        artist.setSong_id(jsonObject.getString("id"));
                        artist.setSong_name(jsonObject.getString("name"));
                        artist.setThumbnail(SD.image_url_actor + jsonObject.getString("banner"));
                        artist.setDesc(jsonObject.getString("tags"));
                        artist.setSong_url_path(jsonObject.getString("vidCount"));
                        artist.setVideo_id("Actor");
                        list_actor.add(artist);
                    }
                } catch (JSONException e) {
                    // A JSON error is only logged. The rows parsed before it stay, and the no_data
                    // check below still reflects what was kept.
                    e.printStackTrace();
                }
                // Shown whenever the result is empty, including an answer whose first entry
                // already failed to parse.
                no_data.setVisibility(list_actor.isEmpty() ? View.VISIBLE : View.GONE);
                adapter_actor.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshlayout.setRefreshing(false);
                progress_bar.setVisibility(View.GONE);
                // If rows are already on screen, as after a failed refresh, the list stays visible
                // and only the snackbar reports the error.
                if (list_actor.isEmpty()) {
                    lin_main.setVisibility(View.GONE);
                    lin_retry.setVisibility(View.VISIBLE);
                }
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Lost Internet Connection", Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(Color.parseColor("#a30848"));
                snackbar.show();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onRefresh() {
        FetchJson();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
