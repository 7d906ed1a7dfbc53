/*
 * Fills a RecyclerView with product rows, each showing a name, a price prefixed with "Rs. ", and a
 * remote image whose spinner stays up until the load ends. onCreateViewHolder inflates a row and
 * MyHolder caches its views. onBindViewHolder then copies one DataNewProducts entry into them,
 * wires a tap on the image to open ProductView with the product's fields as extras, and plays a
 * scale-in animation. The list handed to the constructor is the data source, and getItemCount
 * reports its size.
 */
package com.dratavan.ecommerceapp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AdapterNewProducts extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    List<DataNewProducts> data = Collections.emptyList();
    DataNewProducts current;
    int currentPos = 0;

    /**
     * Highest position animated by setAnimation; it starts at -1 so that position 0 counts as new
     * the first time.
     */
    private int lastPosition = -1;

    // create constructor to initialize context and data
    public AdapterNewProducts(Context context, List<DataNewProducts> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    // Inflate the layout when viewholder created
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving attachment to RecyclerView.
        View view = inflater.inflate(R.layout.row_newproducts, parent, false);
        RecyclerView.ViewHolder holder = new MyHolder(view);
        return holder;
    }

    // Bind data
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Get current position of item in recyclerview to bind data and assign values from list
        final MyHolder myHolder = (MyHolder) holder;
        final DataNewProducts current = data.get(position);
        myHolder.name.setText(current.p_name);
        // For a price of "499" the row reads "Rs. 499".
        myHolder.price.setText("Rs. "+ current.price);
        myHolder.price.setTextColor(ContextCompat.getColor(context,R.color.colorAccent));


        // load image into imageview using glide; a recycled row shows its spinner again
        myHolder.progressBar.setVisibility(View.VISIBLE);
        // The URL is the webimage string resource with the product's p_img appended. Both
        // callbacks hide the spinner, so it goes away on failure as well as success, and returning
        // false lets Glide still handle the result itself.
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
                }).into(myHolder.imgview);

        myHolder.imgview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the final local current from this bind, and rebinding the row
                // installs a new listener, so a tap acts on the product the row shows at that
                // moment.
                Intent intent=new Intent(v.getContext(),ProductView.class);
                // Category id, category name, oprice and per are fixed strings here; the remaining
                // extras come straight from the bound entry.
                intent.putExtra("cat_id","77777");
                intent.putExtra("cat_name","New");
                intent.putExtra("id",current.id);
                intent.putExtra("p_name",current.p_name);
                intent.putExtra("p_brand",current.p_brand);
                intent.putExtra("p_img",current.p_img);
                intent.putExtra("p_qnt",current.p_qnt);
                intent.putExtra("price",current.price);
                intent.putExtra("oprice","0");
                intent.putExtra("per","0");
                intent.putExtra("p_des",current.p_des);
                intent.putExtra("p_cod",current.cod);
                intent.putExtra("featured",current.featured);
                intent.putExtra("shippingprice",current.shippingprice);
                intent.putExtra("rating",current.rating);
                context.startActivity(intent);
            }
        });

        // Runs on every bind, so rows scrolled back into view grow in again too.
        setScaleAnimation(holder.itemView);

    }

    // return total item from List
    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, which replaces the empty default, so that
        // list must not be null.
        return data.size();
    }

    private void setScaleAnimation(View view) {
        // Scales both axes from 0 to full size around the view's centre (pivot at 0.5 of its own
        // width and height) over 1000 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        view.startAnimation(scaleAnimation);
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Only positions beyond the last animated one play. After binding 0, 1 and 2, a rebind of
        // 1 fails 1 > 2 and is skipped.
        if (position > lastPosition){
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // nextInt(501) gives a duration from 0 to 500 ms inclusive, so rows grow in at uneven
            // speeds.
            scaleAnimation.setDuration(new Random().nextInt(501));
            viewToAnimate.startAnimation(scaleAnimation);
            lastPosition = position;
        }
    }


    /**
     * Looks up the row's views once at creation so each bind only sets values.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView name,price;
        ImageView imgview;
        ProgressBar progressBar;

        public MyHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            name= (TextView) itemView.findViewById(R.id.textname);
            imgview = (ImageView) itemView.findViewById(R.id.npr_imgview);
            price= (TextView) itemView.findViewById(R.id.textprice);
        }
    }
}
