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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Shows a deep-linked product's images as a strip. Tapping one opens the gallery at that image.
 */
public class AdapterProductDeeplinkImages extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    List<DataProductImages> data = Collections.emptyList();
    DataCategories current;
    int currentPos = 0;

    // create constructor to initialize context and data
    public AdapterProductDeeplinkImages(Context context, List<DataProductImages> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, not copied, so later changes to it need a notify
        // call.
        this.data = data;
    }

    // Inflate the layout when ViewHolder created
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_productimages, parent, false);
        RecyclerView.ViewHolder holder = new MyHolder(view);
        return holder;
    }

    // Bind data
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Get current position of item in recyclerview to bind data and assign values from list
        final MyHolder myHolder = (MyHolder) holder;
        final DataProductImages current = data.get(position);

        // Load Image into imageview using glide; a recycled row shows its spinner again
        myHolder.progressBar.setVisibility(View.VISIBLE);
        Glide.with(context).load(context.getString(R.string.webimage) + current.p_img)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        myHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false here still lets Glide set the loaded image on the view
                        // after the spinner is hidden.
                        myHolder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(myHolder.imageview);


        myHolder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(v.getContext(),GalleryViewActivity.class);
                intent.putExtra("id",current.id);
                intent.putExtra("image",current.p_img);
                // This passes galleryList(), the static list of the screen that shows this strip
                // as it stands at tap time, not this adapter's data, so that list must be filled
                // before any tap.
                intent.putExtra("arraylist",galleryList());
                context.startActivity(intent);

            }
        });

    }

    /**
     * The list the gallery steps through: the static list of the screen that shows this strip.
     */
    ArrayList<HashMap<String, String>> galleryList() {
        return ProductView_Deeplink.arraylist;
    }

    // return total item from List
    @Override
    public int getItemCount() {
        return data.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {

        TextView textName;
        ImageView imageview;
        ProgressBar progressBar;

        // create constructor to get widget reference
        public MyHolder(View itemView) {
            super(itemView);
            // These ids must exist in row_productimages, otherwise findViewById returns null and
            // binding throws.
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            imageview = (ImageView) itemView.findViewById(R.id.productimgs_imgview);

        }
    }
}
