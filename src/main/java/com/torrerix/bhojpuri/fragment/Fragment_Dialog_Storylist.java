/*
 * Shows a paged list of stories for one category in a full-screen dialog, with a category spinner,
 * pull-to-refresh, a banner ad and an interstitial shown before a story opens. FetchJson loads
 * page 1, clears the shared static list_storylist and refills it and the spinner list, then
 * GettingCount turns the server's Count into TOTAL_PAGES. Scrolling to the end calls pagenation,
 * which bumps page_count before FetchPagenationJson appends the next page. Refresh and spinner
 * changes record last_page_count and last_id before resetting to page 1, so a failed reload can
 * roll back. onDetach saves the paging state, and SetViews restores it when the view is rebuilt
 * while the static list still holds stories.
 */
package com.torrerix.bhojpuri.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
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

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.activity.MainActivity;
import com.torrerix.bhojpuri.adapter.Adapter_Story;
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
 * Acts as its own refresh listener and as the story adapter's click listener, so the
 * SwipeRefreshLayout calls onRefresh and Adapter_Story calls card_viewOnClick.
 */
public class Fragment_Dialog_Storylist extends DialogFragment implements SwipeRefreshLayout.OnRefreshListener
        , Adapter_Story.ItemClickListener {

    /**
     * Static, so loaded stories outlive this fragment instance; SetViews reuses them when more
     * than one is present, and onDestroy and the toolbar back button empty it.
     */
    public static ArrayList<App_Model> list_storylist = new ArrayList<>();
    private Adapter_Story adapter_story;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView recycler_view;
    private LinearLayout lin_main, lin_retry;
    private ProgressBar progress_bar, progress_bar_pagination;
    /**
     * Story count from the latest answer's Count field; GettingCount divides it by ten to get
     * TOTAL_PAGES.
     */
    private int total = 0;

    /**
     * Chosen from the starting id in onCreateView and appended to the page-1 request; a spinner
     * change does not recompute it.
     */
    private byte mode;
    private String title, id;
    private Spinner spinner;

    private InterstitialAd mInterstitialAd;
    /**
     * Row tapped last; the interstitial's close callback opens the story at this index.
     */
    private int ad_position = 0;
    private Toolbar toolbar;
    private SwipeRefreshLayout refreshlayout;
    /**
     * page_count is the last page asked for, starting at 1; page_detach and total_new hold
     * page_count and TOTAL_PAGES as they were at onDetach so SetViews can put them back.
     */
    private int page_count = 1, TOTAL_PAGES, page_detach, total_new;
    /**
     * isLoading blocks a second page request while one is in flight; isLastPage stops pagination
     * once page_count reaches TOTAL_PAGES.
     */
    private boolean isLoading = false, isLastPage = false;
    /**
     * Page reached before a refresh or spinner change, restored when that reload fails with
     * stories still listed.
     */
    private int last_page_count = 1;
    // The category shown before a reload, put back when the reload fails.
    private String last_id;
    // Counts the page-1 answers; a page asked for before the latest one is dropped.
    private int reloads;
    /**
     * True from onDetach until the next SetViews; while set, a failed page also rolls back
     * page_detach.
     */
    private boolean condition = false;

    /**
     * Spinner categories, filled from the List array of a page-1 answer for the ids tested in
     * FetchJson.
     */
    private ArrayList<App_Model> spiner_list = new ArrayList<>();
    private SpinAdapter spinAdapter;

    public static Fragment_Dialog_Storylist newInstance() {
        return new Fragment_Dialog_Storylist();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyMaterialTheme_wallpaper);
    }

    /**
     * Loads one interstitial per view creation; when the user closes it, the story at ad_position
     * opens in Fragment_FullStory, the same as when no ad is ready in card_viewOnClick.
     */
    private void LoadAds() {
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // The static list is read at close time, so ad_position must still index a story
                // then.
                final App_Model app_model = list_storylist.get(ad_position);

                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("id", app_model.getId());
                bundle.putInt("position", ad_position);

                // The full story is shown as a separate dialog over this one, tagged slideshow.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                Fragment_FullStory fragment = Fragment_FullStory.newInstance();
                fragment.setArguments(bundle);
                fragment.show(fragmentTransaction, "slideshow");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.shayari_quotes, container, false);

        // The arguments must hold id and title; a missing id makes the equals calls below throw a
        // NullPointerException.
        id = getArguments().getString("id");
        last_id = id;
        title = getArguments().getString("title");

        // Maps a few starting category ids to their own mode values; every other id gets mode 4.
        if (id.equals("57")) {
            mode = 3;
        } else if (id.equals("77")) {
            mode = 5;
        } else if (id.equals("78")) {
            mode = 6;
        } else if (id.equals("79")) {
            mode = 7;
        } else if (id.equals("80")) {
            mode = 8;
        } else if (id.equals("82")) {
            mode = 10;
        } else {
            mode = 4;
        }

        // Views must be bound before SetViews, which may call FetchJson and touches the progress
        // bars and adapter.
        initialize_views(rootView);

        LoadAds();

        refreshlayout.setOnRefreshListener(this);

        // Either reuses the stories already in the static list or fetches page 1.
        SetViews();

        loadAds(rootView);

        // Pagination is checked when the scroll state changes, and only with a connection, no
        // request in flight and pages left.
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                int visibleItemCount = mLayoutManager.getChildCount();

                Log.w("t1", "hiiii");

                int totalItemCount = mLayoutManager.getItemCount();

                Log.w("t2", "hiiii");

                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                Log.w("t10", "hiiii");

                if (SD.isInternetAvailable(getContext())) {
                    if (!isLoading && !isLastPage) {

                        Log.w("else_pagenation2", "hiiii2");

                        // Example: with 10 items, the first visible at 4 and 6 visible, 4 + 6 = 10
                        // reaches the count and the next page is asked for; lists under ten items
                        // never paginate.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 &&
                                totalItemCount >= 10) {
                            pagenation();
                        }
                    }
                } else {
                    Log.w("t4", "hiiii");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Back empties the shared list before dismissing, so reopening the dialog fetches again
        // rather than reusing it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    list_storylist.clear();
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return rootView;
    }

    /**
     * Saves page_count and TOTAL_PAGES for SetViews and clears isLoading, so a request still
     * pending at detach does not block scrolling later; it also marks the last page if it was
     * already reached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        condition = true;
        page_detach = page_count;
        isLoading = false;
        total_new = TOTAL_PAGES;
        if (page_count == TOTAL_PAGES) {
            isLastPage = true;
        }
    }

    /**
     * Without a connection it only stops the refresh spinner and keeps the current list.
     */
    @Override
    public void onRefresh() {
        if (SD.isInternetAvailable(getContext())) {
            refreshlayout.setRefreshing(true);
            // The reset and fetch run after the spinner is shown; last_page_count and last_id are
            // taken first because onErrorResponse rolls back to them.
            refreshlayout.post(new Runnable() {
                @Override
                public void run() {
                    last_page_count = page_count;
                    last_id = id;
                    isLastPage = false;
                    isLoading = false;
                    page_count = 1;

                    FetchJson();
                }
            });
        } else {
            try {
                refreshlayout.setRefreshing(false);
            } catch (Exception e) {

            }
        }
    }

    /**
     * More than one cached story counts as a list to keep; paging then resumes from page_detach
     * and total_new and no request is made. With zero or one stored story, page 1 is fetched
     * again.
     */
    private void SetViews() {
        TOTAL_PAGES = total_new;
        condition = false;
        if (list_storylist.size() > 1) {
            page_count = page_detach;
            lin_main.setVisibility(View.VISIBLE);
            lin_retry.setVisibility(View.GONE);

            progress_bar_pagination.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);
            adapter_story.notifyDataSetChanged();
            // A new adapter over the same static list is bound with the application context.
            adapter_story = new Adapter_Story(AppController.getInstance(), list_storylist);
            recycler_view.setAdapter(adapter_story);
            adapter_story.setClickListener(Fragment_Dialog_Storylist.this);
        } else {
            FetchJson();
        }
    }

    private void initialize_views(View rootView) {

        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.icon_back);

        refreshlayout = rootView.findViewById(R.id.refreshlayout);

        recycler_view = rootView.findViewById(R.id.recycler_view);

        progress_bar = rootView.findViewById(R.id.progress_bar);

        progress_bar_pagination = rootView.findViewById(R.id.progress_bar_pagination);

        lin_main = rootView.findViewById(R.id.lin_main);

        lin_retry = rootView.findViewById(R.id.lin_retry);

        recycler_view.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        // Adapter_Story is given list_storylist itself, so each add or clear followed by
        // notifyDataSetChanged shows in the list.
        adapter_story = new Adapter_Story(getActivity(), list_storylist);
        adapter_story.notifyDataSetChanged();
        recycler_view.setAdapter(adapter_story);
        adapter_story.setClickListener(this);

        spinner = rootView.findViewById(R.id.spinner);

        spinAdapter = new SpinAdapter(getActivity(), R.layout.spinner_item, spiner_list);

        spinner.setAdapter(spinAdapter);

        // Position 0 is skipped; any other choice switches id and reloads page 1, keeping last_id
        // and last_page_count so a failure can roll back.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    last_id = Fragment_Dialog_Storylist.this.id;
                    Fragment_Dialog_Storylist.this.id = spiner_list.get(position).getId();
                    last_page_count = page_count;
                    isLastPage = false;
                    isLoading = false;
                    page_count = 1;

                    FetchJson();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Tapping the retry panel asks again for page 1 of the current id.
        lin_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FetchJson();
            }
        });
    }

    /**
     * Advances before requesting, so page_count already names the page in flight and
     * FetchPagenationJson's failure paths step it back. Example: with TOTAL_PAGES 3, page_count 2
     * becomes 3 here, isLastPage is set and no further page is asked for.
     */
    private void pagenation() {
        page_count = page_count + 1;
        Log.w("newtotal", String.valueOf(total_new));
        Log.w("newtotal1", String.valueOf(page_count));
        if (page_count == TOTAL_PAGES) {
            isLastPage = true;
        }
        progress_bar_pagination.setVisibility(View.VISIBLE);
        FetchPagenationJson();
    }

    /**
     * Shows each category's title in black in both the closed spinner and its drop-down, over the
     * list it is given, so rows added to spiner_list in FetchJson show after
     * spinAdapter.notifyDataSetChanged.
     */
    public class SpinAdapter extends ArrayAdapter<App_Model> {
        private Context context;
        private ArrayList<App_Model> values;

        public SpinAdapter(Context context, int textViewResourceId,
                           ArrayList<App_Model> values) {
            super(context, textViewResourceId, values);
            this.context = context;
            this.values = values;
        }

        public int getCount() {
            return values.size();
        }

        public App_Model getItem(int position) {
            return values.get(position);
        }

        /**
         * Row ids are just the positions.
         */
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView inflates spinner_item, which must be a TextView for this cast; the
            // text is then replaced with the model's title.
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getTitle());

            return label;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView label = (TextView) super.getDropDownView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getTitle());

            return label;
        }
    }

    /**
     * Asks for page 1 of the current id and replaces the list with its stories. The state changes
     * sit in a try of their own, so an exception there still lets parsing run, and the reloads
     * increment retires any page request sent before this answer.
     */
    private void FetchJson() {
        isLoading = true;
        lin_retry.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);

        String category_wallpapers_url = SD.api_url + "FullStoryyy&story=" + this.id + "&page=1" + "&mode=" + mode;
        Log.w("category_wallpapers_url", category_wallpapers_url);
        StringRequest stringRequest = new StringRequest(category_wallpapers_url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    refreshlayout.setRefreshing(false);

                    lin_main.setVisibility(View.VISIBLE);
                    lin_retry.setVisibility(View.GONE);
                    isLoading = false;
                    // Old stories are cleared only once an answer arrives, so a failed request
                    // leaves them on screen.
                    list_storylist.clear();
                    reloads++;
                    // The spinner list is rebuilt only for these ids, whose answers are read for a
                    // List array below.
                    if (id.equals("57")
                            || id.equals("58")
                            || id.equals("77")
                            || id.equals("78")
                            || id.equals("79")
                            || id.equals("80")
                            || id.equals("82")
                            ) {
                        spiner_list.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject object = new JSONObject(response);
                    // Count arrives as a string and is parsed to an int for GettingCount.
                    String Count = object.getString("Count");
                    total = Integer.parseInt(Count);
                    Log.w("count_page",Count);

                    JSONArray jsonArray = object.getJSONArray("FullStory");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        App_Model app_model = new App_Model();

                        app_model.setTitle(jsonObject.getString("title"));
                        app_model.setDesc(jsonObject.getString("date_time"));
                        app_model.setSong_name(jsonObject.getString("source"));
                        app_model.setId(jsonObject.getString("id"));
                        // The thumbnail is the story image base from SD joined with the banner1
                        // file name.
                        app_model.setThumbnail(SD.image_story + jsonObject.getString("banner1"));
                        list_storylist.add(app_model);
                    }

                    if (id.equals("57")
                            || id.equals("58")
                            || id.equals("77")
                            || id.equals("78")
                            || id.equals("79")
                            || id.equals("80")
                            || id.equals("82")
                            ) {
                        JSONArray categories = object.getJSONArray("List");
                        for (int i = 0; i < categories.length(); i++) {

                            JSONObject jsonObject = categories.getJSONObject(i);

                            App_Model app_model = new App_Model();

                            app_model.setId(jsonObject.getString("id"));
                            app_model.setTitle(jsonObject.getString("name"));

                            spiner_list.add(app_model);

                        }
                    }

                    // setData redraws the adapters; GettingCount then sets TOTAL_PAGES and may
                    // mark page_count as the last page.
                    setData();
                    GettingCount(Count);

                    progress_bar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An answer that cannot be read shows the retry view in place of the cleared list.
                    adapter_story.notifyDataSetChanged();
                    progress_bar.setVisibility(View.GONE);
                    lin_main.setVisibility(View.GONE);
                    lin_retry.setVisibility(View.VISIBLE);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    refreshlayout.setRefreshing(false);
                    progress_bar.setVisibility(View.GONE);
                    isLoading = false;

                    // With stories still on screen, a failed reload keeps them and rolls the page
                    // and category back to where they were before the refresh or spinner change.
                    // With none, the retry panel is shown instead.
                    if (list_storylist.size() > 0) {
                        page_count = last_page_count;
                        page_detach = last_page_count;
                        id = last_id;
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
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Posts into the CoordinatorLayout held statically by MainActivity, so that view must be in
     * place.
     */
    private void ShowSnackbar() {
        Snackbar snackbar = Snackbar
                .make(MainActivity.coordinate, "Lost Internet Connection", Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(Color.parseColor("#aaff404d"));
        snackbar.show();
    }

    /**
     * Appends page page_count of the current id. The reloads value taken at send time is checked
     * in both callbacks, so an answer that arrives after a newer page-1 load is ignored.
     */
    private void FetchPagenationJson() {

        isLoading = true;
        final int reload = reloads;

        String category_artist_url = SD.api_url + "FullStoryyy&story=" + this.id + "&page=" + page_count;
        Log.e("category_artist_url", category_artist_url);
        StringRequest stringRequest = new StringRequest(category_artist_url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (reload != reloads) return;
                isLoading = false;
                try {
                    JSONObject object = new JSONObject(response);

                    String Count = object.getString("Count");
                    total = Integer.parseInt(Count);
                    Log.w("count_page",Count);

                    JSONArray jsonArray = object.getJSONArray("FullStory");

                    // New stories go at the end of the shared list, after those already shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        App_Model app_model = new App_Model();

                        app_model.setTitle(jsonObject.getString("title"));
                        app_model.setDesc(jsonObject.getString("date_time"));
                        app_model.setSong_name(jsonObject.getString("source"));
                        app_model.setId(jsonObject.getString("id"));
                        app_model.setThumbnail(SD.image_story + jsonObject.getString("banner1"));
                        list_storylist.add(app_model);
                    }

                    setData();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An answer that cannot be read is undone as a failed page is.
                    progress_bar_pagination.setVisibility(View.GONE);
                    isLastPage = false;
                    page_count--;
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the page counter steps back so the next scroll asks for the same page
                // again, and isLastPage is cleared because that page never loaded.
                if (reload != reloads) return;
                try {
                    progress_bar_pagination.setVisibility(View.GONE);
                    isLoading = false;
                    isLastPage = false;
                    // While detached, page_detach moves back too, so SetViews later resumes from
                    // the last page actually loaded.
                    if (condition) {
                        page_detach = --page_count;
                    } else {
                        page_count = page_count - 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Hides both progress bars and redraws the story list; the spinner is redrawn only for the ids
     * whose answers refill spiner_list.
     */
    private void setData() {

        Log.w("setData", "hey");
        progress_bar_pagination.setVisibility(View.GONE);
        progress_bar.setVisibility(View.GONE);
        adapter_story.notifyDataSetChanged();
        if (id.equals("57")
                || id.equals("58")
                || id.equals("77")
                || id.equals("78")
                || id.equals("79")
                || id.equals("80")
                || id.equals("82")
                ) {
            spinAdapter.notifyDataSetChanged();
        }
        adapter_story.setClickListener(Fragment_Dialog_Storylist.this);
    }

    /**
     * Divides the total by ten stories per page, rounding up. Example: total 23 gives 23 / 10 + 1
     * = 3 pages, total 20 gives exactly 2, and total 0 gives 0 pages, which page_count never
     * equals. When the page already shown is the last, isLastPage stops pagination.
     */
    private void GettingCount(String Count) {


        if (total % 10 == 0) {
            TOTAL_PAGES = total / 10;
            Log.w("total_page", String.valueOf(TOTAL_PAGES));

            if (page_count == TOTAL_PAGES) {
                isLastPage = true;
            }
        } else {
            Log.w("total_page", String.valueOf(TOTAL_PAGES));
            TOTAL_PAGES = (total / 10) + 1;
            if (page_count == TOTAL_PAGES) {
                isLastPage = true;
            }
        }
        Log.e("dssdsd", String.valueOf(TOTAL_PAGES));
    }

    /**
     * Shows the bottom navigation, then either shows the loaded interstitial, whose close callback
     * opens the story, or opens it at once; either way Fragment_FullStory receives the title, the
     * story id and the row position.
     */
    @Override
    public void card_viewOnClick(View v, int position) {
        try {
            ad_position = position;
            MainActivity.bottomNavigationView.setVisibility(View.VISIBLE);
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                final App_Model app_model = list_storylist.get(position);

                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("id", app_model.getId());
                bundle.putInt("position", position);

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                Fragment_FullStory fragment = Fragment_FullStory.newInstance();
                fragment.setArguments(bundle);
                fragment.show(fragmentTransaction, "slideshow");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the dialog window the DialogAnimation enter and exit animations.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        return dialog;
    }

    /**
     * Empties the static list so the next instance starts with a fetch.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Fragment_Dialog_Storylist.list_storylist.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the banner in the layout's adView, hiding it when loading fails and showing it once an
     * ad arrives.
     */
    private void loadAds(View rootView) {
        final AdView adView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
            }
        });
    }
}
