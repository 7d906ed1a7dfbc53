/*
 * Binds each DataSubCategories entry to a row_layout_child row with its name and a Glide-loaded
 * image, and shows a progress bar until the image request ends. The click listener is set on every
 * bind and captures that position's item, so a recycled row opens the category it is showing now.
 * The list is kept by reference, so getItemCount and binding reflect the caller's list as it is at
 * that moment.
 */
package com.dratavan.ecommerceapp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Collections;
import java.util.List;

/**
 * List of a category's subcategories. Tapping one opens ProductsActivity for that category.
 */
public class AdapterSubcategories extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<DataSubCategories> data = Collections.emptyList();
    DataCategories current;
    int currentPos = 0;

    private LayoutInflater inflater;
    private Context context;

    public AdapterSubcategories(Context context, List<DataSubCategories> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.row_layout_child, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        final MyHolder myHolder = (MyHolder) holder;
        final DataSubCategories current = data.get(position);
        myHolder.textName.setText(current.p_name);


        // The spinner shows until the image arrives or fails. Both callbacks return false, so Glide
        // still sets the result or error on the target itself.
        myHolder.progressBar.setVisibility(View.VISIBLE);
        // The URL is the webimage string resource followed by the subcategory's p_img.
        Glide.with(context).load(context.getString(R.string.webimage) + current.p_img)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        myHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        myHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(myHolder.imgview);

        // click event
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The subcategory's id and name go out as cat_id and cat_name, the same keys
                // AdapterMain uses for a top-level category.
                Intent intent = new Intent(view.getContext(), ProductsActivity.class);
                intent.putExtra("cat_id", current.id);
                intent.putExtra("cat_name", current.p_name);
                // Qualified with the outer class to reach the adapter's context from inside the
                // anonymous listener. An unqualified context would resolve to the same field.
                AdapterSubcategories.this.context.startActivity(intent);

            }
        });



    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up the row's spinner, name and image once per inflation, so binding only updates them.
     */
    class MyHolder extends RecyclerView.ViewHolder {


        TextView textName;
        ImageView imgview;
        ProgressBar progressBar;

        public MyHolder(View itemView) {
            super(itemView);

            // row_layout_child must contain the progress, tv_android and img_android ids. If one
            // is missing, its field is null and binding throws NullPointerException.
            progressBar=(ProgressBar)itemView.findViewById(R.id.progress);

            textName = (TextView) itemView.findViewById(R.id.tv_android);
            imgview = (ImageView) itemView.findViewById(R.id.img_android);



        }
    }


}
