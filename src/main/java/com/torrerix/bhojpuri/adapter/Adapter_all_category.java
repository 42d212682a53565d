/*
 * Shows category rows with a thumbnail, three text fields and a follow button. Follow state is
 * read from and written to ViaMusic_Database. On bind, a database count decides whether the follow
 * icon is tinted. On a follow tap, the item is saved only when that count is below 1, and taps are
 * limited to one per second across all rows. Card taps go to an optional ItemClickListener.
 * Exceptions are printed and swallowed.
 */
package com.torrerix.bhojpuri.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.ViaMusic_Database;

import java.util.ArrayList;

public class Adapter_all_category extends RecyclerView.Adapter<Adapter_all_category.MyViewHolder> {
    private ArrayList<App_Model> item_list;
    private Adapter_all_category.ItemClickListener clickListener;
    private Context mContext;
    /**
     * One timestamp shared by every row, so a follow tap on any row blocks follow taps on all rows
     * for 1000 ms.
     */
    private long mLastClickTime = 0;

    /**
     * A scratch value shared by all rows. It is overwritten by each bind and each click, so it
     * only holds meaning right after it is set.
     */
    private int check_fav =0;
    private ViaMusic_Database db;

    public Adapter_all_category(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
        // Opened with the application context, so the database helper is not tied to the Activity
        // passed in.
        db = new ViaMusic_Database(mContext.getApplicationContext());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_list_item, parent, false);
        return new Adapter_all_category.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Adapter_all_category.MyViewHolder holder, final int position) {
        try{
            App_Model item = item_list.get(position);
            Log.w("position0",""+  item.getThumbnail());
            Glide.with(mContext)
                    .load(item.getThumbnail())
                    .thumbnail(0.5f)

                    .placeholder(R.drawable.lot)
                    .crossFade(0)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.thumbnail);

            // The mapping is title to txt2, desc to the title view, and thumbnail2 to txt1.
            holder.txt2.setText(item.getTitle());
            holder.text_title.setText(item.getDesc());
            holder.txt1.setText(item.getThumbnail2());


            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.card_viewOnClick(v, position);
                }
            });
            // trim() never returns null, so this runs whenever the id is non-null. A null id
            // throws and the outer catch skips the follow setup.
            if (item.getId().trim() != null) {
                // Any count above zero counts as followed and tints the icon with colorPrimary.
                // Otherwise the tint is cleared, which is needed because recycled rows may still
                // carry it.
                check_fav = db.ceckFol(item.getId());
                if (check_fav > 0) {
                    holder.btn_follow.setColorFilter(ContextCompat.getColor(mContext.getApplicationContext(), R.color.colorPrimary));
                } else {
                    holder.btn_follow.clearColorFilter();
                }
            }

            holder.btn_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores a tap that comes within one second of the last accepted one. For
                    // example, taps at 5000 ms and 5600 ms: the second gives 600 < 1000 and is
                    // dropped.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // Asks the database again at tap time instead of trusting the bind-time value,
                    // since the row may have been followed since then.
                    check_fav = db.ceckFol(item.getId());
                    if (check_fav < 1) {
                        try {
                            // A new helper built from the passed context shadows the field for
                            // this insert only.
                            ViaMusic_Database db = new ViaMusic_Database(mContext);
                            App_Model followed = new App_Model();
                            // The item's id is stored as song_id, and its video count (held in
                            // thumbnail2) as songsCount. Only these five fields are copied into the
                            // saved row.
                            followed.setSong_id(item.getId());
                            followed.setSong_name(item.getTitle());
                            followed.setSongsCount(item.getThumbnail2());
                            followed.setThumbnail(item.getThumbnail());
                            followed.setVideo_id(item.getVideo_id());
                            db.add_VideoToFol(followed);
                            // The icon is tinted right away, without rebinding, once the insert
                            // call returns.
                            holder.btn_follow.setColorFilter(ContextCompat.getColor(mContext.getApplicationContext(), R.color.colorPrimary));
                            Toast.makeText(mContext.getApplicationContext(), "This One Added To Your Following", Toast.LENGTH_SHORT).show();
                            check_fav=1;
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {

                        try {
                            // A row that is already followed only shows a toast; nothing is
                            // removed.
                            Toast.makeText(mContext.getApplicationContext(), "This is already added To Following", Toast.LENGTH_SHORT).show();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }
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

    public void setClickListener(Adapter_all_category.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        TextView text_title,txt1,txt2;
        CardView card_view;
        ImageButton btn_follow;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            text_title = view.findViewById(R.id.text_title);
            txt1 = itemView.findViewById(R.id.textView4);
            txt2 = itemView.findViewById(R.id.textView13);
            card_view = view.findViewById(R.id.card_view);
            btn_follow = itemView.findViewById(R.id.img_fav7);
        }
    }
    public interface ItemClickListener{
        void card_viewOnClick(View view, int position);
    }

}
