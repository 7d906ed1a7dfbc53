/*
 * Feeds a RecyclerView of top-level categories from a list of DataCategories, one row_layout row
 * each with the name and a Glide-loaded image. Tapping a row opens SubcategoriesActivity with the
 * category id and name, then logs a Firebase Analytics SELECT_CONTENT event for it. The analytics
 * instance is an adapter field assigned in each MyHolder constructor. RecyclerView creates a
 * holder before any row can be bound or clicked, so the field is set by the time a click uses it.
 */
package com.dratavan.ecommerceapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.List;

public class AdapterMain extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<DataCategories> data = Collections.emptyList();
    DataCategories current;
    int currentPos = 0;
    /**
     * Assigned in MyHolder's constructor from the adapter's context, and assigned again by every
     * new holder.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    private LayoutInflater inflater;
    private Context context;
     private ShimmerFrameLayout mShimmerViewContainer;

    public AdapterMain(Context context, List<DataCategories> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.row_layout, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        final MyHolder myHolder = (MyHolder) holder;
        final DataCategories current = data.get(position);
        myHolder.textName.setText(current.p_name);
        // The spinner is hidden at once rather than during the load, and the listener below never
        // touches it.
        myHolder.progressBar.setVisibility(View.GONE);

        Glide.with(context).load(context.getString(R.string.webimage) + current.p_img)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(myHolder.imgview);

        // click event
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(view.getContext(), SubcategoriesActivity.class);
                intent.putExtra("cat_id", current.id);
                intent.putExtra("cat_name", current.p_name);
                context.startActivity(intent);



                // Runs after startActivity returns. The event carries the category id and name,
                // with the content type "Category".
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID,current.id);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, current.p_name);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Category");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

            }
        });



    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holds the row's views, found once per inflation. As a side effect it also sets the adapter's
     * shared analytics and shimmer fields.
     */
    class MyHolder extends RecyclerView.ViewHolder {


        TextView textName;
        ImageView imgview;
        ProgressBar progressBar;


        public MyHolder(View itemView) {
            super(itemView);

            progressBar=(ProgressBar)itemView.findViewById(R.id.progress);
            // Writes the adapter-level mShimmerViewContainer field, so each new holder replaces
            // the reference left by the one before.
            mShimmerViewContainer = (ShimmerFrameLayout)itemView. findViewById(R.id.shimmer_view_container);

            textName = (TextView) itemView.findViewById(R.id.tv_android);
            imgview = (ImageView) itemView.findViewById(R.id.img_android);

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        }
    }


}
