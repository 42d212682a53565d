/*
 * Shows a dialog that lists audio clips fetched page by page as JSON for the category picked in a
 * spinner, and lets the user set a clip as the device ringtone or share it, with banner and
 * interstitial ads around the list. FetchJson loads page one and, for the default category "1",
 * also the category list; scrolling to the end goes through pagenation to FetchPagenationJson,
 * which appends the next page. Both responses end in setData and GettingCount, which recompute
 * TOTAL_PAGES and isLastPage. onDetach saves the paging fields and SetViews restores them, so a
 * list that is still filled is reused instead of fetched again. The ringtone and share actions
 * download a missing clip into a ringtones folder first, then call themselves again once the
 * download-complete broadcast finds the file in place.
 */
package com.torrerix.bhojpuri.fragment;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.activity.MainActivity;
import com.torrerix.bhojpuri.adapter.Ring_adop;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.AppController;
import com.torrerix.bhojpuri.util.SD;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own pull-to-refresh listener and the item-click listener of Ring_adop, so
 * the adapter's play, set-ringtone and share callbacks all land in methods of this class.
 */
public class Fragment_live_tv extends DialogFragment implements SwipeRefreshLayout.OnRefreshListener,Ring_adop.ItemClickListener{

    public static  Fragment_live_tv newInstance() {
        return new Fragment_live_tv();
    }

    private RecyclerView recycler_view;
    private SwipeRefreshLayout refreshlayout;
    private LinearLayout  lin_retry, lin_main;
    /**
     * Backing list shared with the adapter, which is built over this same instance, so adding or
     * clearing here followed by notifyDataSetChanged updates the screen.
     */
    private ArrayList<App_Model> list_ringtone = new ArrayList<>();
    private Ring_adop adapter_ringtone;
    /**
     * Total item count across all pages, parsed from the "Count" field of each response and turned
     * into TOTAL_PAGES by GettingCount.
     */
    private int total = 0;
    /**
     * Index read from list_ringtone when the interstitial closes; nothing shown here changes it
     * from 0.
     */
    private int ad_position=0;
    private InterstitialAd mInterstitialAd;
    private  ProgressBar progress_bar,progress_bar_pagination;
    /**
     * One-based number of the page last requested; pagenation raises it before sending, and the
     * failure paths lower it again.
     */
    private int page_count = 1;
    /**
     * True while a request is running; the scroll listener checks it so that one scroll cannot
     * start overlapping page requests.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private Toolbar toolbar;
    /**
     * last_page_count keeps page_count from before a reload so a failed reload can restore it;
     * total_new and page_detach carry TOTAL_PAGES and page_count across onDetach into SetViews.
     */
    private int last_page_count = 1,TOTAL_PAGES,total_new,page_detach;
    /**
     * True from onDetach until the next SetViews, and it decides whether a failed page also lowers
     * page_detach.
     */
    private boolean condition=false;
    private LinearLayoutManager mLayoutManager;
    /**
     * Category sent as catid; only the value "1" also makes FetchJson rebuild the spinner list
     * from the response.
     */
    private String id="1";

    private Spinner spinner;
    private SpinAdapter spinAdapter;
    private ArrayList<App_Model> spiner_list = new ArrayList<>();
    /**
     * Last player handed over by the adapter, kept so it can be stopped on back, on a category
     * change and on destroy.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate and
        // not in onCreateView.
        setStyle(STYLE_NORMAL, R.style.MyMaterialTheme_wallpaper);
    }

    private void LoadAds() {
        // Built on the application context, with the ad unit id read from resources.
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));
        // Requests from the listed test device get test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                App_Model country_wallpaper = list_ringtone.get(ad_position);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // initialize_views must run before the refresh listener, SetViews and the scroll listener,
        // because they all use the views it looks up.
        View myView = inflater.inflate(R.layout.shayari_quotes, container, false);

        initialize_views(myView);
        LoadAds();

        refreshlayout.setOnRefreshListener(this);
        // Either reuses a list kept from an earlier display of this instance or starts the
        // page-one fetch.
        SetViews();
        loadAds(myView);

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 10 items loaded, the first visible at index 4 and 6 children
                // visible, 6 + 4 = 10 meets the total of 10, so the test below requests page 2.
                int visibleItemCount = mLayoutManager.getChildCount();
                Log.w("t1", "hiiii");
                int totalItemCount = mLayoutManager.getItemCount();
                Log.w("t2", "hiiii");
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                Log.w("t10", "hiiii");
                // Without a connection no page is requested, and the next scroll checks again.
                if (!SD.isInternetAvailable(getContext())) {
                    Log.w("t4", "hiiii");
                } else {
                    // isLastPage is set by pagenation or GettingCount once page_count reaches
                    // TOTAL_PAGES; the size test below also needs at least 10 items, one full
                    // page, before any paging starts.
                    if (!isLoading && !isLastPage) {

                        Log.w("else_pagenation2", "hiiii2");
                        // Load the next page once the end of the list is reached
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                                && firstVisibleItemPosition >= 0
                                && totalItemCount >= 10) {
                            pagenation();
                        }
                    }
                }
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Empties the shared list and stops a clip that is still playing before
                    // closing the dialog; the catch dismisses too, so an error from the player
                    // cannot keep the dialog open.
                    list_ringtone.clear();
                    if(mediaPlayer!=null && mediaPlayer.isPlaying() ){
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                    dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                    dismiss();
                }
            }
        });

        return myView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Saves the paging state for SetViews, so a view rebuilt while the list still holds items
        // continues from the same page; condition also makes a page that fails after this point
        // lower page_detach.
        condition = true;
        page_detach = page_count;
        // Cleared so a request cut short by the detach does not block paging when the views come
        // back.
        isLoading= false;
        total_new = TOTAL_PAGES;
        if (page_count == TOTAL_PAGES ){
            isLastPage = true;
        }
    }

    @Override
    public void onRefresh() {
        // Without a connection the spinner is stopped at once and nothing is fetched; the empty
        // catch ignores any error from the layout.
        if (!SD.isInternetAvailable(getContext())) {
            try {
                refreshlayout.setRefreshing(false);
            }catch (Exception e){

            }
        } else {
            refreshlayout.setRefreshing(true);
            // The reset and fetch are posted, so they run on a later pass of the main thread after
            // the refresh indicator has been switched on.
            refreshlayout.post(new Runnable() {
                @Override
                public void run() {
                    // Keeps the current page so the error handler can restore it if this reload
                    // fails while old items are still shown.
                    last_page_count = page_count;
                    isLastPage = false;
                    isLoading = false;
                    page_count = 1;
                    FetchJson();
                }
            });
        }
    }

    private void SetViews() {
        // Runs in both branches; on a fresh start total_new is still 0 until GettingCount sets the
        // real value.
        TOTAL_PAGES =total_new;
        condition = false;
        // More than one item means the list survived from an earlier display. Example: detached on
        // page 3 of 5 gives page_detach 3 and total_new 5, so this restores page_count 3 and
        // TOTAL_PAGES 5, and the next scroll to the end asks for page 4.
        if (list_ringtone.size() > 1) {
            page_count = page_detach;
            lin_main.setVisibility(View.VISIBLE);
            lin_retry.setVisibility(View.GONE);
            progress_bar_pagination.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);

            adapter_ringtone.notifyDataSetChanged();
            // The new RecyclerView gets a fresh adapter over the same list, and the click listener
            // is set again on it.
            adapter_ringtone = new Ring_adop(AppController.getInstance(), list_ringtone);
            recycler_view.setAdapter(adapter_ringtone);
            adapter_ringtone.setClickListener(this);

        }
        else {

            FetchJson();
        }


    }

    private void initialize_views(View myView) {
        toolbar = myView.findViewById(R.id.toolbar);
        toolbar.setTitle("Ring");
        toolbar.setNavigationIcon(R.drawable.icon_back);

        spinner = myView.findViewById(R.id.spinner);
        // Bound to spiner_list, which stays empty until a response for category "1" fills it.
        spinAdapter = new SpinAdapter(getActivity(), R.layout.spinner_item, spiner_list);
        spinner.setAdapter(spinAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void	onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Position 0 never reloads, so the selection the spinner reports when it first
                // lays out does not trigger a second page-one request.
                if(position!=0) {
                    // The qualified name is needed because the listener's long parameter id hides
                    // the String field.
                    Fragment_live_tv.this.id = spiner_list.get(position).getId();
                    last_page_count = page_count;
                    isLastPage = false;
                    isLoading = false;
                    page_count = 1;
                    // The category here is not "1", so the response replaces only the clips and
                    // keeps the spinner entries.
                    FetchJson();
                    try {
                        if(mediaPlayer!=null && mediaPlayer.isPlaying() ){
                            mediaPlayer.stop();
                            mediaPlayer.release();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        refreshlayout = myView.findViewById(R.id.refreshlayout);
        recycler_view = myView.findViewById(R.id.recycler_view);
        progress_bar = myView.findViewById(R.id.progress_bar);
        progress_bar_pagination = myView.findViewById(R.id.progress_bar_pagination);
        lin_main = myView.findViewById(R.id.lin_main);
        lin_retry = myView.findViewById(R.id.lin_retry);
        recycler_view.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Starts with the activity context; SetViews may later swap in an adapter built on the
        // application context over the same list.
        adapter_ringtone = new Ring_adop(getActivity(), list_ringtone);
        adapter_ringtone.notifyDataSetChanged();
        recycler_view.setAdapter(adapter_ringtone);
        adapter_ringtone.setClickListener(this);

        lin_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads page one with the current category.
                FetchJson();
            }
        });
    }

    private void pagenation() {
        // Example: TOTAL_PAGES 3 and page_count 2 give page 3, which sets isLastPage before the
        // request goes out so no further scroll asks for a page 4.
        page_count++;
        Log.w("newtotal",String.valueOf(total_new));
        Log.w("newtotal1",String.valueOf(page_count));
        if (page_count == TOTAL_PAGES ){
            isLastPage = true;
        }
        // The small bar marks an appended page; setData or a failure hides it again.
        progress_bar_pagination.setVisibility(View.VISIBLE);
        FetchPagenationJson();
    }

    private void FetchJson() {
        // The page number in the URL is the literal 1, whatever page_count holds, so this always
        // replaces the list with the first page.
        isLoading = true;
        lin_retry.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);
        String category_wallpapers_url = SD.api_url+"AudioF&catid="+id+"&page="+1;
        Log.w("category_wallpapers_url", category_wallpapers_url);

        StringRequest jsonReq = new StringRequest(category_wallpapers_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // Kept in its own try so a failure while updating views still lets the parsing
                    // below run. The list is cleared only here, when the answer has arrived, so
                    // old items stay visible while the request is running.
                    refreshlayout.setRefreshing(false);
                    lin_main.setVisibility(View.VISIBLE);
                    lin_retry.setVisibility(View.GONE);
                    isLoading = false;
                    list_ringtone.clear();
                    if(id.equals("1")){
                        // The category list is cleared here because the same response adds all of
                        // it again under "List".
                        spiner_list.clear();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    JSONObject jsonObj_main = new JSONObject(response);

                    String count = jsonObj_main.getString("Count");
                    total = Integer.parseInt(count);
                    Log.w("count_page",count);

                    JSONArray getCatWallpaper = jsonObj_main.getJSONArray("FullStory");
                    for (int i = 0; i < getCatWallpaper.length(); i++) {
                        JSONObject CatWallpaperObj = getCatWallpaper.getJSONObject(i);
                        App_Model country_wallpaper = new App_Model();
                        country_wallpaper.setTitle(CatWallpaperObj.getString("title"));
                        int position = i+1;
                        // Item ids are numbered on from the page, assuming 10 items per page as
                        // GettingCount does; for example, the third item of page 2 gets 10 * 1 + 3
                        // = 13.
                        country_wallpaper.setId(String.valueOf(10*(page_count-1)+position));
                        country_wallpaper.setDesc(CatWallpaperObj.getString("descc"));
                        // SD.vdofile is joined with the "afile" name to give the clip URL that the
                        // adapter passes back for download.
                        country_wallpaper.setSong_name(SD.vdofile+CatWallpaperObj.getString("afile"));
                        list_ringtone.add(country_wallpaper);
                    }

                    // The category list only comes with the default category
                    if(id.equals("1")) {

                        JSONArray getSearch = jsonObj_main.getJSONArray("List");
                        for (int i = 0; i < getSearch.length(); i++) {
                            JSONObject Artistobj = getSearch.getJSONObject(i);
                            App_Model category = new App_Model();
                            category.setId(Artistobj.getString("id"));
                            category.setTitle(Artistobj.getString("name"));
                            spiner_list.add(category);
                        }
                    }
                    // setData runs before GettingCount, and GettingCount compares the page_count
                    // that was active for this response with the new TOTAL_PAGES.
                    setData();
                    GettingCount();
                    progress_bar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An answer that cannot be read shows the retry view in place of the cleared list.
                    adapter_ringtone.notifyDataSetChanged();
                    progress_bar.setVisibility(View.GONE);
                    lin_main.setVisibility(View.GONE);
                    lin_retry.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progress_bar.setVisibility(View.GONE);
                    isLoading = false;
                    // With items still on screen, they are kept and the page number saved before
                    // the reload is restored in both page_count and page_detach; with an empty
                    // list, the retry view and a snackbar are shown instead. Exceptions here are
                    // swallowed.
                    if (list_ringtone.size() > 0) {
                        page_count = last_page_count;
                        page_detach = last_page_count;

                        Toast.makeText(AppController.getInstance(), "error", Toast.LENGTH_SHORT).show();
                    } else {
                        lin_main.setVisibility(View.GONE);
                        lin_retry.setVisibility(View.VISIBLE);
                        ShowSnackbar();
                    }
                } catch (Exception e) {

                }
            }
        });
        AppController.getInstance().addToRequestQueue(jsonReq);
    }

    private void ShowSnackbar() {

        Snackbar snackbar = Snackbar
                .make(MainActivity.coordinate, "Lost Internet Connection", Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.parseColor("#aaff404d"));
        snackbar.show();
    }

    private void FetchPagenationJson() {
        isLoading = true;
        // Uses page_count as pagenation has already raised it, so this is the page after the last
        // one loaded.
        String category_artist_url = SD.api_url+"AudioF&catid="+id+"&page="+ page_count;
        Log.e("category_artist_url", category_artist_url);

        StringRequest jsonReq = new StringRequest(category_artist_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared before parsing, so even a response that cannot be read frees the scroll
                // listener to try again.
                isLoading = false;
                try {
                    JSONObject jsonObj_main = new JSONObject(response);

                    String count = jsonObj_main.getString("Count");
                    total = Integer.parseInt(count);
                    Log.w("count_page",count);

                    JSONArray getCatWallpaper = jsonObj_main.getJSONArray("FullStory");
                    for (int i = 0; i < getCatWallpaper.length(); i++) {
                        JSONObject CatWallpaperObj = getCatWallpaper.getJSONObject(i);
                        App_Model category = new App_Model();
                        category.setTitle(CatWallpaperObj.getString("title"));
                        int position = i+1;
                        category.setId(String.valueOf(10*(page_count-1)+position));
                        category.setDesc(CatWallpaperObj.getString("descc"));
                        category.setSong_name(SD.vdofile+CatWallpaperObj.getString("afile"));
                        // Items are appended after the earlier pages, and the list is not cleared
                        // first.
                        list_ringtone.add(category);
                    }

                    setData();
                    GettingCount();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // An answer that cannot be read is undone as a failed page is.
                    progress_bar_pagination.setVisibility(View.GONE);
                    isLastPage = false;
                    // Rolls back the page that pagenation added, so the next scroll asks for the
                    // same page again.
                    page_count--;
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progress_bar_pagination.setVisibility(View.GONE);
                    isLoading = false;
                    isLastPage = false;
                    // condition is true when the fragment detached while this request ran, so
                    // page_detach drops too and SetViews later restores the last page that did
                    // load. Example: page 4 fails after a detach, so page_count and page_detach
                    // both become 3.
                    if(condition){
                        page_detach = --page_count;
                    }else {
                        page_count--;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        AppController.getInstance().addToRequestQueue(jsonReq);
    }

    private void setData() {

        Log.w("setData","hey");
        // Hides both progress bars, since either page-one or appended-page loading may have led
        // here.
        progress_bar_pagination.setVisibility(View.GONE);
        progress_bar.setVisibility(View.GONE);
        adapter_ringtone.notifyDataSetChanged();
        // Only a page-one load jumps back to the top; appended pages leave the scroll position
        // where it was.
        if (page_count == 1) recycler_view.smoothScrollToPosition(0);
        adapter_ringtone.setClickListener(this);
        // The spinner adapter is refreshed only when the response also carried the category list.
        if(id.equals("1")){
            spinAdapter.notifyDataSetChanged();
        }

    }

    // Ten items per page
    private void GettingCount() {
        // Pages are total divided by 10 and rounded up: 30 items give 3 pages, 35 give 4, and 7
        // give 1, which makes page 1 the last. With a total of 0 there are 0 pages, page_count
        // never equals that, and isLastPage is left unchanged.
        if (total % 10 == 0) {
            TOTAL_PAGES = total / 10;
            Log.w("total_page",String.valueOf(TOTAL_PAGES));
            if (page_count == TOTAL_PAGES) {
                isLastPage = true;
            }
        } else {
            // The log runs before the assignment below, so it prints the previous TOTAL_PAGES.
            Log.w("total_page",String.valueOf(TOTAL_PAGES));
            TOTAL_PAGES = total / 10 + 1;
            if (page_count == TOTAL_PAGES) {
                isLastPage = true;
            }
        }
        Log.e("dssdsd", String.valueOf(TOTAL_PAGES));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps the dialog built by the superclass and only sets the animation style on its
        // window.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the list and releases the player whether or not it is playing; any error is
        // logged.
        try {
            list_ringtone.clear();
            if(mediaPlayer!=null){
                if(mediaPlayer.isPlaying()) mediaPlayer.stop();
                mediaPlayer.release();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadAds(View myView) {
        // The banner is hidden when its ad fails to load and shown once one arrives.
        final AdView adView = myView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    @Override
    public void card_viewOnClick(View view, MediaPlayer mp) {
        // Only the most recent player is kept, and it is the one later stopped by back, a category
        // change or destroy.
        mediaPlayer =mp;
    }

    /**
     * Spinner adapter over the category list that shows each model's title instead of its toString
     * text.
     */
    public class SpinAdapter extends ArrayAdapter<App_Model>{

        private Context context;
        private ArrayList<App_Model> values;

        public SpinAdapter(Context context, int textViewResourceId,
                           ArrayList<App_Model> values) {
            // The list is passed to the superclass and also kept here; getCount, getItem and the
            // two view methods read it from this field.
            super(context, textViewResourceId, values);
            this.context = context;
            this.values = values;
        }

        public int getCount(){
            return values.size();
        }

        public App_Model getItem(int position){
            return values.get(position);
        }

        public long getItemId(int position){
            // The id is just the position, so spinner callbacks carry no category id and the
            // listener reads it from spiner_list.
            return position;
        }

        // View for the closed state of the spinner
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast needs the spinner_item layout to be a single TextView, or this throws
            // ClassCastException.
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getTitle());
            return label;
        }

        // View for each row of the opened drop-down list
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Same TextView requirement as getView, applied to each row of the opened drop-down.
            TextView label = (TextView) super.getDropDownView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getTitle());
            return label;
        }
    }

    @Override
    public void card_viewOnClickSet(ProgressBar progress_bar, String link,String Name) {

        // Adapter callback for a row's set-ringtone action; link is the clip URL and Name becomes
        // the file name.
        setAsRingtone(progress_bar,link,Name);
    }

    /**
     * Runs in two stages. If the mp3 is not yet in the ringtones folder, it queues a download and
     * returns, and whenDownloaded calls this method again when the file exists. The second call
     * then registers the file in the media store as a ringtone and makes it the default. Any error
     * hides the progress bar.
     */
    public void setAsRingtone(ProgressBar progress_bar, String downloadFileUrl, final String download_file_name) {

        try {
            String ring_mp3 = ".mp3";

            String Ringtone_folder_name = "/ringtones/";
            String Ringtone_path_with_folder = Environment.getExternalStorageDirectory() + Ringtone_folder_name;

            File destinationFile = new File(Ringtone_path_with_folder, download_file_name + ring_mp3);
            // Throws for a name that leads out of the folder, for example "../x", which resolves
            // to "x.mp3" next to it; the outer catch then hides the progress bar.
            requireInsideFolder(Ringtone_path_with_folder, destinationFile);

            if (!destinationFile.exists()) {

                DownloadManager mgr = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadFileUrl));
                // The download may use mobile data or Wi-Fi, but not while roaming.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setAllowedOverRoaming(false);
                request.setTitle(download_file_name);
                request.setVisibleInDownloadsUi(true);
                request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + Ringtone_folder_name, download_file_name + ring_mp3)));
                // The clip is set as the ringtone once it has been downloaded.
                whenDownloaded(mgr.enqueue(request), destinationFile, progress_bar, new Runnable() {
                    @Override
                    public void run() {
                        setAsRingtone(progress_bar, downloadFileUrl, download_file_name);
                    }
                });
                return;
            }

            ContentValues newValues = new ContentValues();
            newValues.put(MediaStore.MediaColumns.DATA, destinationFile.getAbsolutePath());
            newValues.put(MediaStore.MediaColumns.TITLE, download_file_name);
            newValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            newValues.put(MediaStore.MediaColumns.SIZE, destinationFile.length());
            newValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(destinationFile.getAbsolutePath());
            // Deletes any row already held for this path before inserting, so repeated taps leave
            // one media entry per file.
            getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{destinationFile.getAbsolutePath()});
            Uri newUri = getActivity().getContentResolver().insert(uri, newValues);
            try {
                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                // Below API 23 no special permission is needed to write system settings; from 23
                // the app must hold it, and if it does not, the settings screen opens and the
                // progress bar stays shown.
                if (currentapiVersion < 23 || Settings.System.canWrite(getActivity())) {
                    RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, newUri);
                    Toast.makeText(getActivity(), "Set as Ringtone Successfully.", Toast.LENGTH_SHORT).show();
                    progress_bar.setVisibility(View.INVISIBLE);
                } else {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } catch (Exception e) {
                progress_bar.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            progress_bar.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Same two-stage flow as setAsRingtone: download a missing file, then call back into this
     * method, which this time sends the file to a share chooser.
     */
    @Override
    public void myringShare(ProgressBar progress_bar, String url, String title) {

        try {
            String ring_mp3 = ".mp3";

            String Ringtone_folder_name = "/ringtones/";
            String Ringtone_path_with_folder = Environment.getExternalStorageDirectory() + Ringtone_folder_name;

            File destinationFile = new File(Ringtone_path_with_folder, title + ring_mp3);
            // The same folder check as setAsRingtone guards the title that makes up the file name.
            requireInsideFolder(Ringtone_path_with_folder, destinationFile);

            if (!destinationFile.exists()) {

                DownloadManager mgr = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setAllowedOverRoaming(false);
                request.setTitle(title);
                request.setVisibleInDownloadsUi(true);
                request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + Ringtone_folder_name, title + ring_mp3)));
                // The clip is shared once it has been downloaded.
                whenDownloaded(mgr.enqueue(request), destinationFile, progress_bar, new Runnable() {
                    @Override
                    public void run() {
                        myringShare(progress_bar, url, title);
                    }
                });
                return;
            }


            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("audio/*");
            // The FileProvider authority is the package name, so a provider with that authority
            // and a path covering the ringtones folder must be declared; the read-grant flag lets
            // the receiving app open the content URI.
            sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName(), destinationFile));
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(sharingIntent, "Share Audio Clip"));
            progress_bar.setVisibility(View.INVISIBLE);


        } catch (Exception e) {
            e.printStackTrace();
            progress_bar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs then when the download has finished with the file in place; after a failed download the
     * progress bar is hidden.
     */
    private void whenDownloaded(final long download, final File file, final ProgressBar progress_bar, final Runnable then) {
        // The receiver sits on the application context, so it can still run after this dialog has
        // been dismissed.
        final Context app = getActivity().getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // ACTION_DOWNLOAD_COMPLETE arrives for every finished download, so only the
                // broadcast carrying this download's id goes further.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != download) return;
                // Unregisters on the first match, so the callback runs at most once for each
                // download.
                app.unregisterReceiver(this);
                // The completion broadcast also arrives for failed downloads, so the file's
                // existence decides between retrying the caller and hiding the bar.
                if (file.exists()) then.run();
                else progress_bar.setVisibility(View.INVISIBLE);
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From API 33 a receiver registered at runtime must state whether it is exported; the
        // download broadcast is sent by the system download service, so it is registered as
        // exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        else app.registerReceiver(receiver, filter);
    }

    private static void requireInsideFolder(String folder, File file) throws IOException {
        // Both paths are made canonical, so "..", "." and symbolic links are resolved before
        // comparing.
        String base = new File(folder).getCanonicalPath();
        // Appending the separator keeps a sibling such as "/ringtones2/a.mp3" from matching the
        // prefix "/ringtones", and it also rejects the folder itself.
        if (!file.getCanonicalPath().startsWith(base + File.separator)) {
            throw new IOException("Invalid file name: " + file.getName());
        }
    }
}
