/*
 * Feeds a RecyclerView of the user's orders from a list of DataMyOrders, one row_myorders row
 * each. Binding shows the order id and start date, maps the status code to a label and an icon,
 * shows the grand total and wires up the View Order button. That button opens OrderViewActivity
 * and hands over every order field as a string extra named after the field. The list is kept by
 * reference, and its size is the item count.
 */
package com.dratavan.ecommerceapp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class AdapterMyOrders extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<DataMyOrders> data = Collections.emptyList();
    DataNewProducts current;
    int currentPos = 0;

    private LayoutInflater inflater;
    private Context context;



    /**
     * Holds the label for the row being bound. The status chain writes it and the next step reads
     * it straight away, so its value between binds means nothing.
     */
    String orderstatus;
    public AdapterMyOrders(Context context, List<DataMyOrders> data){

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_myorders,parent,false);
        MyHolder holder = new   MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder ho, int position) {
        MyHolder holder=(MyHolder)ho;

        final DataMyOrders current = data.get(position);

        holder.oid.setText("Order Id: "+current.id);
        holder.startdate.setText("Order Date " +current.startdatetime);

        // Codes "0" to "5" map to Initiated, In Process, Shipped, Delivered, Cancelled and
        // Returned, each with its own icon. Any other string falls to the last branch and reads
        // Completed with the ol_pending icon. A null status throws NullPointerException at the
        // first equals call.
        if (current.status.equals("0")){
            orderstatus="Initiated";
            holder.imgview.setImageResource(R.drawable.newordericon);
        } else
            if (current.status.equals("1")){
                orderstatus="In Process";
                holder.imgview.setImageResource(R.drawable.received);
            } else
            if (current.status.equals("2")){
                orderstatus="Shipped";
                holder.imgview.setImageResource(R.drawable.courier);
            } else
            if (current.status.equals("3")){
                orderstatus="Delivered";
                holder.imgview.setImageResource(R.drawable.completed);
            } else
            if (current.status.equals("4")){
                orderstatus="Cancelled";
                holder.imgview.setImageResource(R.drawable.cancel);
            } else
            if (current.status.equals("5")){
                orderstatus="Returned";
                holder.imgview.setImageResource(R.drawable.ol_refunded);
            }
        else {
                orderstatus="Completed";
                holder.imgview.setImageResource(R.drawable.ol_pending);
            }
        // The enddate view shows the status label, not a date.
        holder.enddate.setText(orderstatus);
        holder.grandtotal.setText( "Total   Rs. " + current.grandtotal);
        // The listener captures the final current, so the button opens the order bound at this
        // position. Each rebind sets a new listener, so a recycled row never opens an older order.
        holder.vieworder.setOnClickListener(new View.OnClickListener()
                                            {
        public void onClick(View v) {

        // Each extra is a field of current, passed as-is under a key equal to its field name.
        Intent intent = new Intent(v.getContext(), OrderViewActivity.class);
        // To pass any data to next activity
        intent.putExtra("id", current.id );
        intent.putExtra("userid", current.userid );
        intent.putExtra("startdatetime", current.startdatetime );
        intent.putExtra("enddatetime", current.enddatetime );
        intent.putExtra("amount", current.amount );
        intent.putExtra("customername", current.customername );
        intent.putExtra("phone", current.phone );
        intent.putExtra("grandtotal", current.grandtotal );
        intent.putExtra("status", current.status );
        intent.putExtra("paymentstatus", current.paymentstatus );
        intent.putExtra("paymentmode", current.paymentmode );
        intent.putExtra("email", current.email );
        intent.putExtra("address", current.address );
        intent.putExtra("landmark", current.landmark );
        intent.putExtra("pincode", current.pincode );
        intent.putExtra("city", current.city );
        intent.putExtra("state", current.state );
        intent.putExtra("country", current.country );
        intent.putExtra("discount", current.discount );
        intent.putExtra("paymentid", current.paymentid );
        intent.putExtra("shippingcost", current.shippingcost );
        intent.putExtra("s_company_name", current.s_company_name );
        intent.putExtra("s_trackingid", current.s_trackingid );
        intent.putExtra("odstatus", current.odstatus );

        // Started through the adapter's context, not the context of the clicked view.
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
     * Holds the row's views, found once per inflation.
     */
    class MyHolder extends RecyclerView.ViewHolder{
        TextView oid,startdate,enddate,grandtotal;
        ImageView imgview;
        Button vieworder;


        public MyHolder(View itemView) {
            super(itemView);
            imgview =(ImageView)itemView.findViewById(R.id.imageview);
            oid = (TextView) itemView.findViewById(R.id.text_mo_oid);
            startdate = (TextView)itemView.findViewById(R.id.text_mo_startdate);
            enddate = (TextView)itemView.findViewById(R.id.text_mo_enddate);
            grandtotal = (TextView)itemView.findViewById(R.id.text_mo_grandtotal);
            vieworder = (Button)itemView.findViewById(R.id.btn_mo_vieworder);

        }
    }


}
