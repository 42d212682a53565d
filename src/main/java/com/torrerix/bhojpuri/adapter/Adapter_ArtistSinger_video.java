/*
 * Shows a list of App_Model items as video cards. Each card gets a YouTube thumbnail built from
 * the video id, a title, and three text fields. One of those fields shows a relative age such as
 * "3 days ago", taken from a timestamp held in song_url_path. Taps on the card or on its share
 * button are passed, with the bound position, to an optional ItemClickListener. Any exception
 * during binding is printed and swallowed, so a row can be left partly filled.
 */
package com.torrerix.bhojpuri.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.model.App_Model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Adapter_ArtistSinger_video extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is stored as is, so getItemCount and binding always read its current
     * contents.
     */
    private ArrayList<App_Model> item_list;
    /**
     * Stays null until setClickListener is called. Each click checks it again, so the listener can
     * be set after rows are bound.
     */
    private ItemClickListener clickListener;
    private Context mContext;


    public Adapter_ArtistSinger_video(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_home_video, parent, false);
        return new ItemViewHolder(view);
    }
    /**
     * Unit lengths in milliseconds, largest first, with a month fixed at 30 days and a year at
     * 365. toDuration depends on this order, and entry i pairs with timesString entry i.
     */
    public static final List<Long> times = Arrays.asList(
            TimeUnit.DAYS.toMillis(365),
            TimeUnit.DAYS.toMillis(30),
            TimeUnit.DAYS.toMillis(1),
            TimeUnit.HOURS.toMillis(1),
            TimeUnit.MINUTES.toMillis(1),
            TimeUnit.SECONDS.toMillis(1)
    );
    public static final List<String> timesString = Arrays.asList(
            "year","month","day","hour","minute","second"
    );

    /**
     * Returns the count of the largest unit that fits, using integer division. For example,
     * 90,000,000 ms gives 0 years and 0 months, then 1 day, so the result is "1 day ago". A
     * duration under 1000 ms, zero or negative matches no unit and yields "0 seconds ago".
     */
    public static String toDuration(long duration) {
        StringBuffer res = new StringBuffer();
        for(int i=0;i< times.size(); i++) {
            Long current = times.get(i);
            long temp = duration/current;
            if(temp>0) {
                // Adds "s" for any count other than 1. The break keeps only the largest unit, so
                // 25 hours reads "1 day ago".
                res.append(temp).append(" ").append( timesString.get(i) ).append(temp != 1 ? "s" : "").append(" ago");
                break;
            }
        }
        if("".equals(res.toString()))
            return "0 seconds ago";
        else
            return res.toString();
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof ItemViewHolder) {
            ItemViewHolder myViewHolder = (ItemViewHolder)holder;
            try{
            App_Model item = item_list.get(position);
                Log.w("position0",""+ "https://img.youtube.com/vi/" + item.getVideo_id() + "/mqdefault.jpg");
            Glide.with(mContext)
                    .load("https://img.youtube.com/vi/" + item.getVideo_id() + "/mqdefault.jpg")
                    .placeholder(R.drawable.lot)
                    .crossFade(0)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(myViewHolder.thumbnail);
            myViewHolder.text_title.setText(item.getTitle());

                    // txt1 first shows the id. If the timestamp parses, the relative age below
                    // overwrites it; if not, the id stays.
                    myViewHolder.txt1.setText(item.getId());

                    // Parses in the device's default time zone. A null or badly formatted string
                    // throws, and the inner catch leaves txt1 showing the id.
                    SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
                    try {
                        long timeInMilliseconds = dateFormat.parse(item.getSong_url_path()).getTime();
                        long current = System.currentTimeMillis();
                        long duration = current - timeInMilliseconds;
                        myViewHolder.txt1.setText(toDuration(duration));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    myViewHolder.txt2.setText(item.getThumbnail2());

                    myViewHolder.txt3.setText(item.getThumbnail());

            // The handler captures the position from bind time. Rebinding a recycled view sets a
            // new handler, so each click reports the row now shown.
            myViewHolder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.card_viewOnClick(v, position);
                }
            });
                    myViewHolder.btn_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) clickListener.shareVideo(v, position);
                        }
                    });
        }catch (Exception e){
            // Catches any exception from binding, such as a failed list lookup or a null field,
            // and leaves the rest of the row's views as they were.
            e.printStackTrace();
        }
        }

    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    public void setClickListener(Adapter_ArtistSinger_video.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Looks up the child views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        TextView text_title;
        CardView card_view;
        TextView txt1;
        TextView txt2;
        TextView txt3;
        ImageButton btn_share;
        public ItemViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            text_title = itemView.findViewById(R.id.text_title);
            card_view = itemView.findViewById(R.id.card_view);
            txt1 = itemView.findViewById(R.id.textView13);
            txt2 = itemView.findViewById(R.id.textView14);
            txt3 = itemView.findViewById(R.id.textView15);
            btn_share = itemView.findViewById(R.id.img_fav7);
        }
    }

    /**
     * The host gets either a card tap or a share tap, each with the adapter position captured at
     * bind time.
     */
    public interface ItemClickListener {
        void card_viewOnClick(View view, int position);
        void shareVideo(View view, int position);

    }




}
