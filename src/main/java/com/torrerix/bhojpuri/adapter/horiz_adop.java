/*
 * Binds a list of App_Model items into cards for a horizontal RecyclerView row, showing each
 * video's thumbnail, several text fields and how long ago the item was posted. The thumbnail URL
 * is built from the video id rather than taken from the thumbnail field. The age comes from
 * toDuration, applied to the gap between now and a timestamp parsed from the item. Tapping a card
 * starts Video_player in a new task, passing the whole backing list and the tapped position so the
 * player can work from the same list.
 */
package com.torrerix.bhojpuri.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.activity.Video_player;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.AppController;
import com.torrerix.bhojpuri.util.ViaMusic_Database;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class horiz_adop extends RecyclerView.Adapter<horiz_adop.MyViewHolder> {
    private Context mContext;
    private ArrayList<App_Model> item_list;
    private ViaMusic_Database db;
    private int check_fav=0;


    public horiz_adop(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
        db= new ViaMusic_Database(mContext.getApplicationContext());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horiz_adop,parent,false);
        return new MyViewHolder(itemView);
    }

    /**
     * Unit lengths in milliseconds, largest first, paired by index with timesString. A year counts
     * as 365 days and a month as 30, so the results are approximate.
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
     * Returns only the largest unit that fits at least once, truncated by integer division. For
     * example, 5,400,000 ms (90 minutes) gives 0 for year, month and day, then 1 for hour, so the
     * result is "1 hour ago". 7,200,000 ms gives "2 hours ago" with the plural s. A duration below
     * 1000 ms, or a negative one from a future timestamp, matches no unit and yields "0 seconds
     * ago".
     */
    public static String toDuration(long duration) {
        StringBuffer res = new StringBuffer();
        for(int i=0;i< times.size(); i++) {
            Long current = times.get(i);
            long temp = duration/current;

            if(temp>0) {
                res.append(temp).append(" ").append( timesString.get(i) ).append(temp != 1 ? "s" : "").append(" ago");
                break;
            }
        }
        // res stays empty only when the loop found no unit that fits, which is the one case where
        // the fallback text applies.
        if("".equals(res.toString()))
            return "0 seconds ago";
        else
            return res.toString();
    }

    /**
     * Any exception while binding is caught and printed, so a bad item leaves that row partially
     * bound instead of stopping the list.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position){
        try {
            final  App_Model item = item_list.get(position);
            Log.w("position0",item.getThumbnail());
           // The image is fetched from YouTube's thumbnail host using the video id; the item's own
           // thumbnail field is only logged above.
           Glide.with(mContext)
                    .load("https://img.youtube.com/vi/"+item.getVideo_id()+"/mqdefault.jpg")
                    .thumbnail(0.5f)
                   .placeholder(R.drawable.lot)
                   .crossFade(0)
                   .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.thumbnail);
           // song_url_path is read as a "yyyy-MM-dd HH:mm:ss" timestamp. If parsing fails, txt_cat
           // is left empty.
           SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date pasDate = inputFormat.parse(item.getSong_url_path());
                long timeInMilliseconds = pasDate.getTime();
                Date date = new Date();
                long current_time = date.getTime();
                // The age is measured against the device clock at bind time, so it only changes
                // when the row is bound again.
                holder.txt_cat.setText(toDuration(current_time-timeInMilliseconds));
            } catch (Exception e) {
                holder.txt_cat.setText("");
                e.printStackTrace();
            }
            // Field-to-view mapping: desc goes to txt_view, song_name to txt_time and title to
            // txt_title.
            holder.txt_view.setText(item.getDesc());
            holder.txt_time.setText(item.getSong_name());
            holder.txt_title.setText(item.getTitle());
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent is built on the application instance, and FLAG_ACTIVITY_NEW_TASK
                    // is set below, because the platform requires that flag when an activity is
                    // started from a context that is not an Activity.
                    Intent youtube=new Intent(AppController.getInstance() ,Video_player.class);
                    youtube.putExtra("youtube_id",item.getVideo_id());
                    youtube.putExtra("title",item.getTitle());
                    youtube.putExtra("position",position);
                    youtube.putExtra("tag","");
                    // The position sent is the adapter position captured at bind time, which the
                    // receiver can pair with video_list to find the tapped item.
                    youtube.putExtra("video_list",item_list);
                    youtube.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(youtube);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount(){
        return item_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public ImageView thumbnail;
        TextView txt_title,txt_cat,txt_time,txt_view;
        CardView card_view;

        public MyViewHolder(View itemView){
            super(itemView);
            thumbnail= itemView.findViewById(R.id.thumbnail);
            txt_title= itemView.findViewById(R.id.text_title);
            // View ids don't match the field names: textView13 holds the relative age, textView15
            // the song name and textView14 the description.
            txt_cat= itemView.findViewById(R.id.textView13);
            txt_time= itemView.findViewById(R.id.textView15);
            txt_view= itemView.findViewById(R.id.textView14);
            card_view= itemView.findViewById(R.id.card_view);
        }

    }

}
