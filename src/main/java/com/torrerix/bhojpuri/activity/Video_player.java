/*
 * Plays a YouTube video chosen from a list handed over in the launching intent, drawing its own
 * play, pause, previous, next and rotate controls, a 0-99 seekbar and elapsed, total and remaining
 * time labels that Handler loops refresh while the player is live. Static fields hold the current
 * video, its list index, its title, the saved position and the suggestion list, so they outlive a
 * recreated activity; onStart reads the intent only while VIDEO_ID is null, then binds the
 * landscape or the portrait set of views. onResume initializes the player view,
 * onInitializationSuccess loads VIDEO_ID at pause_time and attaches the listeners, and those
 * listeners start the seekbar and timer loops and move to the next video when one ends. In
 * portrait only, a Volley request fills a RecyclerView of suggestions, and ad, share, comments and
 * favourite controls are wired. Picking a suggestion, pressing previous or next, or reaching the
 * end of a video loads another id and sends a view-count request.
 */
package com.torrerix.bhojpuri.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.adapter.suggestiv_adop;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.AppController;
import com.torrerix.bhojpuri.util.ConnectivityReceiver;
import com.torrerix.bhojpuri.util.ExpandableTextView;
import com.torrerix.bhojpuri.util.GridSpacingItemDecoration;
import com.torrerix.bhojpuri.util.SD;
import com.torrerix.bhojpuri.util.ViaMusic_Database;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the suggestion adapter's click target, the callback for YouTube player initialization
 * and a connectivity listener, registered in onResume with an empty handler.
 */
public class Video_player extends YouTubeBaseActivity implements suggestiv_adop.ItemClickListener, YouTubePlayer.OnInitializedListener, ConnectivityReceiver.ConnectivityReceiverListener {
    private YouTubePlayerView youtube_player;
    /**
     * Passed to YouTubePlayerView.initialize in onResume and again in card_viewOnClick's catch
     * block.
     */
    private static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
    /**
     * Static, so it survives recreation of the activity; null tells onStart to read the extras
     * again, and onDestroy sets it back to null when it clears state.
     */
    private static String VIDEO_ID;
    private static String TITLE;
    /**
     * Shared by every button handler, so any tap within 1000 ms of the last accepted tap on any
     * button is dropped: play accepted at 5000 ms, then next at 5600 ms, and next does nothing.
     */
    private long mLastClickTime = 0;
    /**
     * btn_favourite, btn_share, btn_more and btn_comments are looked up only in findPortraitViews;
     * the landscape binding leaves them unassigned.
     */
    private ImageButton play_video, pause_video, previous_video, next_video, btn_share, btn_favourite, btn_more, btn_comments, btn_rotate;
    private TextView play_time, current_time_running;
    /**
     * handler carries the seekbar loop from updateseekbar; handler_current_time carries the
     * one-second elapsed-time loop from displayCurrentTime_running.
     */
    private Handler handler = new Handler();
    private Handler handler_current_time = new Handler();
    /**
     * Holds the last db.ceckFav result for VIDEO_ID; a value above 0 is treated as already in
     * favourites.
     */
    private int check_fav = 0;
    /**
     * Comes from the "video_list" extra; video_position indexes into it for previous, next and
     * auto-advance.
     */
    private static ArrayList<App_Model> VIDEO_LIST;
    /**
     * Replaced with a new Handler in each onStart after its pending runnable is removed; onDestroy
     * removes runnable from it again.
     */
    private Handler mHandler = null;
    /**
     * Playback position in milliseconds, saved in onPause and before a rotate, and passed to
     * loadVideo so playback resumes there; a suggestion pick and onDestroy reset it to 0.
     */
    private static int pause_time;
    private ViaMusic_Database db;
    private static int video_position = 0;
    /**
     * Its maximum is set to 99 in onStart, so progress works as a whole percentage of the video.
     */
    private SeekBar video_seekbar;
    private int total = 0;
    private String formattedTime;
    private RecyclerView recyclerView;
    /**
     * FetchJson's error path copies last_page_count back into page_count, and pagenation moves
     * page_count forward by one per call.
     */
    private int page_count = 1, last_page_count = 1;
    private ProgressBar progressBar;
    /**
     * isLoading is true while a suggestion request is in flight; isLastPage is set once page_count
     * equals TOTAL_PAGES and cleared when a page request fails.
     */
    private boolean isLoading = false, isLastPage = false, isfirst = true;
    /**
     * Static and handed to the adapter itself, so fetched items appear through
     * notifyDataSetChanged and persist across rotation, which lets SetViews skip a refetch.
     */
    private static ArrayList<App_Model> list_suggestion = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private suggestiv_adop adapter_suggestion;
    /**
     * Derived by GettingCount from total at ten items per page.
     */
    private int TOTAL_PAGES;
    private EditText editText;
    private ExpandableTextView textView11;
    /**
     * Acts only when the user lets go of the thumb, so dragging causes no seeks until then.
     */
    private SeekBar.OnSeekBarChangeListener mVideoSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                if (mPlayer != null) {
                    int totalDuration = mPlayer.getDurationMillis();
                    // The 0-99 progress and the duration in milliseconds go to SD.progressToTimer,
                    // and its result is used as the seek target in milliseconds.
                    int currentPosition = SD.progressToTimer(seekBar.getProgress(), totalDuration);
                    mPlayer.seekToMillis(currentPosition);
                    // Refreshes the bar straight away and starts its one-second loop again if the
                    // player is playing.
                    updateseekbar();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }
    };
    private YouTubePlayer mPlayer;
    /**
     * Keeps the on-screen controls in step with the player: playing starts the seekbar loop and
     * shows pause, paused shows play.
     */
    private YouTubePlayer.PlaybackEventListener mPlaybackEventListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onPlaying() {
            try {
                // The total duration is set on each start of playback, because it is known only
                // once a video is loaded.
                displaytotalDuration();
                updateseekbar();
                play_video.setVisibility(View.GONE);
                pause_video.setVisibility(View.VISIBLE);
                Log.w("onPlaying", "hii");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPaused() {
            try {
                play_video.setVisibility(View.VISIBLE);
                pause_video.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onBuffering(boolean b) {

        }

        @Override
        public void onSeekTo(int i) {

        }
    };
    /**
     * Disables play and pause while a video loads, enables them once it is loaded or starts, and
     * advances through VIDEO_LIST when a video ends.
     */
    private YouTubePlayer.PlayerStateChangeListener mPlayerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {
            try {
                play_video.setEnabled(false);
                pause_video.setEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoaded(String s) {
            try {
                play_video.setEnabled(true);
                pause_video.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onVideoStarted() {
            try {
                play_video.setEnabled(true);
                pause_video.setEnabled(true);
                // Starts the self-reposting elapsed-time loop for this video.
                displayCurrentTime_running();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVideoEnded() {
            try {
                // Advances only when a next entry exists: with five videos and video_position 4
                // nothing happens, and playback stops at the end of the list.
                if (video_position < VIDEO_LIST.size() - 1) {
                    App_Model r_list = VIDEO_LIST.get(video_position + 1);
                    VIDEO_ID = r_list.getVideo_id();
                    mPlayer.loadVideo(VIDEO_ID);
                    TITLE = r_list.getTitle();
                    // textView11 is bound only in portrait, so the title is written only in that
                    // orientation.
                    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        textView11.setText(TITLE);
                    }
                    // Runs after VIDEO_ID is set, so the view count goes to the new video; the
                    // index is moved forward only after loading succeeds.
                    updateView();
                    video_position = video_position + 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {

        }
    };


    /**
     * Only sets the layout; views are bound in onStart, where the current orientation decides
     * which ones are looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplayer1);
    }

    /**
     * With more than one suggestion already held, for example kept from before a rotation, it only
     * redraws the list; with zero or one, it shows the spinner and fetches suggestions for
     * VIDEO_ID.
     */
    private void SetViews() {
        if (list_suggestion.size() > 1) {
            progressBar.setVisibility(View.GONE);
            adapter_suggestion.notifyDataSetChanged();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            FetchJson();
            Log.w("tttttt", "else");
        }
    }

    //pagination data
    private void pagenation() {
        // Marks the last page when the new page equals TOTAL_PAGES: with 3 pages, going from 2 to
        // 3 sets isLastPage before the request is sent.
        page_count = page_count + 1;
        if (page_count == TOTAL_PAGES) {
            isLastPage = true;
        }
        progressBar.setVisibility(View.VISIBLE);
        FetchPagenationJson();

    }

    // for pagination
    private void FetchPagenationJson() {
        isLoading = true;
        // Page requests use page_count; the other query values are fixed in the URL.
        String paging_url = SD.api_url + "HotVideoSongs&hot=29&page=" + page_count;
        Log.w("FetchPagenationJson_url", paging_url);
        StringRequest request = new StringRequest(paging_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    isLoading = false;
                    // parseJsonFeed appends, so each page adds to list_suggestion after the items
                    // already there.
                    parseJsonFeed(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // Rolls page_count back so a retry asks for the same page that failed.
                page_count--;
                isLoading = false;
                isLastPage = false;
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Requests suggestions related to the current VIDEO_ID and replaces the list with the
     * response.
     */
    private void FetchJson() {
        isLoading = true;
        String url = SD.api_url + "VideoSeggest&vidid=" + VIDEO_ID;
        Log.w("category_artist_url", url);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    isLoading = false;
                    //first remove all items
                    list_suggestion.clear();
                    isfirst = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                parseJsonFeed(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Both branches show the same snackbar, whether or not suggestions are already
                    // on screen.
                    page_count = last_page_count;
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    if (list_suggestion.size() > 0) {
                        ShowSnackbar();
                    } else {
                        ShowSnackbar();
                    }

                } catch (Exception e) {

                }
            }
        });
        AppController.getInstance().addToRequestQueue(request);

    }

    /**
     * Reads the "VideoSearch" array and adds one App_Model per element, storing viewCount through
     * setId, duration through setDesc and date_time through setSong_url_path. If an element lacks
     * a key, parsing stops there, the elements already added stay, and setData still runs so the
     * spinner is hidden.
     */
    private void parseJsonFeed(String s) {
        Log.w("cacheresponse", s);
        try {
            JSONObject root_object = new JSONObject(s);
            JSONArray jsonArray = root_object.getJSONArray("VideoSearch");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object_home_video = jsonArray.getJSONObject(i);
                App_Model model_video = new App_Model();
                model_video.setTitle(object_home_video.getString("vid_title"));
                model_video.setVideo_id(object_home_video.getString("player_content"));
                model_video.setId(object_home_video.getString("viewCount"));
                model_video.setDesc(object_home_video.getString("duration"));
                model_video.setSong_url_path(object_home_video.getString("date_time"));
                list_suggestion.add(model_video);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setData();
    }

    private void ShowSnackbar() {
        // The snackbar is anchored to this screen's own content view.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Lost Internet Connection", Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(Color.parseColor("#aaff404d"));
        snackbar.show();
    }


    /**
     * The spinner is hidden either way; the adapter is told of changes only when at least one item
     * exists. A failure here, such as a view missing in landscape, is only logged.
     */
    private void setData() {
        Log.w("setData", "hey");
        try {
            if (list_suggestion.size() < 1) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                adapter_suggestion.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works out the page count at ten items per page, rounding up: total 30 gives 3 pages, total
     * 25 gives 2 + 1 = 3. When the current page equals that count, isLastPage is set.
     */
    private void GettingCount(String s) {
        try {
            if (total % 10 == 0) {
                TOTAL_PAGES = total / 10;
                Log.w("total_page", String.valueOf(TOTAL_PAGES));

                if (page_count == TOTAL_PAGES) {
                    isLastPage = true;
                }
            } else {
                // This log line runs before TOTAL_PAGES is recomputed, so it prints the earlier
                // value.
                Log.w("total_page", String.valueOf(TOTAL_PAGES));
                TOTAL_PAGES = (total / 10) + 1;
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
     * The banner is made visible only after an ad loads and is hidden if loading fails; only
     * findPortraitViews calls this.
     */
    private void loadAds() {
        final AdView adView = findViewById(R.id.adView3);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                try {
                    adView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                try {
                    adView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {


            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The extras are read only while no video is held, so a recreated activity keeps the
            // video, position and list from the static fields.
            if (VIDEO_ID == null) {
                initialize_views();
            }
            //check orientation
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                findLandscapeViews();
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                findPortraitViews();
                SetViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SD.updateStatusBarColor(this);
            video_seekbar.setMax(99); // It means 100% .0-99
            video_seekbar.setOnSeekBarChangeListener(mVideoSeekBarChangeListener);

            // Highlights the favourite button if the current video is already stored. btn_favourite is
            // bound only in portrait.
            if (VIDEO_ID.trim() != null) {
                check_fav = db.ceckFav(VIDEO_ID);
                if (check_fav > 0) {
                    btn_favourite.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The runnable is removed from the old handler before a new one replaces it, so
            // nothing posted to the previous handler stays pending.
            if (mHandler != null) {
                mHandler.removeCallbacks(runnable);
            }
            mHandler = new Handler();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listeners are attached on each onStart because the button fields may point at views that
        // were just looked up.
        play_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    if (mPlayer != null) {
                        // Acts only when the player is not already playing; the buttons swap at
                        // once, ahead of onPlaying doing the same.
                        if (!mPlayer.isPlaying()) {
                            play_video.setVisibility(View.GONE);
                            pause_video.setVisibility(View.VISIBLE);
                            mPlayer.play();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        pause_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    if (mPlayer != null) {
                        if (mPlayer.isPlaying()) {
                            play_video.setVisibility(View.VISIBLE);
                            pause_video.setVisibility(View.GONE);
                            mPlayer.pause();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btn_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // The position is saved before the orientation request so that onResume and
                    // onInitializationSuccess can resume at pause_time once the other layout is
                    // active.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (mPlayer != null) {
                            pause_time = mPlayer.getCurrentTimeMillis();
                        }
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        return;
                    } else {
                        if (mPlayer != null) {
                            pause_time = mPlayer.getCurrentTimeMillis();
                        }
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        previous_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // There is no wrap-around: at index 0 the press is ignored. The index moves only
                // after loadVideo and the view-count request have been issued.
                if (video_position > 0) {
                    try {
                        App_Model r_list = VIDEO_LIST.get(video_position - 1);
                        VIDEO_ID = r_list.getVideo_id();
                        mPlayer.loadVideo(VIDEO_ID);
                        TITLE = r_list.getTitle();

                        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                            textView11.setText(TITLE);
                        }
                        updateView();
                        video_position = video_position - 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        next_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // With a list of five, index 4 ignores the press; otherwise the next entry is
                    // loaded and the index moves forward by one.
                    if (video_position < VIDEO_LIST.size() - 1) {
                        App_Model r_list = VIDEO_LIST.get(video_position + 1);
                        VIDEO_ID = r_list.getVideo_id();
                        mPlayer.loadVideo(VIDEO_ID);
                        TITLE = r_list.getTitle();

                        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                            textView11.setText(TITLE);
                        }
                        updateView();
                        video_position = video_position + 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds only the controls and the player view; the title, suggestions list, spinner and
     * portrait-only buttons are not looked up here, and the orientation checks elsewhere keep
     * textView11 from being written in landscape.
     */
    private void findLandscapeViews() {
        try {
            db = new ViaMusic_Database(getApplicationContext());
            play_video = findViewById(R.id.play_video);
            pause_video = findViewById(R.id.pause_video);
            btn_rotate = findViewById(R.id.img_fav);
            previous_video = findViewById(R.id.previous_video);
            next_video = findViewById(R.id.next_video);
            play_time = findViewById(R.id.play_time);
            current_time_running = findViewById(R.id.current_time_running);
            video_seekbar = findViewById(R.id.video_seekbar);
            youtube_player = findViewById(R.id.youtube_player);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the banner ad, opens the database, binds every view, shows TITLE and sets up the
     * suggestions list as a one-column grid over list_suggestion, then attaches the portrait-only
     * button handlers.
     */
    private void findPortraitViews() {
        try {
            loadAds();
            db = new ViaMusic_Database(getApplicationContext());
            play_video = findViewById(R.id.play_video);
            pause_video = findViewById(R.id.pause_video);
            btn_rotate = findViewById(R.id.img_fav);
            btn_favourite = findViewById(R.id.img_fav4);
            btn_share = findViewById(R.id.img_fav3);
            btn_more = findViewById(R.id.img_fav5);
            btn_comments = findViewById(R.id.img_fav9);
            editText = findViewById(R.id.editText);
            textView11 = findViewById(R.id.textView11);
            recyclerView = findViewById(R.id.recyview);
            progressBar = findViewById(R.id.progressBar3);
            previous_video = findViewById(R.id.previous_video);
            next_video = findViewById(R.id.next_video);
            play_time = findViewById(R.id.play_time);
            current_time_running = findViewById(R.id.current_time_running);
            video_seekbar = findViewById(R.id.video_seekbar);
            youtube_player = findViewById(R.id.youtube_player);

            textView11.setText(TITLE);
            recyclerView.setHasFixedSize(true);
            mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
            recyclerView.setLayoutManager(mLayoutManager);
            // The spacing decoration is added only when none exists, so binding again does not
            // stack extra spacing on the same RecyclerView.
            if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, SD.dpToPx(AppController.getInstance(), 1)));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter is built over the static list_suggestion, which later fetches fill.
            adapter_suggestion = new suggestiv_adop(getApplicationContext(), list_suggestion);
            adapter_suggestion.notifyDataSetChanged();
            adapter_suggestion.setClickListener(this);
            recyclerView.setAdapter(adapter_suggestion);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opens comment_activity as a dialog fragment, passing the current VIDEO_ID under
        // "videoid" and showing it with the tag "slideshow".
        btn_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    FragmentManager ft = getFragmentManager();
                    FragmentTransaction transaction = ft.beginTransaction();
                    comment_activity comments_dialog = comment_activity.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("videoid", VIDEO_ID);
                    comments_dialog.setArguments(bundle);
                    comments_dialog.show(transaction, "slideshow");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Shares a plain-text message with the app's Play Store link built from the package name,
        // using the app label as the subject, through a chooser.
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    String package_name = getApplicationContext().getPackageName();
                    int shareBodyId = getApplicationContext().getApplicationInfo().labelRes;
                    Intent htmlIntent = new Intent(Intent.ACTION_SEND);
                    htmlIntent.setType("text/plain");
                    htmlIntent.putExtra(Intent.EXTRA_SUBJECT, getString(shareBodyId));
                    String shareMessage = "Download the latest " + getString(R.string.app_name) + " app." + "\n" + "Download this at:";
                    String shareBody = "http://play.google.com/store/apps/details?id=" + package_name;
                    htmlIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    htmlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    htmlIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage + " " + shareBody);
                    startActivity(Intent.createChooser(htmlIntent, "Share link:"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Asks the database again at tap time so the check matches the video now playing. A new
        // favourite stores VIDEO_ID as song_url_path and TITLE as song_name, tints the button and
        // sets check_fav to 1.
        btn_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                check_fav = db.ceckFav(VIDEO_ID);
                if (check_fav < 1) {
                    try {
                        ViaMusic_Database db_fav = new ViaMusic_Database(getApplicationContext());
                        App_Model model = new App_Model();
                        model.setSong_url_path(VIDEO_ID);
                        model.setSong_name(TITLE);
                        db_fav.add_VideoToFav(model);
                        btn_favourite.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                        Toast.makeText(getApplicationContext(), "Video Added To Favourite", Toast.LENGTH_SHORT).show();
                        check_fav = 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        Toast.makeText(getApplicationContext(), "Video already added To Favourite", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // Read the video details from the intent extras
    private void initialize_views() {
        try {
            Intent intent = getIntent();
            video_position = intent.getExtras().getInt("position");
            VIDEO_ID = intent.getExtras().getString("youtube_id");
            VIDEO_ID = VIDEO_ID.trim();
            TITLE = intent.getExtras().getString("title");
            VIDEO_LIST = (ArrayList<App_Model>) intent.getExtras().getSerializable("video_list");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    /**
     * The player is released and set to null before state is saved, so onDestroy sees no player
     * during a configuration change and onResume initializes a new one.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * With a live player, the current video is reloaded at pause_time and pause is shown;
     * otherwise the view is initialized, and onInitializationSuccess loads the video at
     * pause_time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().setConnectivityListener(this);
        Log.i("pausetime", " " + pause_time);
        try {

            if (mPlayer != null) {
                play_video.setVisibility(View.GONE);
                pause_video.setVisibility(View.VISIBLE);
                mPlayer.loadVideo(VIDEO_ID, pause_time);

            } else {
                Log.w("backtoresume", "hey");
                youtube_player.initialize(API_KEY, this);
                mPlayer.seekToMillis(pause_time);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Saves the playback position so that onResume can reload the video from that point.
     */
    @Override
    protected void onPause() {
        try {
            super.onPause();
            if (mPlayer != null) {
                pause_time = mPlayer.getCurrentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // On a rotation mPlayer is already null from onSaveInstanceState and
            // isChangingConfigurations is true, so the block below is skipped; leaving by back
            // gives a false isChangingConfigurations and clears everything.
            mHandler.removeCallbacks(runnable);
            // The static state is cleared unless the activity is rebuilt for a rotation, with the
            // player already released by onSaveInstanceState: then the statics are kept on
            // purpose.
            if (mPlayer != null || !isChangingConfigurations()) {
                if (mPlayer != null) mPlayer.release();
                mPlayer = null;
                pause_time = 0;
                VIDEO_ID = null;
                TITLE = null;
                list_suggestion.clear();
                getIntent().getExtras().clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // video id setup
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

        try {
            this.mPlayer = player;

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!wasRestored) {
            try {
                player.loadVideo(VIDEO_ID, pause_time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
            player.setPlayerStateChangeListener(mPlayerStateChangeListener);
            player.setPlaybackEventListener(mPlaybackEventListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult player) {

    }


    /**
     * Formats the full duration with SD.formatTime into play_time; with no player, it returns at
     * once.
     */
    private void displaytotalDuration() {
        try {
            if (mPlayer == null) {
                return;
            }
            formattedTime = SD.formatTime(mPlayer.getDurationMillis());
            Log.w("formattedTime", formattedTime);
            play_time.setText(formattedTime);
            Log.w("CurrentTime", String.valueOf(mPlayer.getCurrentTimeMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the elapsed time, then posts a new Runnable one second later that calls this method
     * again; the loop keeps going while mPlayer is non-null and ends after onSaveInstanceState or
     * onDestroy sets it to null.
     */
    private void displayCurrentTime_running() {
        try {
            if (mPlayer != null) {
                try {
                    String formattedtime = SD.formatTime(mPlayer.getCurrentTimeMillis());
                    current_time_running.setText(formattedtime);
                } catch (Exception e) {

                }
            }
            if (mPlayer != null) {
                Runnable RR = new Runnable() {
                    @Override
                    public void run() {
                        displayCurrentTime_running();
                    }
                };
                handler_current_time.postDelayed(RR, 1000);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Progress is current position over duration times 100, truncated: 30000 of 120000 ms gives
     * 0.25, so 25. A duration of 0 makes the float NaN or infinite, which the int cast turns into
     * 0 or Integer.MAX_VALUE. The next update is posted only while playing, and onPlaying starts
     * the loop again.
     */
    private void updateseekbar() {
        try {
            if (mPlayer != null) {
                Log.w("seekbar_update", "hii" + mPlayer.getCurrentTimeMillis());
                float f = (float) mPlayer.getCurrentTimeMillis() / mPlayer.getDurationMillis();
                int seek = (int) (f * 100);
                video_seekbar.setProgress(seek);
            }

            if (mPlayer != null && mPlayer.isPlaying()) {
                try {
                    // Assigning the field here means that after the first update, runnable points
                    // at this seekbar runnable instead of the remaining-time runnable declared
                    // below.
                    runnable = new Runnable() {
                        public void run() {
                            updateseekbar();

                        }
                    };
                    handler.postDelayed(runnable, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows remaining time in the same label as the total: 180000 - 45000 gives 135000 ms, passed
     * to SD.formatTime.
     */
    private void displayCurrentTime() {

        try {
            if (mPlayer == null) {
                return;
            }
            int cTime =    mPlayer.getDurationMillis()-mPlayer.getCurrentTimeMillis();
            formattedTime = SD.formatTime(cTime);
            play_time.setText(formattedTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the remaining time and posts itself again on mHandler every 100 ms for as long as it
     * runs.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                displayCurrentTime();
                mHandler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Records the current video in the recent list before leaving. When launched with a
     * "notification" extra, it starts MainActivity in a cleared new task and finishes this
     * activity instead of doing the default back action.
     */
    @Override
    public void onBackPressed() {
        try {
            ViaMusic_Database db_rr = new ViaMusic_Database(getApplicationContext());
            App_Model app_model = new App_Model();
            app_model.setSong_url_path(VIDEO_ID);
            app_model.setSong_name(TITLE);
            db_rr.insert_SONG_IN_RECENT(app_model);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getIntent().getStringExtra("notification") != null) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }

    }


    //OnClick for the suggested videos list
    @Override
    public void card_viewOnClick(View view, int position) {
        try {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            App_Model app_model = list_suggestion.get(position);
            VIDEO_ID = app_model.getVideo_id();
            pause_time = 0;
            mPlayer.loadVideo(VIDEO_ID);
            TITLE = app_model.getTitle();
            textView11.setText(TITLE);
            updateView();
            check_fav = db.ceckFav(VIDEO_ID);
            if (check_fav > 0) {
                btn_favourite.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            } else {
                btn_favourite.setColorFilter(ContextCompat.getColor(getApplicationContext(), android.R.color.black));
            }
        } catch (Exception e) {
            // If mPlayer is null, loadVideo throws after VIDEO_ID and pause_time = 0 are already
            // set, so this initialize leads onInitializationSuccess to load the tapped video from
            // the start.
            youtube_player.initialize(API_KEY, this);
        }
    }

    // Update the view count on the server
    private void updateView() {
        String url = SD.api_url + "ViewUpdate&vidid=" + VIDEO_ID;

        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String status = object.getString("status");
                            if (status.equals("Success")) {
                                Log.i("resttt", "succ");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );

        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Called through the listener that onResume registers; connectivity changes are not acted on
     * here.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }
}
