/*
 * Runs a keyword video search inside a dialog: the typed text, a chosen suggestion or the search
 * icon requests page 1 of a query through the Volley queue, and scrolling to the end of the list
 * fetches further pages of the same keyword. Both request paths feed parseJsonFeed, which appends
 * rows to list_search and works out the page total that ends paging. The counters page_count,
 * isLoading, isLastPage and reloads are shared by the scroll listener, the request callbacks and
 * onDetach. Tapping a row shows a loaded interstitial first and opens the player when it closes,
 * or opens the player at once.
 */
package com.torrerix.bhojpuri.fragment;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.activity.Video_player;
import com.torrerix.bhojpuri.adapter.Adapter_home_video;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.AppController;
import com.torrerix.bhojpuri.util.SD;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the three icon clicks as View.OnClickListener and row taps as the adapter's
 * ItemClickListener.
 */
public class Fragment_Search extends DialogFragment  implements View.OnClickListener ,Adapter_home_video.ItemClickListener{

    ImageView icon_back,icon_cross,icon_search;
    AutoCompleteTextView edit_search;
    ProgressBar progressBar;
    TextView no_data;
    Adapter_home_video adapter_search;
    /**
     * Rows of the current search: cleared on each new page-1 answer and on back, appended to by
     * every parsed page, and indexed by row position when a row is tapped.
     */
    private ArrayList<App_Model> list_search = new ArrayList<App_Model>();
    /**
     * Result count from the latest response's Count field; GettingCount turns it into TOTAL_PAGES.
     */
    private int total = 0;
    private String NextPageToken = "";
    /**
     * Page number used in the next page URL; raised before each page request and lowered again if
     * that request fails.
     */
    private int page_count = 1;
    /**
     * True while a page request is in flight, so the scroll listener cannot start a second one.
     */
    private boolean isLoading =false;
    /**
     * Stops the scroll listener from paging once page_count reaches TOTAL_PAGES.
     */
    private boolean isLastPage = false;
    private int last_page_count = 1;
    // Counts the first-page answers; a page asked for before the latest one is dropped.
    private int reloads;
    /**
     * Number of pages at ten results each, rounded up from total.
     */
    private int TOTAL_PAGES;
    /**
     * Snapshots taken in onDetach; page_detach is also set by the page error handler once
     * condition is true.
     */
    private int page_detach,total_new;
    /**
     * Set true in onDetach and false when the views are built; picks the branch the page error
     * handler takes when rolling back page_count.
     */
    private boolean condition = false;
    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    /**
     * URL-encoded keyword of the latest search, reused for every following page of it.
     */
    String strv = "";
    InterstitialAd mInterstitialAd;
    /**
     * Row tapped last, kept so the interstitial's close callback knows which video to open.
     */
    int ad_position;
    public static Fragment_Search newInstance() {
        return new Fragment_Search();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        initializeviews(rootView);
        LoadAds();
        // The paging check runs only when the scroll state changes, such as when a fling settles,
        // and not on every scrolled pixel.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int visibleItemCount = mLayoutManager.getChildCount();
                Log.w("t1", "hiiii");
                int totalItemCount = mLayoutManager.getItemCount();
                Log.w("t2", "hiiii");
                int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                Log.w("t10", "hiiii");
                // With no connection the scroll is ignored and no page request is queued.
                if (!SD.isInternetAvailable(getActivity())) {

                    Log.w("t4", "hiiii");
                } else {
                    if (!isLoading && !isLastPage) {
                        Log.w("else_pagenation2", "hiiii2");
                        // Fires when the last item is on screen: with 10 rows and 5 visible from
                        // position 5, 5 + 5 >= 10 asks for the next page. The 10-row floor keeps a
                        // first page shorter than one full page from paging.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount
                                && pastVisiblesItems >= 0
                                && totalItemCount >= 10) {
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
        return rootView;
    }
    private void initializeviews(View rootView) {
        condition = false;
        progressBar = rootView.findViewById(R.id.progressBar);
        no_data = rootView.findViewById(R.id.no_data);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        icon_back = rootView.findViewById(R.id.icon_back);
        icon_cross = rootView.findViewById(R.id.icon_cross);
        icon_search = rootView.findViewById(R.id.icon_search);
        edit_search = rootView.findViewById(R.id.edit_search);
        // Fixed suggestion words shown by the autocomplete dropdown.
        String[] COUNTRIES = new String[] {
                "hot songs", "sexy songs", "dance videos", "hot dance","bhojpuri kisses","bhojpuri movies","movies clip",
                "sexy movies","pawan sing videos",
                "kheshari lal", "nirava songs", "akshara singh", "kajal raghvani","lolipop","top songs","trending songs","festival songs",
                "holi videos","bhakti videos","hot", "sad", "sexy", "dance", "love","bhojpuri","holi","diwali","movies",
                "action","arkeshtra","stage","kiss","top","nidi jha","nidi","bhakti","bhajan","tadka","trailer"
        };
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(getActivity().getBaseContext(),android.R.layout.simple_dropdown_item_1line,COUNTRIES);
        // A threshold of 1 shows matching suggestions after the first typed character.
        edit_search.setThreshold(1);
        edit_search.setAdapter(adapter);
        edit_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion fills the field and starts the search at once, with no need
                // to press search.
                if(edit_search.getText().toString().trim().length() < 1){
                    edit_search.setError("Enter Text To Search");
                }else {
                    SD.hideKeyboard(getActivity());
                    // The trimmed text is URL-encoded before it goes into the query string, so a
                    // suggestion with a space, such as "hot songs", stays one parameter.
                    search_content(Uri.encode(edit_search.getText().toString().trim()));
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is built on list_search, so changes to that list show up after
        // notifyDataSetChanged.
        adapter_search = new Adapter_home_video(AppController.getInstance(), list_search);
        recyclerView.setAdapter(adapter_search);
        adapter_search.setClickListener(this);
        // Banner ad at the bottom of the layout, loaded once when the views are built.
        AdView mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequestStart = new AdRequest.Builder().build();
        mAdView.loadAd(adRequestStart);
        icon_search.setOnClickListener(this);
        icon_back.setOnClickListener(this);
        icon_cross.setOnClickListener(this);
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; other actions return false
                // and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SD.hideKeyboard(getActivity());
                    search_content(Uri.encode(edit_search.getText().toString().trim()));
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * Prepares one interstitial per view creation; card_viewOnClick shows it if it has finished
     * loading.
     */
    private void LoadAds() {
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try {
                    super.onAdClosed();
                    // Opens the video tapped before the ad, passing only its id and title, unlike
                    // the direct path in card_viewOnClick. Any exception, such as ad_position no
                    // longer being inside a cleared list, is swallowed.
                    App_Model model = list_search.get(ad_position);
                    Intent intent = new Intent(AppController.getInstance(),Video_player.class);
                    intent.putExtra("youtube_id",model.getVideo_id());
                    intent.putExtra("title",model.getTitle());
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL,R.style.AppTheme);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.icon_back:
                try {
                    list_search.clear();
                    dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.icon_cross:
                if(edit_search.getText().toString().trim().length() > 0) {
                    edit_search.setText("");
                }
                break;
            case R.id.icon_search:
                 if(edit_search.getText().toString().trim().length() < 1){
                    edit_search.setError("Enter Text To Search");
                     }
                     else{
                            SD.hideKeyboard(getActivity());
                            search_content(Uri.encode(edit_search.getText().toString().trim()));
                     }

                break;
        }
    }
    /**
     * Starts a fresh search for an already encoded keyword, always at page 1; the old rows stay
     * visible until the answer arrives.
     */
    private void search_content(String strv) {
        no_data.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        this.strv = strv;
        // For the keyword hot%20songs the URL ends in
        // "VideoSearchAll&keywords=hot%20songs&page=1".
        String url = SD.api_url + "VideoSearchAll" + "&keywords=" + strv + "&page=1";
        Log.w("category_artist_url", url);
        StringRequest strReq = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Clearing here, and not before the request, keeps the earlier results on
                    // screen while loading and if the request fails.
                    list_search.clear();
                    // Bumping reloads makes the page callbacks from the earlier search ignore
                    // their answers.
                    reloads++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // a new search starts paging again from its first page
                page_count = 1;
                isLastPage = false;
                try {
                    parseJsonFeed(response);
                    progressBar.setVisibility(View.GONE);
                    adapter_search.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    no_data.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(AppController.getInstance(), "Some thing went wrong try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });
        AppController.getInstance().addToRequestQueue(strReq);
    }
    /**
     * Moves to the next page and fetches it. With TOTAL_PAGES 3 and page_count 2, page_count
     * becomes 3, isLastPage turns true, and page 3 is still requested before paging stops.
     */
    private void pagenation() {
        page_count = page_count+1;
        Log.w("newtotal",String.valueOf(total_new));
        Log.w("newtotal1",String.valueOf(page_count));
        if(page_count == TOTAL_PAGES){
            isLastPage = true;
        }
        progressBar.setVisibility(View.VISIBLE);
        FetchPagenationJson();

    }
    /**
     * Fetches page page_count of the keyword in strv and appends its rows through parseJsonFeed.
     */
    private void FetchPagenationJson() {

        isLoading = true;
        // Captures the search generation at request time so an answer can be matched against the
        // current search.
        final int reload = reloads;
        String url = SD.api_url + "VideoSearchAll" + "&keywords=" + strv + "&page=" + page_count;
        Log.w("FetchPagenationJson_url", url);
        StringRequest strReq = new StringRequest(
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // An answer from before the latest first-page answer is dropped so its rows do not
                // mix into the new results.
                if (reload != reloads) return;
                try {
                    // isLoading is cleared before parsing, so a parse exception still lets the
                    // next scroll request a page.
                    isLoading = false;
                    parseJsonFeed(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (reload != reloads) return;
                progressBar.setVisibility(View.GONE);
                // Rolls back the failed step: if page 3 failed, page_count returns to 2 and
                // isLastPage is cleared, so the next scroll to the end asks for page 3 again. Both
                // branches lower page_count by one.
                isLoading = false;
                isLastPage = false;
                if(condition){
                    page_detach = --page_count;
                }
                else {
                    page_count = page_count-1;
                }

            }
        });
        AppController.getInstance().addToRequestQueue(strReq);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        condition = true;
        page_detach = page_count;
        isLoading = false;
        total_new = TOTAL_PAGES;
        if(page_count == TOTAL_PAGES){
            isLastPage = true;
         }
    }
    /**
     * Hides the spinner and redraws the list after every parse, whether it added rows or not.
     */
    private void setData() {
        Log.w("setData", "hey");
        try {
            progressBar.setVisibility(View.GONE);
            adapter_search.notifyDataSetChanged();
            adapter_search.setClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Works from the field total, set just before by parseJsonFeed, and not from its argument.
     */
    private void GettingCount(String count) {
        // 30 results give exactly 3 pages; 25 results give 25 / 10 + 1 = 3 pages. On page 1 of a
        // 7-result search TOTAL_PAGES is 1, so paging is off at once.
        if(total % 10 == 0) {
            TOTAL_PAGES = total / 10;
            Log.w("total_page",String.valueOf(TOTAL_PAGES));
            if(page_count == TOTAL_PAGES){
                isLastPage = true;
            }
        }
        else{
            Log.w("total_page",String.valueOf(TOTAL_PAGES));
            TOTAL_PAGES = total / 10 + 1;
            if(page_count == TOTAL_PAGES){
                isLastPage = true;
            }
        }
        Log.e("dssdsd",String.valueOf(TOTAL_PAGES));
    }
    /**
     * Appends one model per entry in VideoSearch to list_search, without clearing it, so callers
     * must clear first for a new search.
     */
    private void parseJsonFeed(String response) {
        Log.w("cacheresponse", response);
        try {
            JSONObject obj = new JSONObject(response);
            // A missing Count key throws JSONException, which is caught below, so nothing is added
            // and setData still runs.
            String count = obj.getString("Count");
            total = Integer.parseInt(count);
            Log.w("count_page", count);
            // A zero count skips the array and shows the no-results label, leaving TOTAL_PAGES
            // from the previous search.
            if (total != 0) {
            JSONArray feedArray = obj.getJSONArray("VideoSearch");
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = feedArray.getJSONObject(i);
                App_Model item = new App_Model();
                item.setTitle(feedObj.getString("vid_title"));
                item.setVideo_id(feedObj.getString("player_content"));
                // The duration value is stored through setSong_id and the view count through
                // setSong_name.
                item.setSong_id(feedObj.getString("duration"));
                item.setSong_name(feedObj.getString("viewCount"));

                list_search.add(item);
            }
                GettingCount(count);
            }
            else {
                no_data.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        // Runs after JSON errors too, so the spinner never stays up after a parsed answer.
        setData();
    }
    @Override
    public void card_viewOnClick(View v, int position) {
        ad_position = position;
        try {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                App_Model model = list_search.get(position);
                Intent intent = new Intent(AppController.getInstance(),Video_player.class);
                intent.putExtra("youtube_id",model.getVideo_id());
                intent.putExtra("title",model.getTitle());
                intent.putExtra("position",position);
                // The direct path also passes the tapped position and the whole result list to the
                // player.
                intent.putExtra("video_list",list_search);
                startActivity(intent);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
