/*
 * Binds a list of ResultPojo rows into the shared row layout, writing the serial number, six
 * numbers and status text as plain text with no highlighting. The caller's list is held by
 * reference and read on every bind and count.
 */
package com.belvevik.aitylgames.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvevik.aitylgames.R;
import com.belvevik.aitylgames.ResultPojo;

import java.util.List;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.CustomeViewHolder> {

    /**
     * This is the caller's list. Changes to it appear on screen only after the adapter is
     * notified.
     */
    private List<ResultPojo> resultPojos;
    private Context mContext;
    private onRecyclerViewListener onRecyclerViewListener;

    public interface onRecyclerViewListener{
        void onClick(ResultPojo resultPojo);
    }

    public ResultAdapter(List<ResultPojo> resultPojos, Context mContext,onRecyclerViewListener onRecyclerViewListener) {
        this.resultPojos = resultPojos;
        this.mContext = mContext;
        this.onRecyclerViewListener=onRecyclerViewListener;
    }

    @Override
    public CustomeViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The row is inflated with the parent's context and not attached, because RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.present_past_number_view, parent, false);
        return new CustomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomeViewHolder holder, final int position) {
        // Every text field is written on each bind, so a recycled holder never shows a previous
        // row's values. The layout must contain all eight ids looked up below.
        ResultPojo resultPojo = resultPojos.get(position);
        holder.tvSNo.setText(resultPojo.getsNO());
        holder.tvNumbers1.setText(resultPojo.getN1());
        holder.tvNumbers2.setText(resultPojo.getN2());
        holder.tvNumbers3.setText(resultPojo.getN3());
        holder.tvNumbers4.setText(resultPojo.getN4());
        holder.tvNumbers5.setText(resultPojo.getN5());
        holder.tvNumbers6.setText(resultPojo.getN6());
        holder.tvDelate.setText(resultPojo.getDelete());
    }

    @Override
    public int getItemCount() {
        // The size comes from the caller's list at call time.
        return resultPojos.size();
    }

    class CustomeViewHolder extends RecyclerView.ViewHolder {
        /**
         * The eight cells are cached once per holder. No click listener is set on the row.
         */
        TextView tvNumbers1,tvNumbers2,tvNumbers3,tvNumbers4,tvNumbers5,tvNumbers6,tvSNo,tvDelate;


        CustomeViewHolder(View itemView) {
            super(itemView);
            tvNumbers1 = itemView.findViewById(R.id.tv_n1);
            tvNumbers2 = itemView.findViewById(R.id.tv_n2);
            tvNumbers3 = itemView.findViewById(R.id.tv_n3);
            tvNumbers4 = itemView.findViewById(R.id.tv_n4);
            tvNumbers5 = itemView.findViewById(R.id.tv_n5);
            tvNumbers6 = itemView.findViewById(R.id.tv_n6);
            tvSNo = itemView.findViewById(R.id.tv_sno);
            tvDelate = itemView.findViewById(R.id.tv_delete);
        }

    }
}
