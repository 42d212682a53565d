/*
 * Builds an outer vertical list in which each row holds a title, a nested horizontal RecyclerView
 * filled by horiz_adop, and a view-more button. item_list is a list of groups. The first group is
 * never shown, so row n binds group n+1, and getItemCount reports one fewer row than there are
 * groups. View-more taps are forwarded to an optional ItemClickListener set through
 * setClickListener.
 */
package com.torrerix.bhojpuri.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.model.App_Model;

import java.util.ArrayList;

public class new_homeAdop extends RecyclerView.Adapter<new_homeAdop.MyViewHolder> {
    private Context mContext;
    private ArrayList<ArrayList<App_Model>> item_list;
    private new_homeAdop.ItemClickListener clickListener;


    public new_homeAdop(Context mContext, ArrayList<ArrayList<App_Model>> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }

    @Override
    public new_homeAdop.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_homeadop,parent,false);
        return new new_homeAdop.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final new_homeAdop.MyViewHolder holder, final int position){
        try {
            // the first list is skipped; each row shows the next one
            ArrayList<App_Model> group=item_list.get(position+1);
            // The row title is read from the thumbnail field of the group's first item. That item
            // is still passed to horiz_adop with the rest of the group and shown as a card.
            App_Model title_data = group.get(0);
            holder.text_title.setText(title_data.getThumbnail());
            Log.w("position0",title_data.getThumbnail());
            // A GridLayoutManager with a span count of 1 and horizontal orientation lays the cards
            // out in a single scrolling row. A new manager and a new horiz_adop are created on
            // every bind.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false);
            holder.recyclerView.setLayoutManager(layoutManager);
            holder.recyclerView.setAdapter(new horiz_adop(mContext,group));

            holder.btn_view_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position passed is the row position, not the group index. For example,
                    // row 0 refers to item_list.get(1).
                    if (clickListener != null) clickListener.view_more(view, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount(){
        // Matches the position+1 offset used in binding: with 4 groups there are 3 rows, showing
        // groups 1 to 3.
        return item_list.size()-1;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView text_title;
        CardView card_view;
        RecyclerView recyclerView;
        Button btn_view_more;

        public MyViewHolder(View itemView){
            super(itemView);
            text_title= itemView.findViewById(R.id.text_title);
            recyclerView= itemView.findViewById(R.id.recyclerV);
            card_view= itemView.findViewById(R.id.card_view);
            btn_view_more=itemView.findViewById(R.id.img_fav7);
        }
    }

    public void setClickListener(new_homeAdop.ItemClickListener bottomClickListner) {
        this.clickListener=bottomClickListner;
    }

    public interface ItemClickListener {
        void view_more(View view, int position);
    }
}
