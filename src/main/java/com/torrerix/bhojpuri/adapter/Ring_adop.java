/*
 * Lists ringtone clips and plays one at a time through a single MediaPlayer that the adapter
 * creates and releases itself. A play click stops whatever is playing and starts the tapped row
 * unless that row was the one playing. It then rebinds every row, so only playing_position shows a
 * pause icon. The set and share buttons show the row's spinner and pass it to the listener with
 * the clip's address and title. Nothing here hides that spinner again, so the listener has to.
 */
package com.torrerix.bhojpuri.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.model.App_Model;

import java.util.ArrayList;

/**
 * Ringtone rows: title, description, and buttons to play or stop the clip (its address is in
 * song_name), set it as the ringtone, and share it. One clip plays at a time; its player is handed
 * to the listener so that the screen can stop it.
 */
public class Ring_adop extends RecyclerView.Adapter<Ring_adop.MyViewHolder> {
    private ArrayList<App_Model> item_list;
    private Ring_adop.ItemClickListener clickListener;
    private Context mContext;
    /**
     * Null whenever nothing is playing. stop releases the player and clears this reference, so at
     * most one player exists at a time.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The row whose clip is playing, or -1.
     */
    private int playing_position = -1;

    public Ring_adop(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ring_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final App_Model item = item_list.get(position);
        holder.text_title.setText(item.getTitle());
        holder.txt_desc.setText(item.getDesc());
        // Rows are rebound after every change to the play state, so this icon always follows
        // playing_position.
        holder.play.setImageResource(position == playing_position ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before stop resets playing_position to -1. Tapping row 2 while
                // playing_position is 2 only stops it. Tapping row 4 in that state stops row 2 and
                // starts row 4.
                boolean was_playing = position == playing_position;
                stop();
                if (!was_playing) {
                    play(v, item.getSong_name(), position);
                }
                // Rebinds every row, so the old row's icon returns to play and the new row shows
                // pause.
                notifyDataSetChanged();
            }
        });
        holder.set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.progress_bar.setVisibility(View.VISIBLE);
                if (clickListener != null) clickListener.card_viewOnClickSet(holder.progress_bar, item.getSong_name(), item.getTitle());
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.progress_bar.setVisibility(View.VISIBLE);
                if (clickListener != null) clickListener.myringShare(holder.progress_bar, item.getSong_name(), item.getTitle());
            }
        });
    }

    /**
     * Prepares the clip asynchronously and starts it in onPrepared, so the main thread never waits
     * on the network. playing_position is set right after prepareAsync, so the pause icon already
     * shows while the clip buffers. The new player is also passed to the listener.
     */
    private void play(View v, String url, int position) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When a clip ends on its own, the player is released and the row returns to
                    // the play icon.
                    stop();
                    notifyDataSetChanged();
                }
            });
            mediaPlayer.prepareAsync();
            playing_position = position;
            if (clickListener != null) clickListener.card_viewOnClick(v, mediaPlayer);
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    private void stop() {
        if (mediaPlayer != null) {
            // stop throws IllegalStateException in states where it is not allowed, such as after a
            // failed setDataSource. The exception is caught so that release still runs.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Reset even when no player existed, so a failed start never leaves a row showing pause.
        playing_position = -1;
    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    public void setClickListener(Ring_adop.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text_title, txt_desc;
        ImageButton play, set, share;
        ProgressBar progress_bar;

        public MyViewHolder(View view) {
            super(view);
            text_title = view.findViewById(R.id.text_title);
            txt_desc = view.findViewById(R.id.textView8);
            play = view.findViewById(R.id.play);
            set = view.findViewById(R.id.set);
            share = view.findViewById(R.id.share);
            progress_bar = view.findViewById(R.id.progress_bar);
        }
    }

    public interface ItemClickListener {
        void card_viewOnClick(View view, MediaPlayer mp);

        void card_viewOnClickSet(ProgressBar progress_bar, String link, String name);

        void myringShare(ProgressBar progress_bar, String url, String title);
    }
}
