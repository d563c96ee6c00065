/*
 * Shows past results in a RecyclerView, one row per ResultPojoForPast: batch id, date and time,
 * serial number, six numbers, a status cell coloured by whether its text is "W", and six numbers
 * parsed from a comma-separated column list. Any of the six row numbers that equals a parsed list
 * entry is drawn bold on the winning_background colour. Rows after the first are grouped by batch:
 * when a row's batch id equals the previous row's, its batch header and list strip are hidden. Any
 * exception during binding is caught and logged, which leaves that row partly filled.
 */
package com.belvevik.aitylgames.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvevik.aitylgames.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PastViewAdapter extends RecyclerView.Adapter<PastViewAdapter.ViewHolder>{

    /**
     * Rows in display order. The caller's list is kept, not a copy, and grouping compares each row
     * with the entry just before it in this list.
     */
    List<ResultPojoForPast> resultPojoForPasts;
    List<RandomNumber> randomListFromDb;
    private LayoutInflater mInflater;
    /**
     * Kept for ContextCompat.getColor when a matched number gets the winning_background colour.
     */
    private Context context;

    /**
     * Receives row clicks from every ViewHolder. It stays null until setClickListener is called,
     * and while it is null, clicks are ignored.
     */
    private PastViewAdapter.ItemClickListener mClickListener;


    // data is passed into the constructor
    public PastViewAdapter(Context context, List<ResultPojoForPast> resultPojoForPasts, List<RandomNumber> randomListFromDb) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        // The list is stored by reference, so getItemCount and each bind read the caller's current
        // contents.
        this.resultPojoForPasts = resultPojoForPasts;
        this.randomListFromDb = randomListFromDb;
    }
    /**
     * Scratch holder for the colList string of the row being bound. It is overwritten on every
     * bind and read only within that same bind.
     */
    private String stringRandomNumberList;

    // inflates the row layout from xml when needed
    @Override
    public PastViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed
        // only so the layout params resolve against it.
        View view = mInflater.inflate(R.layout.past_number_view, parent, false);
        return new PastViewAdapter.ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final PastViewAdapter.ViewHolder holder, int position) {

        // This lookup sits outside the try, so an out-of-range position throws to the caller
        // instead of being logged.
        ResultPojoForPast resultPojo = resultPojoForPasts.get(position);
        try {
            // Position 0 has no previous row to compare with, so its batch id, date and time are
            // written directly. The header visibility is left as the layout sets it.
            if (position == 0) {
                holder.tvBatchId.setText(resultPojo.getBatchId());
                holder.tvDateTime.setText(resultPojo.getDateTime());
                holder.tvSNo.setText(resultPojo.getsNO());
                holder.tvNumbers1.setText(resultPojo.getN1());
                holder.tvNumbers2.setText(resultPojo.getN2());
                holder.tvNumbers3.setText(resultPojo.getN3());
                holder.tvNumbers4.setText(resultPojo.getN4());
                holder.tvNumbers5.setText(resultPojo.getN5());
                holder.tvNumbers6.setText(resultPojo.getN6());
                // The check is case-insensitive: "w" and "W" both take the first colour pair, and
                // any other value takes the second. A null status throws, and the catch below logs
                // it.
                if(resultPojo.getDelete().equalsIgnoreCase("W")){
                    holder.tvDelate.setText(resultPojo.getDelete());
                    holder.tvDelate.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.tvDelate.setBackgroundColor(Color.parseColor("#3460F2"));
                }else {
                    holder.tvDelate.setText(resultPojo.getDelete());
                    holder.tvDelate.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.tvDelate.setBackgroundColor(Color.parseColor("#D06C53"));
                }

                stringRandomNumberList = resultPojo.getColList();
                // split does not trim, so an entry like " 7" never equals "7" in the matching
                // below. Trailing empty entries are dropped, so "4,11,18,23,35,40," still yields
                // six items.
                List<String> items = new ArrayList<>(Arrays.asList(stringRandomNumberList.split(",")));

                // colList must hold at least six entries. With five, as in "1,2,3,4,5", get(5)
                // throws IndexOutOfBoundsException: tvRanNo6 keeps its old text, highlighting is
                // skipped, and the exception is only logged.
                holder.tvRanNo1.setText(items.get(0));
                holder.tvRanNo2.setText(items.get(1));
                holder.tvRanNo3.setText(items.get(2));
                holder.tvRanNo4.setText(items.get(3));
                holder.tvRanNo5.setText(items.get(4));
                holder.tvRanNo6.setText(items.get(5));
                if (items.size() > 0) {
                    // Each entry marks at most one cell, the first of N1..N6 it equals, so if two
                    // row numbers share a value only the earlier cell is marked. Example: with
                    // items "4,11,18,23,35,40" and N3 "18", index 2 matches and tvNumbers3 turns
                    // bold on winning_background. No cell is reset to plain here first.
                    for (int index = 0; index < items.size(); index++) {
                        if (items.get(index).equals(resultPojo.getN1())) {
                            holder.tvNumbers1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            holder.tvNumbers1.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.tvNumbers1.setBackgroundColor(ContextCompat.getColor(context, R.color.winning_background));

                        } else if (items.get(index).equals(resultPojo.getN2())) {
                            holder.tvNumbers2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            holder.tvNumbers2.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.tvNumbers2.setBackgroundColor(ContextCompat.getColor(context, R.color.winning_background));

                        } else if (items.get(index).equals(resultPojo.getN3())) {
                            holder.tvNumbers3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            holder.tvNumbers3.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.tvNumbers3.setBackgroundColor(ContextCompat.getColor(context, R.color.winning_background));

                        } else if (items.get(index).equals(resultPojo.getN4())) {
                            holder.tvNumbers4.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            holder.tvNumbers4.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.tvNumbers4.setBackgroundColor(ContextCompat.getColor(context, R.color.winning_background));

                        } else if (items.get(index).equals(resultPojo.getN5())) {
                            holder.tvNumbers5.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            holder.tvNumbers5.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.tvNumbers5.setBackgroundColor(ContextCompat.getColor(context, R.color.winning_background));

                        } else if (items.get(index).equals(resultPojo.getN6())) {
                            holder.tvNumbers6.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            holder.tvNumbers6.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.tvNumbers6.setBackgroundColor(ContextCompat.getColor(context, R.color.winning_background));

                        }
                    }
                }
            } else if (position > 0) {
                // rows of the same batch as the previous row hide the batch header
                if (resultPojoForPasts.get(position).getBatchId().equals(resultPojoForPasts.get(position - 1).getBatchId())) {
                    // The list strip is hidden together with the header, so a batch shows its
                    // parsed numbers only on its first row. A null batch id on this row throws and
                    // is logged.
                    holder.llBatchIdDateTime.setVisibility(View.GONE);
                    holder.llRandomNos.setVisibility(View.GONE);
                } else {
                    // A change of batch id starts a new group. The header and strip are made
                    // visible explicitly and filled from this row.
                    holder.llBatchIdDateTime.setVisibility(View.VISIBLE);
                    holder.llRandomNos.setVisibility(View.VISIBLE);
                    holder.tvBatchId.setText(resultPojo.getBatchId());
                    holder.tvDateTime.setText(resultPojo.getDateTime());
                }

                // From here the row is bound the same way as position 0, whether or not its header
                // is hidden.
                holder.tvSNo.setText(resultPojo.getsNO());
                holder.tvNumbers1.setText(resultPojo.getN1());
                holder.tvNumbers2.setText(resultPojo.getN2());
                holder.tvNumbers3.setText(resultPojo.getN3());
                holder.tvNumbers4.setText(resultPojo.getN4());
                holder.tvNumbers5.setText(resultPojo.getN5());
                holder.tvNumbers6.setText(resultPojo.getN6());
                if(resultPojo.getDelete().equalsIgnoreCase("W")){
                    holder.tvDelate.setText(resultPojo.getDelete());
                    holder.tvDelate.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.tvDelate.setBackgroundColor(Color.parseColor("#3460F2"));
                }else {
                    holder.tvDelate.setText(resultPojo.getDelete());
                    holder.tvDelate.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.tvDelate.setBackgroundColor(Color.parseColor("#D06C53"));
                }
                // The list cells are filled even when the strip is hidden above, so the six-entry
                // requirement applies to every row.
                stringRandomNumberList = resultPojo.getColList();
                List<String> items = new ArrayList<>(Arrays.asList(stringRandomNumberList.split(",")));
                holder.tvRanNo1.setText(items.get(0));
                holder.tvRanNo2.setText(items.get(1));
                holder.tvRanNo3.setText(items.get(2));
                holder.tvRanNo4.setText(items.get(3));
                holder.tvRanNo5.setText(items.get(4));
                holder.tvRanNo6.setText(items.get(5));

                if (items.size() > 0) {
                    // Same first-match rule as position 0. Each entry highlights at most one of
                    // N1..N6, compared as exact strings.
                    for (int index = 0; index < items.size(); index++) {
                        if (items.get(index).equals(resultPojo.getN1())) {
                            holder.tvNumbers1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            holder.tvNumbers1.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.tvNumbers1.setBackgroundColor(ContextCompat.getColor(context, R.color.winning_background));

                        } else if (items.get(index).equals(resultPojo.getN2())) {
                            holder.tvNumbers2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            holder.tvNumbers2.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.tvNumbers2.setBackgroundColor(ContextCompat.getColor(context, R.color.winning_background));

                        } else if (items.get(index).equals(resultPojo.getN3())) {
                            holder.tvNumbers3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            holder.tvNumbers3.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.tvNumbers3.setBackgroundColor(ContextCompat.getColor(context, R.color.winning_background));

                        } else if (items.get(index).equals(resultPojo.getN4())) {
                            holder.tvNumbers4.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            holder.tvNumbers4.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.tvNumbers4.setBackgroundColor(ContextCompat.getColor(context, R.color.winning_background));

                        } else if (items.get(index).equals(resultPojo.getN5())) {
                            holder.tvNumbers5.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            holder.tvNumbers5.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.tvNumbers5.setBackgroundColor(ContextCompat.getColor(context, R.color.winning_background));

                        } else if (items.get(index).equals(resultPojo.getN6())) {
                            holder.tvNumbers6.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            holder.tvNumbers6.setTextColor(Color.parseColor("#FFFFFF"));
                            holder.tvNumbers6.setBackgroundColor(ContextCompat.getColor(context, R.color.winning_background));

                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception from the steps above ends here and is only logged under the "Exp:"
            // tag. The row keeps whatever was set before the failure.
            Log.d("Exp:", ex.getMessage());
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // The size is read from the caller's list each time. After that list changes, the
        // RecyclerView needs a notify call to catch up.
        return resultPojoForPasts.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * tvNumbers1..6 show N1..N6, tvDelate shows the status value, and tvRanNo1..6 show the
         * parsed column list.
         */
        TextView tvNumbers1, tvNumbers2, tvNumbers3, tvNumbers4, tvNumbers5, tvNumbers6, tvSNo, tvDelate, tvBatchId, tvDateTime;
        LinearLayout llBatchIdDateTime, llRandomNos;
        TextView tvRanNo1, tvRanNo2, tvRanNo3, tvRanNo4, tvRanNo5, tvRanNo6;


        ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, so binding does no findViewById calls.
            tvNumbers1 = itemView.findViewById(R.id.tv_n1);
            tvNumbers2 = itemView.findViewById(R.id.tv_n2);
            tvNumbers3 = itemView.findViewById(R.id.tv_n3);
            tvNumbers4 = itemView.findViewById(R.id.tv_n4);
            tvNumbers5 = itemView.findViewById(R.id.tv_n5);
            tvNumbers6 = itemView.findViewById(R.id.tv_n6);
            tvSNo = itemView.findViewById(R.id.tv_sno);
            tvDelate = itemView.findViewById(R.id.tv_delete);
            tvBatchId = itemView.findViewById(R.id.tv_batch);
            tvDateTime = itemView.findViewById(R.id.tv_date_time);
            llBatchIdDateTime = itemView.findViewById(R.id.ll_batch_id_date_time);
            llRandomNos = itemView.findViewById(R.id.ll_random_nos);
            tvRanNo1 = itemView.findViewById(R.id.tv_rn1);
            tvRanNo2 = itemView.findViewById(R.id.tv_rn2);
            tvRanNo3 = itemView.findViewById(R.id.tv_rn3);
            tvRanNo4 = itemView.findViewById(R.id.tv_rn4);
            tvRanNo5 = itemView.findViewById(R.id.tv_rn5);
            tvRanNo6 = itemView.findViewById(R.id.tv_rn6);
            // The whole row is the click target, with this holder as its listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION while an update is pending.
            // That value is forwarded unchanged.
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

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id changes when rows before it are added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same position.
        // Highlighting and hidden headers therefore never carry over from another row, at the cost
        // of inflating at least one row per position.
        return position;
    }

}
