/*
 * Lists ResultPojo rows with a serial number, six numbers and a status text, and highlights any of
 * the six numbers that equals an entry of a separately supplied number list. That list starts
 * empty, so nothing is highlighted until getMatchhedNumber passes one in. That method only stores
 * the list, so rows already on screen keep their old highlighting until they are bound again. Each
 * bind first resets the six cells to the serial number cell's style, then marks matches bold on
 * the winning_background colour. Row clicks are forwarded with their position to an optional
 * listener.
 */
package com.belvevik.aitylgames.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvevik.aitylgames.R;
import com.belvevik.aitylgames.ResultPojo;

import java.util.ArrayList;
import java.util.List;

public class PresentViewAdapter  extends RecyclerView.Adapter<PresentViewAdapter.ViewHolder>{

    /**
     * The caller's list, kept by reference. Its size is read on every getItemCount call.
     */
    List<ResultPojo>resultPojos;
    /**
     * Numbers to highlight, replaced wholesale by getMatchhedNumber. A null passed there makes the
     * next bind throw NullPointerException at the size check.
     */
    List<String> generatedNo;
    private LayoutInflater mInflater;

    private ItemClickListener mClickListener;



    // data is passed into the constructor
    public PresentViewAdapter(Context context, List<ResultPojo> resultPojo) {
        // Starts empty so that binds made before getMatchhedNumber run without highlighting
        // instead of failing.
        this.generatedNo=new ArrayList<>();
        this.mInflater = LayoutInflater.from(context);
        this.resultPojos = resultPojo;
        this.context=context;
    }
    /**
     * Needed by ContextCompat.getColor for the winning_background colour.
     */
    private Context context;

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is shared with ResultAdapter, so it must contain tv_n1..tv_n6, tv_sno and
        // tv_delete.
        View view = mInflater.inflate(R.layout.present_past_number_view, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ResultPojo resultPojo = resultPojos.get(position);
        holder.tvSNo.setText(resultPojo.getsNO());
        holder.tvNumbers1.setText(resultPojo.getN1());
        holder.tvNumbers2.setText(resultPojo.getN2());
        holder.tvNumbers3.setText(resultPojo.getN3());
        holder.tvNumbers4.setText(resultPojo.getN4());
        holder.tvNumbers5.setText(resultPojo.getN5());
        holder.tvNumbers6.setText(resultPojo.getN6());
        holder.tvDelate.setText(resultPojo.getDelete());
        // Clears the highlighting of an earlier bind, so only the current generatedNo shows.
        for (TextView cell : new TextView[]{holder.tvNumbers1, holder.tvNumbers2, holder.tvNumbers3,
                holder.tvNumbers4, holder.tvNumbers5, holder.tvNumbers6}) {
            // The serial number cell is never highlighted, so its typeface and colours serve as
            // the plain style. setBackground(null) also removes any background the layout gave
            // these cells.
            cell.setTypeface(holder.tvSNo.getTypeface());
            cell.setTextColor(holder.tvSNo.getTextColors());
            cell.setBackground(null);
        }
        // One generatedNo entry highlights at most one cell, the first of N1..N6 it equals as an
        // exact string.
        if (generatedNo.size()>0){
            // Example: with generatedNo ["5","12"] and N2 "12", index 0 matches nothing and index
            // 1 marks tvNumbers2.
            for(int index=0; index<generatedNo.size();index++){
                if(generatedNo.get(index).equals(resultPojo.getN1())){
                    holder.tvNumbers1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    holder.tvNumbers1.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.tvNumbers1.setBackgroundColor(ContextCompat.getColor(context, R.color.winning_background));

                }else if(generatedNo.get(index).equals(resultPojo.getN2())){
                    holder.tvNumbers2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    holder.tvNumbers2.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.tvNumbers2.setBackgroundColor(ContextCompat.getColor(context, R.color.winning_background));

                }else if(generatedNo.get(index).equals(resultPojo.getN3())){
                    holder.tvNumbers3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    holder.tvNumbers3.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.tvNumbers3.setBackgroundColor(ContextCompat.getColor(context, R.color.winning_background));

                }else if(generatedNo.get(index).equals(resultPojo.getN4())){
                    holder.tvNumbers4.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    holder.tvNumbers4.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.tvNumbers4.setBackgroundColor(ContextCompat.getColor(context, R.color.winning_background));

                }else if(generatedNo.get(index).equals(resultPojo.getN5())){
                    holder.tvNumbers5.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    holder.tvNumbers5.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.tvNumbers5.setBackgroundColor(ContextCompat.getColor(context, R.color.winning_background));

                }else if(generatedNo.get(index).equals(resultPojo.getN6())){
                    holder.tvNumbers6.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    holder.tvNumbers6.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.tvNumbers6.setBackgroundColor(ContextCompat.getColor(context, R.color.winning_background));

                }
            }

        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return resultPojos.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * tvNumbers1..6 show N1..N6, and tvDelate shows the status text.
         */
        TextView tvNumbers1,tvNumbers2,tvNumbers3,tvNumbers4,tvNumbers5,tvNumbers6,tvSNo,tvDelate;


        ViewHolder(View itemView) {
            super(itemView);
            tvNumbers1 = itemView.findViewById(R.id.tv_n1);
            tvNumbers2 = itemView.findViewById(R.id.tv_n2);
            tvNumbers3 = itemView.findViewById(R.id.tv_n3);
            tvNumbers4 = itemView.findViewById(R.id.tv_n4);
            tvNumbers5 = itemView.findViewById(R.id.tv_n5);
            tvNumbers6 = itemView.findViewById(R.id.tv_n6);
            tvSNo = itemView.findViewById(R.id.tv_sno);
            tvDelate = itemView.findViewById(R.id.tv_delete);
            // The whole row is clickable, with this holder as its listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A pending update can make getAdapterPosition return RecyclerView.NO_POSITION, and
            // that value is forwarded as is.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        // Replaces any earlier listener. Passing null turns click forwarding off.
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Stores the caller's list itself and redraws nothing. Rows pick up the new matches only after
     * the caller notifies the adapter, for example with notifyDataSetChanged.
     */
    public void getMatchhedNumber(List<String>genaratedNo) {
        this.generatedNo=genaratedNo;

    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts when rows before it change.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means a holder is reused only for its own position. The reset
        // loop in onBindViewHolder still matters when that position is rebound after the number
        // list changes.
        return position;
    }

}
