/*
 * Lists text entries, each with a title, a secondary name line and an image button. Taps on the
 * button are passed, with the row position, to an optional ItemClickListener. All displayed data
 * comes from the list given to the constructor.
 */
package com.torrerix.bhojpuri.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.SD;

import java.util.ArrayList;

public class shyari_quotes_adop extends RecyclerView.Adapter<shyari_quotes_adop.MyViewHolder> {
    private Context mContext;
    private ArrayList<App_Model> item_list;
    private ItemClickListener clickListener;


    public shyari_quotes_adop(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shayari,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position){
        try {
            App_Model item = item_list.get(position);
            // The title is passed through SD.fromHtml before it is set, so the TextView receives
            // that call's result rather than the raw string.
            holder.text_title.setText(SD.fromHtml(item.getTitle()));
            // Compares against the literal string "null", so a name stored as that text is shown
            // as "Unknown". If getSong_name returns an actual null reference, equals throws
            // instead, and the outer catch skips the rest of the bind, including the button
            // listener.
            if (!item.getSong_name().equals("null")) {
                holder.txt_view.setText(item.getSong_name());
            }else {
                holder.txt_view.setText("Unknown");
            }
            holder.imgb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is delivered only when a listener has been registered, and it
                    // carries the position captured when the row was bound.
                    if (clickListener != null) clickListener.card_viewOnClick(view, position);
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
        TextView text_title,txt_view;
        ImageButton imgb;

        public MyViewHolder(View itemView){
            super(itemView);
            text_title= itemView.findViewById(R.id.text_title);
            // In the shayari layout, the button is imageButton12 and the name line is textView8.
            imgb =itemView.findViewById(R.id.imageButton12);
            txt_view=itemView.findViewById(R.id.textView8);
        }

    }

    public void setClickListener(ItemClickListener bottomClickListner) {
        this.clickListener=bottomClickListner;
    }

    public interface ItemClickListener {
        void card_viewOnClick(View view, int position);
    }

}
