/*
 * Shows one colour swatch per DataProductColors entry and lets the user mark one as selected. The
 * selected index lives in row_index. A tap stores the tapped position and redraws every row, and
 * each bind shows the check mark only on the row whose position equals row_index. The mark is
 * black on swatches whose code is exactly #ffffff, #FFFFFF or #00000000, and white on all others.
 */
package com.dratavan.ecommerceapp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class AdapterProductColors extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    List<DataProductColors> data = Collections.emptyList();
    DataCategories current;
    int currentPos = 0;
    /**
     * -1 means no swatch is selected, since no position equals it.
     */
    int row_index = -1;

    // create constructor to initialize context and data
    public AdapterProductColors(Context context, List<DataProductColors> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    // Inflate the layout when ViewHolder created
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_productcolors, parent, false);
        RecyclerView.ViewHolder holder = new MyHolder(view);
        return holder;
    }

    // Bind data
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Get current position of item in recyclerview to bind data and assign values from list
        MyHolder myHolder = (MyHolder) holder;
        final DataProductColors current = data.get(position);

        // Color.parseColor reads #RRGGBB or #AARRGGBB and throws IllegalArgumentException on other
        // text, so each hashcode must be in one of those forms.
        myHolder.imageview.setBackgroundColor(Color.parseColor(current.hashcode));

        myHolder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinding all rows is what clears the old mark: after tapping 2 then 4, row 2
                // rebinds with row_index 4 and takes the else branch.
                row_index = position;
                notifyDataSetChanged();
            }
        });

        if (row_index == position) {

            // Matching is exact text, so "#FfFfFf" gets the white mark.
            if (current.hashcode.equals("#ffffff") || current.hashcode.equals("#FFFFFF")) {
                myHolder.imageview_clr_checked.setImageResource(R.drawable.ic_color_checked_black);
            } else if (current.hashcode.equals("#00000000")) {
                myHolder.imageview_clr_checked.setImageResource(R.drawable.ic_color_checked_black);
            } else {
                myHolder.imageview_clr_checked.setImageResource(R.drawable.ic_color_checked_white);
            }
            myHolder.imageview_clr_checked.setVisibility(View.VISIBLE);

        } else {

            // Hidden explicitly because a recycled row may still show the mark from its previous
            // position.
            myHolder.imageview_clr_checked.setVisibility(View.GONE);

        }

    }

    // return total item from List
    @Override
    public int getItemCount() {
        return data.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {

        ImageView imageview, imageview_clr_checked;
        ProgressBar progressBar;

        // create constructor to get widget reference
        public MyHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            imageview_clr_checked = (ImageView) itemView.findViewById(R.id.color_checked);
            imageview = (ImageView) itemView.findViewById(R.id.productimgs_imgview);

        }
    }
}
