/*
 * Size chooser for a product screen. onBindViewHolder fills each chip's label from size_name and
 * shows the tick only on the row whose position equals row_index. A tap stores that position and
 * redraws every row, so the tick moves from the old row to the new one in the same pass. row_index
 * holds the whole selection state.
 */
package com.dratavan.ecommerceapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Shows size chips with at most one selected at a time, marked with a tick as
 * AdapterProductColors marks its colour. row_index is -1 while none is chosen.
 */
public class AdapterProductSizes extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    List<DataProductSizes> data = Collections.emptyList();
    /**
     * -1 matches no position, so no tick shows until the first tap.
     */
    int row_index = -1;

    public AdapterProductSizes(Context context, List<DataProductSizes> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_productsizes, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.textsize.setText(data.get(position).size_name);

        myHolder.textsize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the chip that is already ticked leaves it ticked, because nothing sets
                // row_index back to -1.
                row_index = position;
                // A full refresh rebinds every row, so the old tick is cleared without tracking
                // which row had it.
                notifyDataSetChanged();
            }
        });

        // Both branches are needed because holders are recycled: without the else, a reused view
        // that once showed the tick would keep showing it on another size.
        if (row_index == position) {
            myHolder.imageview_size_checked.setImageResource(R.drawable.ic_color_checked_black);
            myHolder.imageview_size_checked.setVisibility(View.VISIBLE);
        } else {
            myHolder.imageview_size_checked.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView textsize;
        ImageView imageview_size_checked;

        public MyHolder(View itemView) {
            super(itemView);
            textsize = (TextView) itemView.findViewById(R.id.tv_android);
            imageview_size_checked = (ImageView) itemView.findViewById(R.id.color_checked);
        }
    }
}
