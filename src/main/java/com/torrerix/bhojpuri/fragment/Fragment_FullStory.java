/*
 * Shows one story in a full-screen dialog, with its comments, a save button, copy-to-clipboard,
 * previous/next browsing and text sizing. onCreateView reads the arguments, binds the views, then
 * calls FetchJson. FetchJson fills the shared story object and comment_list from the server, and
 * setData draws them. postComment sends a new comment, and its reply goes through parseJsonFeed
 * back into setData. The handlers also share list_position, id and one click-throttle timestamp,
 * so browsing changes which story a save or a comment refers to.
 */
package com.torrerix.bhojpuri.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.adapter.comment_adopter;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.AppController;
import com.torrerix.bhojpuri.util.SD;
import com.torrerix.bhojpuri.util.ViaMusic_Database;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be given arguments "title", "id" and "position" before it is shown, because onCreateView
 * reads all three from getArguments() without a null check.
 */
public class Fragment_FullStory extends DialogFragment {

    private Toolbar toolbar;

    /**
     * Names differ from use: setData puts the source in txt_title, the publish age in txt_source
     * (bound to R.id.txt_title2) and the story title in txtv.
     */
    TextView txt_story, txt_title, txt_source, txtv;

    private LinearLayout lin;
    private FloatingActionButton fb;
    private ImageButton saved, next, pre, inc, dec;

    private EditText edit_comment;
    private ImageButton send_comment;
   /**
    * Ordered from largest to smallest unit so toDuration can stop at the first unit that fits; a
    * month is taken as 30 days and a year as 365.
    */
   public final static List<Long> times = Arrays.asList(
            TimeUnit.DAYS.toMillis(365),
            TimeUnit.DAYS.toMillis(30),
            TimeUnit.DAYS.toMillis(1),
            TimeUnit.HOURS.toMillis(1),
            TimeUnit.MINUTES.toMillis(1),
            TimeUnit.SECONDS.toMillis(1)
    );
  /**
   * Parallel to times: the entry at index i names the unit whose length is times.get(i).
   */
  public   final static List<String> timesString = Arrays.asList(
            "year", "month", "day", "hour", "minute", "second"
    );
    ImageView img1;
    private ViaMusic_Database db;

    private RecyclerView recyclerView;

    private LinearLayoutManager mLayoutManager;
    private comment_adopter adapter_comment;

    /**
     * id is the story currently shown; the save button and postComment's "vdoId" read it at click
     * or send time, so next and pre must update it together with list_position.
     */
    String toolbar_title, id;
    LinearLayout lin_main, lin_retry;
    ScrollView scroll_view;
    ProgressBar progress_bar;
    /**
     * One timestamp is shared by every throttled button, so tapping next within a second of save
     * is ignored too; inc and dec use a 500 ms window against the same value.
     */
    private long mLastClickTime = 0;
    /**
     * Holds the last count from db.ceckSaved; any value above zero is treated as already saved.
     */
    private int check_fav = 0;
    /**
     * The same list instance is handed to the comment adapter, so it is cleared and refilled in
     * place and never reassigned; each change needs notifyDataSetChanged to reach the screen.
     */
    private ArrayList<App_Model> comment_list = new ArrayList<>();
    /**
     * A single mutable model that every load overwrites. Its fields are repurposed: song_name
     * holds the source, song_id the publish date string, desc the message HTML.
     */
    private App_Model story = new App_Model();
    /**
     * Index into Fragment_Dialog_Storylist.list_storylist, used by next, pre and the retry view to
     * pick neighbouring stories.
     */
    int list_position;

    public static Fragment_FullStory newInstance() {
        return new Fragment_FullStory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.MyMaterialTheme_wallpaper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.layout_full_story, container, false);

        // Read before initialize_views, which sets the toolbar title from toolbar_title.
        toolbar_title = getArguments().getString("title");
        id = getArguments().getString("id");
        list_position=getArguments().getInt("position");

        //Initialize App Views
        initialize_views(rootview);

        FetchJson(id);

        loadAds(rootview);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        lin_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry takes the id from the list entry at list_position rather than from the id
                // field; after next or pre both point to the same story.
                FetchJson(Fragment_Dialog_Storylist.list_storylist.get(list_position).getId());
            }
        });


        return rootview;
    }

    /**
     * Requests the story and its comments from the server.
     *
     * @param rid Story ID
     */
    private void FetchJson(String rid) {
        progress_bar.setVisibility(View.VISIBLE);
        lin_retry.setVisibility(View.GONE);

        String url = SD.api_url + "SingleStory&story=" + rid;

        Log.w("category_wallpapers_url", url);
        StringRequest myReq = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Cleared before parsing, so a failed parse leaves no comments; the
                            // catch block below notifies the adapter so the list view matches.
                            comment_list.clear();
                            Log.w("response", " " + response);
                            lin_main.setVisibility(View.VISIBLE);
                            progress_bar.setVisibility(View.GONE);
                            lin_retry.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject json = new JSONObject(response);
                            // Story details
                            JSONArray json_songs = json.getJSONArray("SingleStory");
                            // story is reused across stories and overwritten field by
                            // field. With several entries the last one wins. With none, the
                            // previous story's values stay and are shown again.
                            for (int i = 0; i < json_songs.length(); i++) {
                                JSONObject c = json_songs.getJSONObject(i);
                                story.setThumbnail(SD.image_story + c.getString("banner1"));
                                story.setSong_name(c.getString("source"));
                                story.setSong_id(c.getString("date_time"));
                                story.setTitle(c.getString("title"));
                                story.setDesc(c.getString("message"));
                            }
                            // A missing "status1" key throws JSONException and shows the retry
                            // view. Any value other than "Success" leaves comment_list empty
                            // without an error.
                            String status = json.getString("status1");
                            if (status.equals("Success")) {
                                // Comments of the story
                                JSONArray json_songs1 = json.getJSONArray("Comment");
                                for (int i = 0; i < json_songs1.length(); i++) {
                                    JSONObject c = json_songs1.getJSONObject(i);
                                    App_Model m = new App_Model();
                                    m.setTitle(c.getString("comment"));
                                    m.setVideo_id(c.getString("name"));
                                    m.setId(c.getString("date_time"));
                                    comment_list.add(m);
                                }
                            }

                            // Hide the image when the story has no banner
                            if (story.getThumbnail().equalsIgnoreCase(SD.image_story)) {
                                img1.setVisibility(View.GONE);
                            } else {
                                img1.setVisibility(View.VISIBLE);
                            }

                            // Only reached when parsing succeeds.
                            setData();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An answer that cannot be read shows the retry view, not the story
                            // loaded before.
                            adapter_comment.notifyDataSetChanged();
                            lin_main.setVisibility(View.GONE);
                            lin_retry.setVisibility(View.VISIBLE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    lin_main.setVisibility(View.GONE);
                    progress_bar.setVisibility(View.GONE);
                    lin_retry.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }

            }
        }
        );

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(myReq);
    }

    /**
     * Replaces the comment list with the "Comment" array of a response, then redraws the whole
     * story from story.
     */
    private void parseJsonFeed(String cacheresponse) {
        // Called only from postComment's success path, so the comment-post reply must carry a
        // "Comment" array; the story fields are not read from it.
        Log.w("cacheresponse", cacheresponse);
        // If parsing fails part way, the list keeps the comments added so far (none if the array
        // is missing), and setData below still notifies the adapter.
        comment_list.clear();
        try {
            JSONObject json = new JSONObject(cacheresponse);
            // Comments of the story
            JSONArray json_songs1 = json.getJSONArray("Comment");
            for (int i = 0; i < json_songs1.length(); i++) {
                JSONObject c = json_songs1.getJSONObject(i);
                App_Model m = new App_Model();
                m.setTitle(c.getString("comment"));
                m.setVideo_id(c.getString("name"));
                m.setId(c.getString("date_time"));
                comment_list.add(m);
            }
            adapter_comment.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when parsing failed, redrawing the unchanged story and rebinding the save
        // button.
        setData();

    }

    /**
     * Binds story and the comment list to the views, and refreshes the save button's
     * highlight and listener for the current id.
     */
    private void setData() {
        // Scrolls to the top first, so moving to another story starts at its beginning.
        scroll_view.scrollTo(0, 0);

        // One outer try covers every step, so an exception in an early step skips all later ones,
        // including the save listener.
        try {
            txt_story.setText(SD.fromHtml(story.getDesc()));

            // org.json's getString turns a JSON null into the text "null", which is why the string
            // is compared rather than checked for null.
            if (!story.getSong_name().equals("null"))
                txt_title.setText("Source : " + story.getSong_name());
            else
                txt_title.setText("Source : Unknown");
            lin.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter_comment.notifyDataSetChanged();


            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date date;


            try {
                // The date must match "yyyy-MM-dd HH:mm:ss". If parsing fails, txt_source keeps
                // whatever it showed before.
                date = dateFormat.parse(story.getSong_id());
                long time = date.getTime();
                long now = System.currentTimeMillis();
                final CharSequence strTime = toDuration(now - time);
                txt_source.setText("Publish : " + strTime);
            } catch (Exception e) {
                e.printStackTrace();
            }

            txtv.setText(SD.fromHtml(story.getTitle()));

            try {
                Glide.with(getActivity()).load(story.getThumbnail()).crossFade(0)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // check_fav is refreshed here so the highlight follows the current id after next or
            // pre.
            if (id != null) {
                // Highlight the save button when this story is already saved locally
                check_fav = db.ceckSaved(id);
                if (check_fav > 0) {
                    saved.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                } else {
                    saved.clearColorFilter();
                }
            }


            // A new listener replaces the old one on every setData. It reads id and story when
            // clicked, so it always acts on the story on screen at that moment.
            saved.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();


                    // Asks the database again at click time rather than trusting the earlier
                    // check_fav, so a save made since the story was drawn is seen.
                    check_fav = db.ceckSaved(id);
                    if (check_fav < 1) {
                        try {
                            // The saved record maps the fields as follows: the story id goes to
                            // song_id, the title to song_name, the source to songsCount, the
                            // publish date to video_id and the message HTML to song_url_path.
                            App_Model obj = new App_Model();
                            obj.setSong_id(id);
                            obj.setSong_name(story.getTitle());
                            obj.setSongsCount(story.getSong_name());
                            obj.setThumbnail(story.getThumbnail());
                            obj.setVideo_id(story.getSong_id());
                            obj.setSong_url_path(story.getDesc());
                            // Save this story in the local database
                            db.add_VideoToSaved(obj);
                            saved.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));

                            Toast.makeText(getActivity().getApplicationContext(), "This One Added To Your Saved Post", Toast.LENGTH_SHORT).show();
                            check_fav = 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {

                            Toast.makeText(getActivity().getApplicationContext(), "This is already added To Your Saved Post", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports only the largest whole unit, rounding down. For example, 90,000 ms gives 0 for year
     * through hour and 1 for minute, so "1 minute ago"; 3 days (259,200,000 ms) gives "3 days
     * ago"; 45 days gives "1 month ago".
     */
    public static String toDuration(long duration) {
        StringBuffer res = new StringBuffer();
        for (int i = 0; i < times.size(); i++) {
            Long current = times.get(i);
            long temp = duration / current;
            if (temp > 0) {
                // The "s" suffix is left off only when the count is exactly 1.
                res.append(temp).append(" ").append(timesString.get(i)).append(temp != 1 ? "s" : "").append(" ago");
                break;
            }
        }
        // Reached when every quotient is zero or negative: under one second, or a negative gap
        // from a future date. For example, 500 ms or -10,000 ms both give "0 seconds ago".
        if ("".equals(res.toString()))
            return "0 seconds ago";
        else
            return res.toString();
    }


    private void initialize_views(final View view) {

        toolbar = view.findViewById(R.id.toolbar);
        img1 = view.findViewById(R.id.img1);
        lin_retry = view.findViewById(R.id.lin_retry);
        lin_main = view.findViewById(R.id.lin_main);
        scroll_view = view.findViewById(R.id.scroll_view);
        progress_bar = view.findViewById(R.id.progress_bar);
        // toolbar_title must already be set by onCreateView, or the toolbar shows no title.
        toolbar.setTitle(toolbar_title);

        toolbar.setNavigationIcon(R.drawable.icon_back);


        txt_story = view.findViewById(R.id.txt_story);
        txt_title = view.findViewById(R.id.txt_title);
        txt_source = view.findViewById(R.id.txt_title2);
        txtv = view.findViewById(R.id.textView20);
        fb = view.findViewById(R.id.floatingActionButton);
        next = view.findViewById(R.id.next);
        pre = view.findViewById(R.id.pre);
        inc = view.findViewById(R.id.inc);
        dec = view.findViewById(R.id.dec);
        saved = view.findViewById(R.id.saved);
        edit_comment = view.findViewById(R.id.edit_name);
        send_comment = view.findViewById(R.id.img_fav66);

        recyclerView = view.findViewById(R.id.recycler_view);
        lin = view.findViewById(R.id.lin);


        // The adapter is bound once here; later loads only refill comment_list and notify.
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter_comment = new comment_adopter(getActivity(), comment_list);
        recyclerView.setAdapter(adapter_comment);

        send_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Needs at least six characters, so "hello" (5) is rejected with a toast and no
                // request is sent.
                if (edit_comment.getText().toString().length() > 5) {
                    postComment();
                } else
                    Toast.makeText(getActivity().getBaseContext(), "Please Enter Valid Comment", Toast.LENGTH_LONG).show();
            }
        });

        db = new ViaMusic_Database(getActivity().getApplicationContext());


        fb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // The clipboard gets the raw message string, not the HTML-rendered text, followed
                // by the app's store link.
                String appPackageName = getActivity().getApplicationContext().getPackageName(); // getPackageName() from Context or Activity object

                String text = "Download the latest " + getString(R.string.app_name) + " app.\nDownload this at:";
                String link = "http://play.google.com/store/apps/details?id=" + appPackageName;
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                 ClipData clip = ClipData.newPlainText("Copy To Clipboard", story.getDesc() + "\n\n" + text + "\n" + link);
                clipboard.setPrimaryClip(clip);

                Toast.makeText(getActivity().getApplicationContext(), "Content Copy", Toast.LENGTH_LONG).show();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    // Moves forward only while a later entry exists. For example, with 5 stories
                    // and position 4 it shows "No More Left". Any exception, such as a null list,
                    // is caught and ignored.
                    if (list_position < Fragment_Dialog_Storylist.list_storylist.size()-1) {
                        // The position is raised before fetching, so the retry view loads this new
                        // entry if the request fails.
                        list_position += 1;
                         id = Fragment_Dialog_Storylist.list_storylist.get(list_position).getId();
                        FetchJson(id);
                    }
                    else{
                        Toast.makeText(getActivity().getApplicationContext(), "No More Left", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    if (list_position > 0) {
                         // Fetches entry position-1 first and then lowers list_position; after the
                         // click, id and list_position both point to the same story.
                         id = Fragment_Dialog_Storylist.list_storylist.get(list_position - 1).getId();
                        FetchJson(id);
                        list_position = list_position - 1;
                    }
                    else{
                        Toast.makeText(getActivity().getApplicationContext(), "No More Left", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // getTextSize returns pixels, so the size is set in COMPLEX_UNIT_PX to add exactly
                // 2 px per tap.
                txt_story.setTextSize(TypedValue.COMPLEX_UNIT_PX, txt_story.getTextSize() + 2);
            }
        });

        dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                txt_story.setTextSize(TypedValue.COMPLEX_UNIT_PX, txt_story.getTextSize() - 2);
            }
        });


    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Sets the window animation on the dialog before it is shown.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        return dialog;
    }

    /**
     * Loading AdMob Banner Ads
     */
    private void loadAds(final View view) {
        final AdView adView = view.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        // Keeps the banner hidden when loading fails and shows it only after an ad arrives; the
        // other callbacks do nothing.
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
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

        });

    }

    private void postComment() {

        progress_bar.setVisibility(View.VISIBLE);
        StringRequest postRequest = new StringRequest(Request.Method.POST, SD.base + "API/index.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        try {
                            // Hidden before parsing, so the bar also goes away when the reply
                            // cannot be read, which the catch block repeats.
                            progress_bar.setVisibility(View.GONE);
                            JSONObject json = new JSONObject(response);
                            String status = json.getString("status");
                            // Only a "status" of "Fail" (any letter case) counts as failure. Any
                            // other value is taken as success, and the reply is parsed for the
                            // refreshed comments.
                            if (status.equalsIgnoreCase("Fail")) {
                                Toast.makeText(AppController.getInstance(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(AppController.getInstance(), "Your comment submit successfully.", Toast.LENGTH_SHORT).show();
                                // Cleared only after success; getParams has already read the text
                                // when the body was built, so clearing it here does not change
                                // what was sent.
                                edit_comment.setText("");
                                parseJsonFeed(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progress_bar.setVisibility(View.GONE);
                            Toast.makeText(AppController.getInstance(), "Something went wrong.", Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress_bar.setVisibility(View.GONE);
                        // error
                        Toast.makeText(AppController.getInstance(), "No Internet Please Check and Retry.", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            // Volley calls this when it builds the request body. The comment text and id are read
            // at that moment, not when postComment was called.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // The device field comes from "regId" in the "ah_firebase" preferences, or
                // "Unknown" when that key is absent.
                SharedPreferences sharedPreferences = AppController.getInstance().getSharedPreferences(
                        "ah_firebase", Context.MODE_PRIVATE);

                params.put("userName", "Anonymous");
                // Sends the id of the story on screen when the body is built, which after next or
                // pre may differ from the one open when send was tapped.
                params.put("vdoId", id);
                params.put("comment", edit_comment.getText().toString());
                params.put("device", sharedPreferences.getString("regId", "Unknown").toString());
                params.put("action", "commentStory");

                return params;
            }
        };
        // Comment posts go through the AppController queue, as story loads do.
        AppController.getInstance().addToRequestQueue(postRequest);
    }

}
