/*
 * Feeds a RecyclerView with the products on a checkout screen, one row per DataNewProducts entry
 * in the list given to the constructor. onCreateViewHolder inflates row_checkoutproducts into a
 * MyHolder. onBindViewHolder then fills in the name, the brand with its variant, the unit price,
 * the quantity and the line total, loads the image with Glide, and makes a tap on the image toast
 * the line total. The list is kept by reference, so getItemCount and binding see whatever the
 * caller's list holds at that moment.
 */
package com.dratavan.ecommerceapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

public class AdapterCheckout extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<DataNewProducts> data = Collections.emptyList();
    DataNewProducts current;
    int currentPos = 0;

    private LayoutInflater inflater;
    private Context context;



    public AdapterCheckout(Context context, List<DataNewProducts> data){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_checkoutproducts,parent,false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder ho, int position) {
        MyHolder holder=(MyHolder)ho;

        DataNewProducts current = data.get(position);

        holder.name.setText(current.p_name);




        // "Free Color" and "Free Size" mean no variant, and only real values are appended. Example
        // with brand Acme: colour Red and size M give "Acme (Red)  [M]", Free Color with size M
        // gives "Acme [M]", and both markers give plain "Acme".
        if (current.p_clr.equals("Free Color") && !current.p_size.equals("Free Size"))
        {
            holder.brand.setText(current.p_brand + " ["+current.p_size+"]");

        }
        else if (!current.p_clr.equals("Free Color") && current.p_size.equals("Free Size"))
        {
            holder.brand.setText(current.p_brand + " ("+current.p_clr+") ");

        }
        else if (current.p_clr.equals("Free Color") & current.p_size.equals("Free Size"))
        {
            holder.brand.setText(current.p_brand);

        }
        else {
            holder.brand.setText(current.p_brand + " ("+current.p_clr+")  ["+current.p_size+"]");
        }




        holder.price.setText("Rs. "+current.price);
        holder.qty.setText("Qty: "+current.p_qnt);
        // Both strings must hold whole numbers: "250" and "3" give 750, but a price such as
        // "250.50" throws NumberFormatException. This is int arithmetic, so products past
        // Integer.MAX_VALUE wrap. The value is final so the click listener below can capture it.
        final int calculatedValue=Integer.parseInt(current.price) * Integer.parseInt(current. p_qnt );
        holder.total.setText("Rs. "+calculatedValue);

        // The image URL is the webimage string resource with the product's p_img appended.
        Glide.with(context).load(context.getString(R.string.webimage)+current.p_img).into(holder.imgview);

        holder.imgview.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {

                Toast.makeText(v.getContext(), "Total: Rs. " +calculatedValue , Toast.LENGTH_LONG).show();
            }


        }



        );



    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder{
        TextView name,brand,price,qty,total;
        ImageView imgview;


        public MyHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.textname);
            brand = (TextView)itemView.findViewById(R.id.textbrand);
            imgview = (ImageView)itemView.findViewById(R.id.npr_imgview);
            price = (TextView)itemView.findViewById(R.id.textprice);
            qty = (TextView)itemView.findViewById(R.id.textqty);
            total = (TextView)itemView.findViewById(R.id.texttotal);

        }
    }


}
