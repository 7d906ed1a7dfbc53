/*
 * Feeds a RecyclerView of filtered products from a list of DataFilterProducts, one
 * row_filter_products row each. Binding picks a badge from the p_cat_id value: "77777" shows a
 * green New label, "99999" shows a red Sale label with the struck-through original price and a
 * rounded discount percentage, and any other value hides the badge. Each row shows a progress bar
 * while Glide fetches its image. Tapping the image opens ProductView with the product's fields as
 * extras. The list is kept by reference, and its size is the item count.
 */
package com.dratavan.ecommerceapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.flyco.labelview.LabelView;

import java.util.Collections;
import java.util.List;

public class AdapterFilterProducts extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<DataFilterProducts> data = Collections.emptyList();
    DataCategories current;
    int currentPos = 0;

    private LayoutInflater inflater;
    private Context context;


    public AdapterFilterProducts(Context context, List<DataFilterProducts> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_filter_products, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    /**
     * Scratch values for the Sale branch. Every bind shares them, each Sale bind overwrites them,
     * and only that branch reads them.
     */
    Float original_price,offer_price,per;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder ho, int position) {
        final MyHolder holder = (MyHolder) ho;

        final DataFilterProducts current = data.get(position);

        holder.name.setText(current.p_name);
        // Hidden first so a recycled holder that last showed a Sale row does not keep its
        // struck-through price. Only the Sale branch turns it back on.
        holder.o_price.setVisibility(View.GONE);


        if (current.p_cat_id.equals("77777")) {
            holder.lbv.setVisibility(View.VISIBLE);
            holder.txt_per.setVisibility(View.GONE);
            holder.lbv.setBgColor(context.getResources().getColor(R.color.green));
            holder.lbv.setText("New");
        } else if (current.p_cat_id.equals("99999")) {
            holder.lbv.setVisibility(View.VISIBLE);
            holder.lbv.setBgColor(context.getResources().getColor(R.color.red));
            holder.lbv.setText("Sale");
            holder.o_price.setVisibility(View.VISIBLE);
            // ORs the strike-through flag into the existing paint flags, so any other flags on the
            // TextView are kept.
            holder.o_price.setPaintFlags(holder.o_price .getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.o_price.setText("Rs. "+current.o_price);
            original_price=Float.parseFloat(current.o_price);
            offer_price=Float.parseFloat(current.price);
            // Discount as a percentage of the original price. Example: o_price "1000" and price
            // "750" give (1000 - 750) / 1000 * 100 = 25, shown as "25%" after Math.round. If
            // either string is not numeric, NumberFormatException is thrown above.
            per=((original_price-offer_price)/original_price)*100;
            holder.txt_per.setVisibility(View.VISIBLE);
            holder.txt_per.setText(Math.round(per) + "%");


        } else {

            // Both badge views are hidden so a recycled row does not keep a label from an earlier
            // product.
            holder.lbv.setVisibility(View.GONE);
            holder.txt_per.setVisibility(View.GONE);

        }


       holder.price.setText("Rs. "+current.price);
       holder.price.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));

        // Shown before the request starts. Both listener callbacks hide it, and because they
        // return false, Glide still handles the image on imgview itself.
        holder.progressBar.setVisibility(View.VISIBLE);
        Glide.with(context).load(context.getString(R.string.webimage)+current.p_img).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(holder.imgview);

        holder. imgview.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {

                Intent intent = new Intent(v.getContext(), ProductView.class);
                // To pass any data to next activity
                intent.putExtra("rp", "FilterProduct");
                intent.putExtra("cat_id",current.p_cat_id );
                intent.putExtra("cat_name",current.p_cat );
                intent.putExtra("id",current.id );
                intent.putExtra("p_name",current.p_name );
                intent.putExtra("p_brand",current.p_brand );
                intent.putExtra("p_img",current.p_img );
                intent.putExtra("p_qnt",current.p_qnt );
                intent.putExtra("price",current.price);
                // The original price and percentage are sent as the fixed string "0". The Sale
                // values computed above are not passed on.
                intent.putExtra("oprice","0");
                intent.putExtra("per","0");
                intent.putExtra("p_des",current.p_des);
                intent.putExtra("p_cod",current.cod);
                intent.putExtra("featured",current.featured);
                intent.putExtra("shippingprice",current.shippingprice);
                intent.putExtra("rating",current.rating);


                context.startActivity(intent);
            }


        }



        );

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the row's views, found by id once per inflation so binding only updates them.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView name, price,o_price,txt_per;
        ImageView imgview,imgviewlbl;
        ProgressBar progressBar;
        LabelView lbv;


        public MyHolder(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            name = (TextView) itemView.findViewById(R.id.textname);
            imgview = (ImageView) itemView.findViewById(R.id.npr_imgview);
            price = (TextView) itemView.findViewById(R.id.textprice);
            o_price = (TextView) itemView.findViewById(R.id.textoprice);
            txt_per = (TextView) itemView.findViewById(R.id.textper);
            lbv = (LabelView)itemView.findViewById(R.id.lbv);

        }
    }


}
