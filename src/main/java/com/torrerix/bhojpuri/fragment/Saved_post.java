/*
 * Shows one saved entry at a time from the shared list savedPost_list.fav_list in a full-screen
 * dialog, with previous/next paging, text size buttons, a copy-to-clipboard button and a saved
 * marker. onCreateView reads title, id and position from the arguments, then initialize_views
 * binds the widgets, opens ViaMusic_Database, wires the buttons and calls setData for the first
 * entry. The paging buttons only move list_position and call setData again, which redraws every
 * field from that index. Arguments must be set before the dialog is created, since getArguments()
 * is read without a check. A banner ad is loaded and its visibility follows the load result.
 */
package com.torrerix.bhojpuri.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.util.SD;
import com.torrerix.bhojpuri.util.ViaMusic_Database;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Saved_post extends DialogFragment {

    ProgressBar progress_bar;
    LinearLayout lin_retry;
    LinearLayout lin_main;
    ScrollView scroll_view;
    /**
     * Taken from the arguments and checked against the saved table in setData; it does not change
     * while paging, so the saved marker always reflects this id, not the entry on screen.
     */
    String id;
    /**
     * Index into savedPost_list.fav_list of the entry on screen; next and pre only move it within
     * 0 to size-1.
     */
    int list_position;
    ImageView img1;
    private ImageButton dec;
    private ViaMusic_Database db;
    private Toolbar toolbar;
    TextView txt_story;
    TextView txt_title,txt_source,txtv;
    String toolbar_title;

    private FloatingActionButton fb;
    private ImageButton pre,inc;
    private ImageButton next;
    /**
     * Shared by fb, next, pre, inc and dec, so a tap on any of them holds back the others: after
     * an inc at 2000 ms, a next at 2700 ms is dropped (under 1000 ms) while a dec at 2700 ms goes
     * through (500 ms limit).
     */
    private long mLastClickTime = 0;
    private ImageButton saved;
    /**
     * Result of db.ceckSaved(id); any value above 0 tints the saved button.
     */
    private int check_fav =0;

    public static Saved_post newInstance() {
        return new Saved_post();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.MyMaterialTheme_wallpaper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_full_story, container, false);
        toolbar_title = getArguments().getString("title");
        id = getArguments().getString("id");
        list_position = getArguments().getInt("position");
        // toolbar_title has to be read before this call, because initialize_views passes it to
        // toolbar.setTitle.
        initialize_views(view);
        loadAds(view);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        lin_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return view;
    }

    /**
     * Redraws every view from the entry at list_position and scrolls back to the top, so the same
     * method serves the first display and each page change.
     */
    private void setData() {
        lin_main.setVisibility(View.VISIBLE);
        progress_bar.setVisibility(View.GONE);
        lin_retry.setVisibility(View.GONE);
        scroll_view.scrollTo(0, 0);
        // Entries whose thumbnail equals SD.image_story hide the image; Glide is still asked to
        // load it below.
        if (savedPost_list.fav_list.get(list_position).getThumbnail().equalsIgnoreCase(SD.image_story)){
            img1.setVisibility(View.GONE);
        }else {
            img1.setVisibility(View.VISIBLE);
        }
        try {
            // The model's fields carry other meanings here: song_url_path is the story text,
            // songsCount the source, video_id the date, and song_name fills txtv.
            txt_story.setText(SD.fromHtml(savedPost_list.fav_list.get(list_position).getSong_url_path()));
            // Compares against the literal text "null"; an actual null value throws instead, and
            // the outer catch leaves the remaining fields showing the previous entry.
            if (!savedPost_list.fav_list.get(list_position).getSongsCount().equals("null")) {
                txt_title.setText("Source : " + savedPost_list.fav_list.get(list_position).getSongsCount());
            } else {
                txt_title.setText("Source : " + "Unknown");
            }

            txt_source.setText("Date : " + savedPost_list.fav_list.get(list_position).getVideo_id());

            txtv.setText(SD.fromHtml(savedPost_list.fav_list.get(list_position).getSong_name()));
            try {
                Glide.with(getActivity())
                        .load(savedPost_list.fav_list.get(list_position).getThumbnail())
                        .crossFade(0)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(img1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The tint is only added here, never cleared, and only when id is not null.
            if (id != null) {
                check_fav = db.ceckSaved(id);
                if (check_fav > 0) {
                    saved.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialize_views(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        img1 = view.findViewById(R.id.img1);
        lin_retry = view.findViewById(R.id.lin_retry);
        lin_main = view.findViewById(R.id.lin_main);
        scroll_view = view.findViewById(R.id.scroll_view);
        progress_bar = view.findViewById(R.id.progress_bar);
        toolbar.setTitle( toolbar_title );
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
        // Opened on the application context before setData runs at the end of this method, since
        // setData queries it.
        db = new ViaMusic_Database(getActivity().getApplicationContext());
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The package name of this app builds the store link placed in the clip.
                final String appPackageName = getActivity().getApplicationContext().getPackageName();
                final String shareContent = "Download the latest " + getString(R.string.app_name) + " app.\n"
                        + "Download this at:";
                final String shareLink = "http://play.google.com/store/apps/details?id=" + appPackageName;

                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
                // The clip holds the current entry's text, a blank line, the share text and a store
                // link built from this package name.
                ClipData clip = ClipData.newPlainText("Copy To Clipboard",
                        savedPost_list.fav_list.get(list_position).getSong_url_path()+"\n\n"+shareContent + "\n"+shareLink);
                clipboard.setPrimaryClip(clip);


                Toast.makeText(getActivity().getApplicationContext(),"Content Copy",Toast.LENGTH_LONG).show();

            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    // Moves forward only while another entry exists: with 5 entries, positions 0
                    // to 3 advance and position 4 shows the toast.
                    if (list_position < savedPost_list.fav_list.size()-1){
                        list_position = (list_position+1);
                        setData();
                    }else {
                        Toast.makeText(getActivity().getApplicationContext(),"No More Left",Toast.LENGTH_LONG).show();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                try {
                    // Moves back only above 0; at position 0 the same toast is shown and nothing
                    // is redrawn.
                    if (list_position > 0){
                        list_position = list_position - 1;
                        setData();
                    }else {
                        Toast.makeText(getActivity().getApplicationContext(),"No More Left",Toast.LENGTH_LONG).show();
                    }

                }catch (Exception e){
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
                // getTextSize returns pixels, so the new size is set in COMPLEX_UNIT_PX as well;
                // each accepted tap adds 2 px, for example 42 px becomes 44 px.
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
                // Same pixel arithmetic as inc, subtracting 2 px per accepted tap, for example 42
                // px becomes 40 px.
                txt_story.setTextSize(TypedValue.COMPLEX_UNIT_PX, txt_story.getTextSize() - 2);
            }
        });
        // Runs last, after db and every view is bound, because setData reads all of them.
        setData();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The animation style is put on the dialog's window before the dialog is returned, so it
        // applies when the dialog opens and closes.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        return dialog;
    }

    private void loadAds(View view) {
        final AdView adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The banner keeps its layout visibility until one of these callbacks fires: it is hidden
        // on a failed load and shown once an ad loads.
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
}
