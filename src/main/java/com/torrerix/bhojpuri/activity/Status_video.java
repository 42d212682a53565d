/*
 * Lists the status videos of one category, fetched page by page from a JSON API, and lets the user
 * play, comment on, share or save each one. onCreate reads the category id and title from the
 * intent, builds the views and calls FetchJson for page 1. parseJsonFeed appends each response to
 * list_status_video, a list shared with the adapter, and GettingCount derives TOTAL_PAGES from it
 * before setData refreshes the screen. A scroll listener near the end of the list calls
 * pagenation, which requests the next page; isLoading, isLastPage and page_count keep these
 * requests in order. Taps on an item either open a comment dialog or pass the video through
 * DownloadTask and a cache in the app's files directory before it is shared or copied to
 * Downloads.
 */
package com.torrerix.bhojpuri.activity;

import android.Manifest;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.adapter.newadap;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.AppController;
import com.torrerix.bhojpuri.util.GridSpacingItemDecoration;
import com.torrerix.bhojpuri.util.SD;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The adapter reports item taps through share_viewOnClick, and the refresh layout calls onRefresh
 * on a pull-down.
 */
public class Status_video extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, newadap.ItemClickListener {
    private SwipeRefreshLayout refreshlayout;
    private TextView no_data;
    private RecyclerView recycler_view;
    private ProgressBar progress_bar,progress_bar_pagination;
    private LinearLayout lin_main, lin_retry;
    private newadap adapter_status_video;
    /**
     * The same list instance is read by the adapter and sent to the player, so it must only be
     * changed on the UI thread, followed by notifyDataSetChanged.
     */
    private  ArrayList<App_Model> list_status_video =new ArrayList<>();
    /**
     * Item count from the server's "Count" field; GettingCount turns it into TOTAL_PAGES.
     */
    private int total = 0;
    /**
     * Stays 0 until the first response has been parsed.
     */
    private int TOTAL_PAGES;
    /**
     * Number of the page requested last; pagenation raises it before a request and
     * FetchPagenationJson lowers it again if that request fails.
     */
    private int page_count = 1;
    /**
     * Saved by onRefresh so a failed page-1 reload can restore page_count.
     */
    private int last_page_count = 1;
    private LinearLayoutManager mLayoutManager;
    /**
     * True while a request is in flight, so the scroll listener cannot start a second one.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private boolean isfirst = true;
    private ImageView btn_rety;
    private String singer_id,singer_name;
    private InterstitialAd mInterstitialAd;
    /**
     * Index of the item that the interstitial's close handler opens in the player.
     */
    private int ad_position=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // get_intent must run first: initialize_views uses singer_name for the title, and SetViews
        // builds the request URL from singer_id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singer_artist);
        get_intent();
        initialize_views();
        refreshlayout.setOnRefreshListener(this);
        SetViews();
        banneradd();
        LoadAds();
        // Pagination is checked when the scroll state changes, not on every onScrolled call.
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int visibleItemCount = mLayoutManager.getChildCount();
                Log.w("t1","hiiii");
                int total = mLayoutManager.getItemCount();
                Log.w("t2","hiiii");
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                Log.w("t10","hiiii");
                // Offline, nothing is requested, so isLoading and page_count stay unchanged.
                if(!SD.isInternetAvailable(getApplicationContext())) {
                    Log.w("t4","hiiii");
                }else {
                    Log.w("t5","hiiii");
                    if (!isLoading && !isLastPage) {
                        Log.w("else_pagenation2","hiiii2");
                        // Fires when the last item is on screen; e.g. 4 visible from position 6 of
                        // 10 gives 10 >= 10. total >= 10 needs at least one full page of 10 first.
                        if ((visibleItemCount + firstVisibleItemPosition) >= total
                                && firstVisibleItemPosition >= 0
                                && total >= 10) {
                            pagenation();
                        }
                    }
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Loads the banner ad in the layout's adView.
     */
    private void banneradd() {
        AdView mAdView3= findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView3.loadAd(adRequest);
    }

    /**
     * The interstitial is created with the application context and loaded once; closing it opens
     * the player.
     */
    private void LoadAds() {
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Expects the list to hold an item at ad_position when the ad closes. The player
                // receives that item's video URL, its title, its index and the whole list.
                App_Model app_model=list_status_video.get(ad_position);
                Intent intent = new Intent(AppController.getInstance(), Video_player.class);
                intent.putExtra("youtube_id", app_model.getVideo_id());
                intent.putExtra("title", app_model.getTitle());
                intent.putExtra("position", ad_position);
                intent.putExtra("video_list",list_status_video);
                startActivity(intent);
            }
        });
    }
    /**
     * Reads the category id and the name shown as the toolbar title.
     */
    private void get_intent() {
        if(getIntent()!=null)
        { singer_id=getIntent().getStringExtra("artist_id");}
        singer_name=getIntent().getStringExtra("artist_name");
    }
    /**
     * Appends one page of results; the caller clears the list first when a fresh page 1 is wanted.
     * If parsing fails partway, items already added stay, GettingCount is skipped and setData
     * still runs.
     */
    private void parseJsonFeed(String response) {
        Log.w("cacheresponse", response);
        try {
            JSONObject obj = new JSONObject(response);
            String count=obj.getString("Count");
            total = Integer.parseInt(count);
            Log.w("count_page", count);
            JSONArray array = obj.getJSONArray("AllStatusVdo");
            for (int i = 0; i < array.length(); i++) {
                JSONObject vdo = array.getJSONObject(i);
                App_Model app_model = new App_Model();
                app_model.setId(vdo.getString("id"));
                app_model.setTitle(vdo.getString("title"));
                // The full video URL is the SD.vdofile prefix plus the file name; its last path
                // segment later names the cached file.
                app_model.setVideo_id(SD.vdofile + vdo.getString("vdofile"));
                app_model.setThumbnail(SD.video_thumb + vdo.getString("thumb"));
                // The thumbnail2 field carries the duration text, not an image.
                app_model.setThumbnail2(vdo.getString("duration"));
                list_status_video.add(app_model);
            }
            // Runs after the items are added, so isLastPage reflects the page just loaded.
            GettingCount(count);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outside the try, so the progress bars are hidden even when the response cannot be
        // parsed.
        setData();
    }

    private void initialize_views() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbar_layout));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(singer_name);
        }

        refreshlayout = findViewById(R.id.refreshlayout);
        no_data = findViewById(R.id.no_data);
        recycler_view = findViewById(R.id.recycler_view);
        btn_rety= findViewById(R.id.btn_rety);
        progress_bar = findViewById(R.id.progress_bar);
        progress_bar_pagination= findViewById(R.id.progress_bar_pagination);
        lin_main= findViewById(R.id.lin_main);
        lin_retry= findViewById(R.id.lin_retry);
        recycler_view.setHasFixedSize(true);
        // A one-column GridLayoutManager lays items out as a list; as a LinearLayoutManager
        // subclass it serves the scroll listener's position queries.
        mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.addItemDecoration(new GridSpacingItemDecoration(1, SD.dpToPx(AppController.getInstance(),1)));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // The adapter holds the same list instance. Clearing or appending to list_status_video
        // appears on screen only after notifyDataSetChanged.
        adapter_status_video = new newadap(getApplicationContext(), list_status_video);
        adapter_status_video.notifyDataSetChanged();
        recycler_view.setAdapter(adapter_status_video);
        adapter_status_video.setClickListener(this);
        // Retry always reloads page 1.
        btn_rety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress_bar.setVisibility(View.VISIBLE);
                FetchJson();
            }
        });

    }

    /**
     * Shows the full-screen spinner for the first load.
     */
    private void SetViews() {
        progress_bar.setVisibility(View.VISIBLE);
        FetchJson();
    }

    /**
     * Example: with TOTAL_PAGES 3, moving page_count from 2 to 3 sets isLastPage, so the scroll
     * listener makes no further requests.
     */
    private void pagenation() {
        page_count= page_count+1;
        if(page_count==TOTAL_PAGES)
        {
            isLastPage=true;
        }
        progress_bar_pagination.setVisibility(View.VISIBLE);
        FetchPagenationJson();

    }

    /**
     * Always requests page 1. On success the list is replaced; on failure the paging state is
     * restored from last_page_count.
     */
    private void FetchJson() {
        isLoading = true;
        lin_retry.setVisibility(View.GONE);
        final String url = SD.api_url+"AllStatusVdo&cat="+singer_id+"&page=1";
        Log.w("category_artist_url", url);
        StringRequest stringRequest = new StringRequest(url
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                lin_main.setVisibility(View.VISIBLE);
                lin_retry.setVisibility(View.GONE);
                try {
                    refreshlayout.setRefreshing(false);
                    isLoading = false;
                    // Cleared before parsing so a refresh replaces the list rather than
                    // duplicating it.
                    list_status_video.clear();
                    isfirst = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                parseJsonFeed(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    refreshlayout.setRefreshing(false);
                    // Undoes onRefresh's reset to page 1, so paging continues from where it stood
                    // before.
                    page_count = last_page_count;
                    isLastPage = page_count == TOTAL_PAGES;
                    isLoading = false;
                    progress_bar.setVisibility(View.GONE);
                    // Items already on screen stay visible with only a snackbar; an empty list
                    // switches to the retry panel.
                    if (list_status_video.size() > 0) {
                        ShowSnackbar();
                    } else {
                        lin_main.setVisibility(View.GONE);
                        lin_retry.setVisibility(View.VISIBLE);
                        ShowSnackbar();
                    }

                } catch (Exception w) {
                }
            }
        });
        // Requests go through the application-wide Volley queue, and their callbacks run on the
        // main thread.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void ShowSnackbar() {
        // The snackbar is anchored to this screen's own content view.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Lost Internet Connection", Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.parseColor("#a30848"));
        snackbar.show();
    }

    /**
     * Requests page page_count and appends it through parseJsonFeed; isLoading is cleared before
     * parsing so the next scroll can trigger again.
     */
    private void FetchPagenationJson() {
        isLoading = true;
        String url = SD.api_url+"AllStatusVdo&cat="+singer_id+"&page="+page_count;
        Log.w("FetchPagenationJson_url", url);
        StringRequest stringRequest = new StringRequest(url
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    isLoading = false;
                    parseJsonFeed(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progress_bar_pagination.setVisibility(View.GONE);
                // Example: a failed request for page 3 sets page_count back to 2, so the next
                // scroll asks for page 3 again, and isLastPage is cleared so that retry is
                // allowed.
                page_count--;
                isLoading = false;
                isLastPage = false;
            }
        });
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * An empty list shows the no-data text instead of the list; otherwise the adapter is notified
     * of the change. Both paths hide both progress bars.
     */
    private void setData() {
        Log.w("setData", "hey");
        try
        {
            if (list_status_video.size() < 1) {
            no_data.setVisibility(View.VISIBLE);
            lin_main.setVisibility(View.GONE);
            progress_bar_pagination.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);
        } else
            {
            lin_main.setVisibility(View.VISIBLE);
            progress_bar_pagination.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);
            no_data.setVisibility(View.GONE);
            adapter_status_video.notifyDataSetChanged();
        }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Ceiling division by the page size of 10: a total of 25 gives 25 / 10 + 1 = 3 pages, 30 gives
     * exactly 3. A total of 0 gives 0 pages.
     */
    private void GettingCount(String count) {

        try {
            if (total % 10 == 0) {

                TOTAL_PAGES = (total / 10);
                Log.w("total_page", String.valueOf(TOTAL_PAGES));
                // Marks the last page when the page just loaded is the final one, e.g. page 1 of a
                // total of 8 items.
                if (page_count == TOTAL_PAGES) {
                    isLastPage = true;
                }
            } else {
                Log.w("total_page", String.valueOf(TOTAL_PAGES));
                TOTAL_PAGES = (total / 10 + 1);
                if (page_count == TOTAL_PAGES) {
                    isLastPage = true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.w("ddddddddd", "ssssssssssss");
    }

    /**
     * Offline, the spinner is just stopped. Online, the reset is posted so it runs after the
     * current event, and page_count is saved first so FetchJson's error path can restore it.
     */
    @Override
    public void onRefresh() {
        if (!SD.isInternetAvailable(getApplicationContext())) {
            try {
                refreshlayout.setRefreshing(false);
            } catch (Exception r) {
            }

        } else {
            refreshlayout.setRefreshing(true);
            refreshlayout.post(new Runnable() {
                @Override
                public void run() {
                    last_page_count = page_count;
                    isLastPage = false;
                    isLoading = false;
                    page_count = 1;
                    FetchJson();
                }
            });
        }
    }
    /**
     * The toolbar's up arrow behaves like the back key, so a playing player can handle it first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Clears the shared list when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            list_status_video.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Time of the last accepted tap, from elapsedRealtime, so clock changes do not affect it.
     */
    private long mLastClickTime = 0;
    @Override
    public void share_viewOnClick(int position, boolean is_whatsapp_app, byte is_share) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
        } else {
            mLastClickTime = SystemClock.elapsedRealtime();

            if (is_share == 3) {
                try {
                    // The comment dialog receives the item's server id under "videoid".
                    App_Model dastur = list_status_video.get(position);
                    android.app.FragmentManager ft = getFragmentManager();
                    FragmentTransaction fragmentTransaction = ft.beginTransaction();
                    comment_activity newFragment = comment_activity.newInstance();
                    Bundle args = new Bundle();
                    args.putString("videoid",dastur.getId());
                    newFragment.setArguments(args);
                    newFragment.show(fragmentTransaction, "slideshow");


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {

                // Every path below hides this spinner again: the share, the save toast, the
                // permission refusal, or DownloadTask's onPostExecute.
                progress_bar.setVisibility(View.VISIBLE);
                if (isStoragePermissionGranted()) {
                    if (getBaseContext() != null) {
                        App_Model app_model = list_status_video.get(position);
                        boolean is_new_video = true;
                        // Downloaded videos are cached under files/bhojpuri, named after the last
                        // URL segment; e.g. ".../clip.mp4" becomes "clip.mp4".
                        File mydir = new File(getFilesDir(), "bhojpuri/");
                        String name = app_model.getVideo_id();
                        String video_name = name.substring(name.lastIndexOf("/") + 1);
                        // A cached file with the same name is reused without downloading it again.
                        if (mydir.exists()) {
                            File[] allfiles = mydir.listFiles();
                            for (File sing_file : allfiles) {
                                if (sing_file.getName().equals(video_name)) {
                                    is_new_video = false;
                                    if (is_share == 4) {
                                        Toast.makeText(this, saveToDownloads(new File(mydir, video_name)) ? "This Video Saved, Look at into Your Download!" : "Video not saved", Toast.LENGTH_SHORT).show();
                                        progress_bar.setVisibility(View.GONE);
                                    } else {
                                        File videoFile = new File(mydir, video_name);
                                        shareVideoWhatsApp(videoFile, is_whatsapp_app);
                                    }
                                    break;
                                }
                            }
                            if (is_new_video) {
                                // Caps the cache: with more than 5 files, one entry is deleted
                                // before the download. listFiles guarantees no order, so which
                                // file goes is not fixed.
                                if (allfiles.length > 5) {
                                    allfiles[0].delete();
                                }
                                new DownloadTask(getBaseContext(), video_name, is_whatsapp_app, is_share).execute(app_model.getVideo_id());
                            }
                        } else {
                            // Without the cache directory the video is downloaded directly;
                            // DownloadTask creates the directory.
                            new DownloadTask(getBaseContext(), video_name, is_whatsapp_app, is_share).execute(app_model.getVideo_id());
                        }
                    }
                } else {
                    // isStoragePermissionGranted has asked for it already.
                    progress_bar.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * As an inner class it can reach progress_bar, saveToDownloads and shareVideoWhatsApp once the
     * download finishes on the UI thread. A null result means the file is complete; any other
     * result counts as failure.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context context;
        private String fileName;
        private final boolean whatsapp;
        private final byte sharetype;


        DownloadTask(Context context, String fileName, boolean is_whatsapp_app, byte is_share) {
            this.context = context;
            this.fileName = fileName;
            whatsapp = is_whatsapp_app;
            sharetype = is_share;
        }


        // Returns null on success or cancel, otherwise an error description
        @Override
        protected String doInBackground(String... sUrl) {

            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            // Downloads in 1024-byte chunks into files/bhojpuri/fileName; the URL is the first
            // execute argument.
            try {

                    URL url = new URL(sUrl[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setInstanceFollowRedirects(true);
                    connection.connect();
                    // expect HTTP 200 OK, so we don't mistakenly save error report
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return "Server returned HTTP " + connection.getResponseCode()
                                + " " + connection.getResponseMessage();
                    }

                // download the file
                    input = new BufferedInputStream(url.openStream());
                    // mkdir suffices because the parent, the app files directory, already exists.
                    File mydir = new File(context.getFilesDir(), "bhojpuri/");
                    if (!mydir.exists())
                        mydir.mkdir();
                    File file = new File(mydir, fileName);
                    output = new FileOutputStream(file);
                    byte data[] = new byte[1024];
                    int count;
                    while (true) {
                        count = input.read(data);
                        if (count == -1) {
                            // whole file received
                            return null;
                        }
                        // stop if the task was cancelled
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }
                        // Connectivity is checked before each chunk is written; losing it ends the
                        // loop with a partial file.
                        if (!SD.isInternetAvailable(context)) {
                            break;
                        } else {
                            output.write(data, 0, count);
                        }
                    }
                    output.flush();
            } catch (Exception e) {
                // The exception text becomes the result, which onPostExecute treats as failure.
                return e.toString();
            } finally {
                // Runs on every return path, including the early successful one, so the file is
                // closed before onPostExecute reads it.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }
                if (connection != null)
                    connection.disconnect();
            }
            // connection lost before the download finished
            return "a";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            // On failure the partial file is deleted, matching its name case-insensitively, so a
            // later tap does not reuse it as a cached video.
            if (result != null) {
                File mydir = new File(context.getFilesDir(), "bhojpuri/");
                if (mydir.exists()) {
                    File[] files = mydir.listFiles();
                    for (File file : files) {
                        if (file.getName().equalsIgnoreCase(fileName)) {
                            file.delete();
                            break;
                        }
                    }
                }
                Toast.makeText(context, "Network Error: Try again...", Toast.LENGTH_SHORT).show();
                progress_bar.setVisibility(View.GONE);
            } else {
                // After a complete download, type 4 copies the file to Downloads and any other
                // type shares it.
                if (sharetype == 4) {
                    Toast.makeText(context, saveToDownloads(new File(new File(context.getFilesDir(), "bhojpuri/"), fileName)) ? "This Video Saved, Look at into Your Download!" : "Video not saved", Toast.LENGTH_SHORT).show();
                    progress_bar.setVisibility(View.GONE);
                } else {
                    File videoFile = new File(new File(context.getFilesDir(), "bhojpuri/"), fileName);
                    shareVideoWhatsApp(videoFile, whatsapp);
                }
            }
        }
    }
    /**
     * Saving copies the downloaded video into the Downloads folder, where the message sends the
     * user. Returns whether the copy is there.
     */
    private boolean saveToDownloads(File file) {
        // Copies under the same name into the public Downloads folder, replacing a file of that
        // name. The mkdirs result is ignored; a missing folder surfaces as an IOException and a
        // false result.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        try (InputStream input = new FileInputStream(file);
             OutputStream output = new FileOutputStream(new File(downloads, file.getName()))) {
            byte[] data = new byte[1024];
            for (int count; (count = input.read(data)) != -1; ) {
                output.write(data, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * FileProvider.getUriForFile needs a provider declared with the package name as authority
     * whose paths cover this file; otherwise it throws IllegalArgumentException.
     */
    private void shareVideoWhatsApp(File file, boolean is_whatsapp_app) {

        Log.w("shareVideoWhatsApp: ", file.getAbsolutePath());
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("video/mp4");
        // The read grant lets the receiving app open the content URI without storage permission.
        intent.setFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String yourAppPackageName = getApplicationContext().getPackageName();
        intent.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(getBaseContext(), yourAppPackageName, file));
        Log.i("video", "" + file);

        // Hidden before launching, so the spinner does not stay up behind the other app.
        progress_bar.setVisibility(View.GONE);
        // Restricted to the com.whatsapp package, checked first because starting an intent for a
        // package that is not installed would throw ActivityNotFoundException; otherwise a chooser
        // is shown.
        if (is_whatsapp_app) {
            //    Target whatsapp:
            intent.setPackage("com.whatsapp");
            if (appInstalledOrNot()) {
                startActivity(intent);
            } else {
                Toast.makeText(AppController.getInstance(), "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
            }
        } else {
            startActivity(Intent.createChooser(intent, "Share Video"));
        }
    }

    private boolean appInstalledOrNot() {
        // getPackageInfo throws NameNotFoundException when the package is absent, which is treated
        // as not installed.
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every return to this screen; any failure is only logged.
            SD.deleteCache(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the key, e.g. by leaving full screen, so
        // the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    //for storage permission(api>=23)
    public boolean isStoragePermissionGranted() {
        // From API 23 the permission is checked at run time; when missing it is requested with
        // code 1 and false is returned, so the user must tap again after granting it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            int granted = grantResults[0];
        }
    }

}
