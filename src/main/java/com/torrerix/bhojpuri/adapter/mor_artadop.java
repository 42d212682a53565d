/*
 * Shows a list of artist entries, each with a thumbnail, a name, a second text line and a follow
 * button. The button's tint reflects whether the artist is stored in ViaMusic_Database. On bind,
 * the follow state is read with ceckFol. A tap on the follow button checks the state again: if the
 * artist is absent, the item's fields are copied into a new App_Model and stored with
 * add_VideoToFol; otherwise only a toast is shown. Tapping the card opens Hot_video for that
 * artist's id and name. The adapter keeps one click timestamp and one check_fav value, shared by
 * every row.
 */
package com.torrerix.bhojpuri.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.torrerix.bhojpuri.activity.Hot_video;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.AppController;
import com.torrerix.bhojpuri.util.ViaMusic_Database;

import java.util.ArrayList;

public class mor_artadop extends RecyclerView.Adapter<mor_artadop.MyViewHolder> {
    private Context mContext;
    private ArrayList<App_Model> item_list;
    /**
     * Time of the last accepted follow tap, taken from SystemClock.elapsedRealtime. Because it is
     * an adapter field, the one-second window covers the follow buttons of all rows together, not
     * each row on its own.
     */
    private long mLastClickTime = 0;
    private ViaMusic_Database db;
    /**
     * Holds the last ceckFol count. It is overwritten on every bind and every follow tap, so its
     * value only holds right after it is set.
     */
    private int check_fav=0;

    public mor_artadop(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
       db= new ViaMusic_Database(mContext.getApplicationContext());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_item,parent,false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position){
        try {
            final  App_Model item = item_list.get(position);
            Log.w("position0",item.getThumbnail());
            Glide.with(mContext)
                    .load(item.getThumbnail())
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.lot)
                    .crossFade(0)

                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.thumbnail);

            // Field-to-view mapping: song_name shows in txt_cat, song_url_path in txt_view as the
            // second line, and desc as the title.
            holder.txt_cat.setText(item.getSong_name());
            holder.txt_view.setText(item.getSong_url_path());
            holder.txt_title.setText(item.getDesc());

            if (item.getSong_id().trim()!=null){
                // ceckFol returns a count, and any value above zero is treated as already
                // followed.
                check_fav=db.ceckFol(item.getSong_id());
                if (check_fav>0){
                    holder.btn_follow.setColorFilter(ContextCompat.getColor(mContext.getApplicationContext(), R.color.colorPrimary));
                } else {
                    // Clearing is needed because holders are recycled. Without it, a row reused
                    // after a followed artist would keep the primary-colour tint.
                    holder.btn_follow.clearColorFilter();
                }
            }

            holder.btn_follow.setOnClickListener(new ImageButton.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // ignore taps that come within a second of the previous one
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // The stored state is read again here rather than reusing the value from bind,
                    // because other rows binding since then may have overwritten check_fav.
                    check_fav=db.ceckFol(item.getSong_id());
                    if (check_fav<1){
                        try {
                            App_Model art_model= new App_Model();
                            art_model.setSong_id(item.getSong_id());
                            art_model.setSong_name(item.getSong_name());
                            // song_url_path is stored through setSongsCount, so in the saved model
                            // the second text line sits in the songs-count field.
                            art_model.setSongsCount(item.getSong_url_path());
                            art_model.setThumbnail(item.getThumbnail());
                            art_model.setVideo_id(item.getVideo_id());
                            db.add_VideoToFol(art_model);
                            // The tint and the toast run only after add_VideoToFol returns. If
                            // that call throws, the catch leaves the button untinted and check_fav
                            // unchanged.
                            holder.btn_follow.setColorFilter(ContextCompat.getColor(mContext.getApplicationContext(), R.color.colorPrimary));
                            Toast.makeText(mContext.getApplicationContext(),"This One Added To Your Following",Toast.LENGTH_SHORT).show();
                            check_fav=1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        try {
                            Toast.makeText(mContext.getApplicationContext(),"This is already added To Following",Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starting an activity from the application instance requires the
                    // FLAG_ACTIVITY_NEW_TASK flag set below.
                    Intent youtube=new Intent(AppController.getInstance() ,Hot_video.class);
                    youtube.putExtra("artist_id",item.getSong_id());
                    youtube.putExtra("artist_name",item.getSong_name());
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
        TextView txt_title,txt_cat,txt_view;
        CardView card_view;
        ImageButton btn_follow;

        public MyViewHolder(View itemView){
            super(itemView);
            thumbnail= itemView.findViewById(R.id.thumbnail);
            txt_title= itemView.findViewById(R.id.text_title);
            txt_cat= itemView.findViewById(R.id.textView13);
            txt_view= itemView.findViewById(R.id.textView4);
            card_view= itemView.findViewById(R.id.card_view);
            // In more_item, the follow button has the view id img_fav7 and the second text line is
            // textView4.
            btn_follow= itemView.findViewById(R.id.img_fav7);
        }

    }

}
