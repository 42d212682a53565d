/*
 * Binds App_Model rows into suggestive_video cards for a RecyclerView. Each card shows a YouTube
 * thumbnail built from the video id, three text fields and an age that toDuration computes from a
 * timestamp string. Tapping a card stores its position in selectedPosition, rebinds every row so
 * only that one turns black, then passes the view and position to the ItemClickListener given to
 * setClickListener. Taps do nothing until a listener is set. item_list is the caller's list, read
 * on each bind, so changes to it appear after a notify call.
 */
package com.torrerix.bhojpuri.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.torrerix.bhojpuri.model.App_Model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class suggestiv_adop extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ItemClickListener clickListener;
    /**
     * -1 matches no adapter position, so every row starts white until a card is tapped.
     */
    int selectedPosition = -1;
    private Context mContext;
    private ArrayList<App_Model> item_list;

    public suggestiv_adop(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        try {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.suggestive_video, parent, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ItemViewHolder(view);

    }

    /**
     * Unit lengths in milliseconds, largest first, index-aligned with timesString; a month counts
     * as 30 days and a year as 365.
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
     * Takes the first unit, from years down to seconds, that fits into the duration at least once,
     * and reports the whole count of it, dropping the remainder. Example: 5,400,000 ms is 0 years,
     * months and days, then 5,400,000 / 3,600,000 = 1, giving "1 hour ago". Under one second, zero
     * or negative leaves res empty and returns "0 seconds ago".
     */
    public static String toDuration(long duration) {
        StringBuffer res = new StringBuffer();
        for(int i=0;i< times.size(); i++) {
            long current = duration / times.get(i);
            if(current>0){
                res.append(current).append(" ").append( timesString.get(i) ).append(current!=1 ? "s" : "").append(" ago");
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

        if (holder instanceof ItemViewHolder) {

            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            try {
                App_Model item = item_list.get(position);
                String url = "https://img.youtube.com/vi/" + item.getVideo_id() + "/mqdefault.jpg";
                Log.w("position0", "https://img.youtube.com/vi/" + item.getVideo_id() + "/mqdefault.jpg");

                // Glide shows the lot drawable until the image arrives, uses no fade and keeps the
                // downloaded source data in its disk cache.
                Glide.with(mContext)
                        .load(url)
                        .placeholder(R.drawable.lot)
                        .crossFade(0).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(itemViewHolder.thumbnail);

                itemViewHolder.text_title.setText(item.getTitle());
                itemViewHolder.txt2.setText(item.getDesc());
                itemViewHolder.txt1.setText(item.getId());

                // getSong_url_path is parsed as a "yyyy-MM-dd HH:mm:ss" time in the default time
                // zone; if parsing fails, txt3 is left unchanged.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    long oldDate = simpleDateFormat.parse(item.getSong_url_path()).getTime();
                    long currentDate = System.currentTimeMillis();
                    itemViewHolder.txt3.setText(toDuration(currentDate - oldDate));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Both branches set a colour because rows are recycled; a reused row would
                // otherwise keep the black highlight.
                if (selectedPosition == position) {
                    itemViewHolder.itemView.setBackgroundColor(Color.parseColor("#000000"));
                } else {
                    itemViewHolder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                }

                // The listener keeps the position from this bind; after notifyDataSetChanged the
                // rebind repaints every row from the new selectedPosition.
                itemViewHolder.card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (clickListener != null) {
                            selectedPosition = position;
                            notifyDataSetChanged();
                            clickListener.card_viewOnClick(v, position);
                        }
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override

    public int getItemCount() {
        return item_list.size();

    }

    /**
     * Looks up the card's child views once per inflated layout. The ids differ from the field
     * names: txt1 is R.id.view and gets the item id, txt2 is R.id.time and gets the description,
     * txt3 is R.id.view2 and gets the age.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        TextView text_title, txt2, txt3, txt1;
        CardView card_view;

        public ItemViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            text_title = itemView.findViewById(R.id.text_title);
            card_view = itemView.findViewById(R.id.card_view);
            txt1 = itemView.findViewById(R.id.view);
            txt2 = itemView.findViewById(R.id.time);
            txt3 = itemView.findViewById(R.id.view2);

        }

    }


    /**
     * Clicks, including the highlight, take effect only after this is called.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }


    public interface ItemClickListener {
        void card_viewOnClick(View view, int position);

    }

}
