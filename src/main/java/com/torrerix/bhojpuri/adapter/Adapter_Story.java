/*
 * Shows story rows, each with an HTML-formatted title, a source line, a "Publish :" relative age,
 * and a circular thumbnail. The age is taken from a timestamp held in the item's desc field, using
 * the same largest-unit rule as toDuration here. Card taps go to an optional ItemClickListener
 * with the bound position. Exceptions during binding are printed and swallowed.
 */
package com.torrerix.bhojpuri.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.CircleImage;
import com.torrerix.bhojpuri.util.SD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Adapter_Story extends RecyclerView.Adapter<Adapter_Story.MyViewHolder> {
    private ArrayList<App_Model> item_list;
    private Adapter_Story.ItemClickListener clickListener;
    private Context mContext;


    public Adapter_Story(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_story_list, parent, false);
        return new Adapter_Story.MyViewHolder(view);
    }
    /**
     * Unit lengths in milliseconds, largest first (a month is 30 days, a year 365 days). Entry i
     * pairs with timesString entry i, and toDuration's first-match loop relies on that order.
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
     * Divides by each unit in turn and stops at the first count above zero. For example, 7,200,000
     * ms gives "2 hours ago". Anything under one second, or a negative value, gives "0 seconds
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
        if("".equals(res.toString()))
            return "0 seconds ago";
        else
            return res.toString();
    }
    @Override
    public void onBindViewHolder(final Adapter_Story.MyViewHolder holder, final int position) {
        try{
            App_Model item = item_list.get(position);
           // The title is run through SD.fromHtml before display, so markup in it is rendered
           // rather than shown as text.
           holder.text_title.setText(SD.fromHtml(item.getTitle()));
           // Only the literal text "null" shows "Unknown". A real null reference throws here, and
           // the outer catch skips the rest of the binding.
           if(item.getSong_name().equals("null")){
               holder.txt_desc.setText("Source : Unknown");
           }else {
               holder.txt_desc.setText("Source : "+item.getSong_name());
           }
            SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
            try {
                // Parses with the pattern above in the device's default time zone. On failure
                // txt_view keeps whatever text it already had.
                long timeInMilliseconds = dateFormat.parse(item.getDesc()).getTime();
                long current = System.currentTimeMillis();
                long duration = current - timeInMilliseconds;
                holder.txt_view.setText("Publish : "+toDuration(duration));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Applies the CircleImage transform to the loaded bitmap and shows the placeholder
            // until the load finishes.
            Glide.with(mContext)
                    .load(item.getThumbnail())
                    .crossFade(0)
                    .bitmapTransform(new CircleImage(mContext))
                    .placeholder(R.drawable.bhk8)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.thumbnail);
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.card_viewOnClick(v, position);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    public void setClickListener(Adapter_Story.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView card_view;
        TextView text_title,txt_desc, txt_view;
        ImageView thumbnail;
        public MyViewHolder(View view) {
            super(view);
            card_view = view.findViewById(R.id.card_view);
            text_title = view.findViewById(R.id.text_title);
            txt_desc = view.findViewById(R.id.txt_desc);
            thumbnail = view.findViewById(R.id.thumbnail);
            // itemView is the same view passed to super, so this lookup matches the others.
            txt_view = itemView.findViewById(R.id.textView8);
        }
    }
    public interface ItemClickListener {
        void card_viewOnClick(View view, int position);
    }

}
