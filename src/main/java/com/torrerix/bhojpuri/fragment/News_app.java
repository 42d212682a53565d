/*
 * Shows a category's stories in a two-column grid inside a full-screen dialog, with the category
 * id and title taken from the fragment arguments. Page 1 comes from FetchJson, and later pages
 * come from FetchPagenationJson when the user scrolls to the end. list_news holds every loaded
 * item, while page_count, TOTAL_PAGES, isLoading and isLastPage decide whether another page may be
 * asked for. A refresh or a spinner choice first saves page_count and id into the last_ fields, so
 * a failed reload can put them back. Tapping an item shows an interstitial ad if one is loaded,
 * then opens News_View with the item's source.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.torrerix.bhojpuri.adapter.News_adop;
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
 * Acts as the refresh listener and the adapter's click listener, so one instance handles
 * swipe-to-refresh, paging and item taps.
 */
public class News_app extends  DialogFragment implements SwipeRefreshLayout.OnRefreshListener, News_adop.ItemClickListener {


    /**
     * Read by the scroll listener to find the visible range and item count.
     */
    private GridLayoutManager mLayoutManager;
    /**
     * Page-1 answers replace the contents and later pages append to it. Both adapters hold this
     * same list, so changes show after notifyDataSetChanged.
     */
    public ArrayList<App_Model> list_news=new ArrayList<>();
    private News_adop adapter_news;
    /**
     * Item total from the server's "Count" field, turned into a page count by GettingCount.
     */
    private int total=0;
    /**
     * The tapped position, kept so onAdClosed opens the same item once the ad is dismissed.
     */
    private int ad_position=0;
    private RecyclerView recycler_view;
    /**
     * Stays 0 unless the id is "81", where it becomes 9; only the page-1 URL carries it.
     */
    private byte mode;
    private String title;
    private InterstitialAd mInterstitialAd;
    private Toolbar toolbar;

    private SwipeRefreshLayout refreshlayout;
    /**
     * The 1-based page last asked for. pagenation raises it before the request, and a failed page
     * lowers it again.
     */
    private int page_count=1;
    private ProgressBar progress_bar,progress_bar_pagination;
    /**
     * True while a request is in flight, which stops the scroll listener from starting a second
     * page request.
     */
    private boolean isLoading=false;
    private String id;
    /**
     * Set once page_count reaches TOTAL_PAGES, and cleared by a refresh, a spinner choice or a
     * failed page.
     */
    private boolean isLastPage=false;
    /**
     * page_count as it was before a refresh or spinner choice, restored if that reload fails while
     * items are shown.
     */
    private int last_page_count=1;
    // The category shown before a reload, put back when the reload fails.
    private String last_id;
    // Counts the page-1 answers; a page asked for before the latest one is dropped.
    private int reloads;
    /**
     * Number of 10-item pages, for example 25 items gives 3.
     */
    private int TOTAL_PAGES;
    /**
     * True from onDetach until SetViews runs again.
     */
    private boolean condition=false;
    /**
     * Saved page position that SetViews puts back into page_count.
     */
    private int page_detach;
    /**
     * Saved page total that SetViews puts back into TOTAL_PAGES; it is 0 before the first detach.
     */
    private int total_new;
    private LinearLayout lin_main,lin_retry;
    private Spinner spinner;
    private SpinAdapter spinAdapter;
    /**
     * Spinner entries, filled only from the "List" array of category "81".
     */
    private ArrayList<App_Model> spiner_list=new ArrayList<>();





    /**
     * Sets no arguments. The caller must supply a Bundle with "id" and "title", because
     * onCreateView reads both and calls equals on the id.
     */
    public static News_app newInstance() {
        return new News_app();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom theme with STYLE_NORMAL is what gives the dialog its full-screen look.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyMaterialTheme_wallpaper);

    }

    /**
     * Builds and loads one interstitial for each view creation. When it closes, its listener opens
     * News_View for the item at ad_position.
     */
    private void LoadAds()
    {
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // Reads list_news at ad_position. If the list was cleared or reloaded while
                // the ad was open, that index may point elsewhere or past the end.
                App_Model model=list_news.get(ad_position);

                Bundle bundle=new Bundle();
                bundle.putString("title", title);
                bundle.putString("id", model.getSong_name());
                FragmentTransaction ft_song = getFragmentManager().beginTransaction();
                News_View slideshowDialogFragment = News_View.newInstance();
                slideshowDialogFragment.setArguments(bundle);
                slideshowDialogFragment.show(ft_song, "slideshow");

            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reads the arguments before initialize_views, because the toolbar title uses title.
        final View view = inflater.inflate(R.layout.shayari_quotes, container, false);
        id=getArguments().getString("id");
        last_id=id;
      title=getArguments().getString("title");
        // Only category "81" sets mode; otherwise it keeps its field value.
        if(id.equals("81"))
            mode=9;




        // The order matters: views and adapters must exist before SetViews, which may fetch,
        // restore or call setData.
        initialize_views(view);
        LoadAds();
        refreshlayout.setOnRefreshListener(this);
        SetViews();
        loadAds(view);

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is checked each time the scroll state changes, not on every scrolled
                // pixel.
                int visibleItemCount = mLayoutManager.getChildCount();
                Log.w("t1","hiiii");
                int totalItemCount = mLayoutManager.getItemCount();
                Log.w("t2","hiiii");
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                Log.w("t10","hiiii");

                // With no connection, no page is requested.
                if(!SD.isInternetAvailable(getContext()))
                {
                    Log.w("t4","hiiii");

                }else {
                    if (!isLoading && !isLastPage) {
                        Log.w("else_pagenation2","hiiii2");
                        // Loads the next page when the last item is in view. Example: 6 visible
                        // items starting at 14 out of 20 gives 6 + 14 >= 20, so it loads.
                        // Requiring at least 10 items stops paging when the first page was short.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0&&totalItemCount>=10) {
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
        // The back arrow clears the list before dismissing, so no data is kept for a later view.
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {

                    list_news.clear();

                    dismiss();

                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        return view;

    }

    /**
     * Keeps the page position and page total in page_detach and total_new. SetViews can then
     * restore them if the view is rebuilt while list_news still holds data. condition tells
     * the pagination error handler to roll back page_detach as well.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        condition=true;
        page_detach=page_count;

        isLoading=false;
        total_new=TOTAL_PAGES;
        if(page_count==TOTAL_PAGES)
        {
            isLastPage = true;
        }

    }




    @Override
    public void onRefresh() {

        // Without internet the spinner indicator is simply stopped and the current data stays.
        if(!SD.isInternetAvailable(getContext()))
        {
            try {
                refreshlayout.setRefreshing(false);
            }catch (Exception e)
            {

            }
        }else {
            refreshlayout.setRefreshing(true);
            // The reset runs after the indicator has started. It records the old page and id for
            // rollback, then reloads page 1 of the current category.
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
        }

    }
    /**
     * Restores an existing list after the view is rebuilt, or fetches page 1 when the list has one
     * item or fewer.
     */
    private void SetViews()
    {
        // Takes the saved page total, which is 0 until a detach has stored one.
        TOTAL_PAGES=total_new;

        condition=false;
        if(list_news.size()>1)
        {


            // Puts back the page saved in onDetach so paging continues from where it stopped.
            page_count=page_detach;
            lin_main.setVisibility(View.VISIBLE);
            lin_retry.setVisibility(View.GONE);
            progress_bar_pagination.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);

            adapter_news.notifyDataSetChanged();

            // Replaces the adapter built in initialize_views with one using the application
            // context over the same list.
            adapter_news = new News_adop(AppController.getInstance(), list_news);
            recycler_view.setAdapter(adapter_news);
            adapter_news.setClickListener(this);
        }
        else {
            FetchJson();
        }
    }
    private void initialize_views(View view)
    {
        toolbar= view.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.icon_back);


        refreshlayout = view.findViewById(R.id.refreshlayout);
        recycler_view = view.findViewById(R.id.recycler_view);
        progress_bar = view.findViewById(R.id.progress_bar);
        progress_bar_pagination = view.findViewById(R.id.progress_bar_pagination);
        lin_main= view.findViewById(R.id.lin_main);
        lin_retry = view.findViewById(R.id.lin_retry);
        recycler_view.setHasFixedSize(true);

        // Two columns, vertical, not reversed.
        mLayoutManager=new GridLayoutManager(getActivity(),2,LinearLayoutManager.VERTICAL,false);


        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter_news =new News_adop(getActivity(), list_news);
        adapter_news.notifyDataSetChanged();
        recycler_view.setAdapter(adapter_news);
        adapter_news.setClickListener(this);
        spinner= view.findViewById(R.id.spinner);
        spinAdapter=new SpinAdapter(getActivity(),R.layout.spinner_item,spiner_list);
        spinner.setAdapter(spinAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped, so the first entry, which the spinner selects when it is
                // filled, never starts a load. Other choices switch id and reload page 1, keeping
                // the old id and page for rollback.
                if(position!=0) {
                    last_id = News_app.this.id;
                    News_app.this.id = spiner_list.get(position).getId();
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




        lin_retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries page 1 for the current id.
                FetchJson();
            }
        });
    }




    /**
     * Raises the page before asking for it. Example: with TOTAL_PAGES 3, moving from 2 to 3 sets
     * isLastPage, so no further page is requested.
     */
    private void pagenation() {
        page_count++;
            Log.w("newtotal",String.valueOf(total_new));
            Log.w("newtotal1",String.valueOf(page_count));

            if(page_count==TOTAL_PAGES)
            {
                isLastPage = true;
            }


        progress_bar_pagination.setVisibility(View.VISIBLE);
        FetchPagenationJson();

    }


    /**
     * Loads page 1 of the current id and replaces list_news once an answer arrives.
     */
    private void FetchJson()
    {
        isLoading=true;
        lin_retry.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);



        // The page is always 1 here, whatever page_count holds.
        String category_wallpapers_url=SD.api_url+"FullStoryyy&story="+id+"&page=1"+"&mode="+mode;




        Log.w("category_wallpapers_url",category_wallpapers_url);
        StringRequest strReq = new StringRequest(category_wallpapers_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

              try
              {
                  refreshlayout.setRefreshing(false);
                  lin_main.setVisibility(View.VISIBLE);
                  lin_retry.setVisibility(View.GONE);
                  isLoading = false;

                  // The list is cleared and reloads is raised before parsing. Any page request
                  // sent earlier now carries an old stamp and its answer is ignored.
                  list_news.clear();
                  reloads++;
                  // The spinner list is rebuilt only for category "81", the one whose answer has a
                  // "List" array.
                  if(id.equals("81"))
                  {
                  spiner_list.clear();
                  }


              }catch (Exception e)
              {
                  e.printStackTrace();
              }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String count = jsonObject.getString("Count");
                    total=Integer.parseInt(count);
                    Log.w("count_page", count);
                    JSONArray jsonArray = jsonObject.getJSONArray("FullStory");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject item = jsonArray.getJSONObject(i);

                        App_Model model = new App_Model();
                        model.setTitle(item.getString("title"));
                        // Keeps only the text before the first space of date_time.
                        model.setDesc(item.getString("date_time").split(" ")[0]);
                        model.setSong_name(item.getString("source"));
                        model.setId(item.getString("id"));
                        // The banner name is prefixed with SD.image_story to form the thumbnail
                        // address.
                        model.setThumbnail(SD.image_story+item.getString("banner1"));

                        list_news.add(model);
                    }

                    if(id.equals("81"))
                    {
                        JSONArray jsonArray_list = jsonObject.getJSONArray("List");
                        for (int i = 0; i < jsonArray_list.length(); i++) {

                            JSONObject item = jsonArray_list.getJSONObject(i);

                            App_Model model = new App_Model();
                            model.setId(item.getString("id"));
                            model.setTitle(item.getString("name"));
                            spiner_list.add(model);

                        }



                    }
                    setData();
                    // Runs while page_count is 1, so isLastPage is set at once when the whole
                    // category fits on one page.
                    GettingCount(count);
                    progress_bar.setVisibility(View.GONE);


                }catch (JSONException e)
                {
                    e.printStackTrace();
                    // An answer that cannot be read shows the retry view in place of the cleared list.
                    adapter_news.notifyDataSetChanged();
                    progress_bar.setVisibility(View.GONE);
                    lin_main.setVisibility(View.GONE);
                    lin_retry.setVisibility(View.VISIBLE);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With items already on screen, the old data stays visible and the page counters
                // and category go back to their values from before the refresh or selection. With nothing
                // loaded, the retry view and snackbar are shown instead.
                try{
                    refreshlayout.setRefreshing(false);
                    progress_bar.setVisibility(View.GONE);
                    isLoading=false;
                    if(list_news.size()>0)
                    {
                        page_count=last_page_count;
                        page_detach=last_page_count;
                        id=last_id;

                        Toast.makeText(AppController.getInstance(),"error",Toast.LENGTH_SHORT).show();
                    }else {
                        lin_main.setVisibility(View.GONE);
                        lin_retry.setVisibility(View.VISIBLE);
                        ShowSnackbar();

                    }

                }catch (Exception e)
                {

                }



            }
        });

        AppController.getInstance().addToRequestQueue(strReq);

    }

    private void ShowSnackbar()
    {
        Snackbar snackbar = Snackbar
                .make(MainActivity.coordinate, "Lost Internet Connection", Snackbar.LENGTH_LONG);

        snackbar.getView().setBackgroundColor(Color.parseColor("#aaff404d"));

        snackbar.show();
    }

    /**
     * Fetches the page now in page_count and appends it to list_news.
     */
    private void FetchPagenationJson()
    {
        isLoading=true;
        // Stamps this request with the current reload count.
        final int reload = reloads;



         // page_count was already raised by pagenation.
         String   category_wallpapers_url=SD.api_url+"FullStoryyy&story="+id+"&page="+page_count;



        Log.e("category_artist_url",category_wallpapers_url);
        StringRequest strReq = new StringRequest(category_wallpapers_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Drops the answer if a page-1 load has arrived since this request was sent.
                if (reload != reloads) return;
                isLoading=false;

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String count = jsonObject.getString("Count");
                    total=Integer.parseInt(count);
                    Log.w("count_page", count);
                    JSONArray jsonArray = jsonObject.getJSONArray("FullStory");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject item = jsonArray.getJSONObject(i);

                        App_Model model = new App_Model();
                        model.setTitle(item.getString("title"));
                        model.setDesc(item.getString("date_time").split(" ")[0]);
                        model.setSong_name(item.getString("source"));
                        model.setId(item.getString("id"));
                        model.setThumbnail(SD.image_story+item.getString("banner1"));

                        list_news.add(model);
                    }
                    setData();

                }catch (JSONException e)
                {
                    e.printStackTrace();
                    // An answer that cannot be read is undone as a failed page is.
                    progress_bar_pagination.setVisibility(View.GONE);
                    isLastPage = false;
                    page_count--;

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (reload != reloads) return;
                try{

                    progress_bar_pagination.setVisibility(View.GONE);
                    isLoading=false;
                    isLastPage=false;
                    // After a detach, page_detach is rolled back too, so SetViews does not restore
                    // the failed page.
                    if(condition) {
                        page_detach=--page_count;
                    }
                    else {
                        page_count--;
                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                }



            }
        });

        AppController.getInstance().addToRequestQueue(strReq);

    }
    /**
     * Refreshes the grid and, for category "81", the spinner, then hides both progress bars.
     */
    private void setData()
    {
        Log.w("setData","hey");
        progress_bar_pagination.setVisibility(View.GONE);
        progress_bar.setVisibility(View.GONE);
        adapter_news.notifyDataSetChanged();
        if(id.equals("81"))
        {
            spinAdapter.notifyDataSetChanged();
        }

        adapter_news.setClickListener(this);



    }
    /**
     * Rounds up to whole 10-item pages: 20 gives 2 and 25 gives 3. A total of 0 gives 0 pages,
     * which page_count 1 never matches, so isLastPage stays false.
     */
    private void GettingCount(String count)
    {
        if(total%10==0)
        {
            TOTAL_PAGES=total/10;
            Log.w("total_page",String.valueOf(TOTAL_PAGES));

            if(page_count==TOTAL_PAGES)
            {
                isLastPage = true;
            }
        }
        else {
            Log.w("total_page",String.valueOf(TOTAL_PAGES));

            TOTAL_PAGES=(total/10)+1;
            if(page_count==TOTAL_PAGES)
            {
                isLastPage = true;
            }
        }
        Log.e("dssdsd",String.valueOf(TOTAL_PAGES));
    }

    @Override
    public void card_viewOnClick(View v, int position) {

        try
        {
            // Saved first, so a shown ad can reopen this item when it closes.
            ad_position=position;


            MainActivity.bottomNavigationView.setVisibility(View.VISIBLE);
            // When an ad is ready, opening the item waits for onAdClosed; otherwise News_View
            // opens at once.
            if(mInterstitialAd.isLoaded())
            {
                mInterstitialAd.show();
            }else {
                App_Model model=list_news.get(position);

                Bundle bundle=new Bundle();
                bundle.putString("title", title);
                // The item's source, not its id, is passed under "id".
                bundle.putString("id", model.getSong_name());
                FragmentTransaction ft_song = getFragmentManager().beginTransaction();
                News_View slideshowDialogFragment = News_View.newInstance();
                slideshowDialogFragment.setArguments(bundle);
                slideshowDialogFragment.show(ft_song, "slideshow");



            }



        }catch (Exception e)
        {
            e.printStackTrace();
        }



    }






    @Override
    public  @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        // Applies the dialog's enter and exit animation through the window attributes.
        lp.windowAnimations = R.style.DialogAnimation;

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try{

            // Empties the list, so SetViews on a later instance starts with a fetch.
            list_news.clear();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void loadAds(View view)
    {
        final AdView adView;
        adView = view.findViewById(R.id.adView);

        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // Set Ads Listener
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner is shown only after an ad loads and hidden if loading fails.
                adView.setVisibility(View.VISIBLE);

            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);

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

    /**
     * Spinner adapter that shows each model's title in black. It wraps spiner_list itself, so
     * clearing or filling that list followed by notifyDataSetChanged updates it.
     */
    public class SpinAdapter extends ArrayAdapter<App_Model>
    {
        private Context context;
        private ArrayList<App_Model> values;

        public SpinAdapter(Context context, int textViewResourceId,
                                   ArrayList<App_Model> values) {
            super(context, textViewResourceId, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public int getCount(){
            return values.size();
        }

        @Override
        public App_Model getItem(int position){
            return values.get(position);
        }

        @Override
        public long getItemId(int position){
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Casting to TextView requires the root of spinner_item to be a TextView.
            TextView  label = (TextView) super.getView(position, convertView, parent);
            label.setTextColor(Color.BLACK);

            // And finally return your dynamic (or custom) view for each spinner item
                label.setText(values.get(position).getTitle());


            return label;
        }

        @Override
        public View getDropDownView(int position, View convertView,ViewGroup parent) {
            TextView label = (TextView) super.getDropDownView(position, convertView, parent);
            label.setTextColor(Color.BLACK);

                label.setText(values.get(position).getTitle());


            return label;
        }
    }
}
