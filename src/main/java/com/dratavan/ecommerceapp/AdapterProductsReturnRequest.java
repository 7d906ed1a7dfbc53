/*
 * Binds each DataProductsReturnRequest to a row_returnrequest view. The product name is shown as
 * is, the order id and reason follow fixed labels, and the status code is turned into a word.
 * There is one view type, so every holder is a MyHolder and the cast in onBindViewHolder holds.
 */
package com.dratavan.ecommerceapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One row per return request: the product, the order id, the reason and the status ("0" pending,
 * "1" approved).
 */
public class AdapterProductsReturnRequest extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is kept as passed in. getItemCount reads its size on every call, so changes made to
     * it by the owner show after a notify call.
     */
    List<DataProductsReturnRequest> data;
    private LayoutInflater inflater;

    public AdapterProductsReturnRequest(Context context, List<DataProductsReturnRequest> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(inflater.inflate(R.layout.row_returnrequest, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder ho, int position) {
        MyHolder holder = (MyHolder) ho;
        DataProductsReturnRequest current = data.get(position);
        holder.name.setText(current.p_name);
        holder.oid.setText("Order Id: " + current.oid);
        holder.reason.setText("Reason: " + current.reason);
        // Any status other than "0" or "1" is shown raw; for example, "2" appears as "2". status
        // must not be null, since equals is called on it.
        holder.status.setText(current.status.equals("0") ? "Pending" : current.status.equals("1") ? "Approved" : current.status);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView name, oid, reason, status;

        public MyHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.text_rr_name);
            oid = (TextView) itemView.findViewById(R.id.text_rr_oid);
            reason = (TextView) itemView.findViewById(R.id.text_rr_reason);
            status = (TextView) itemView.findViewById(R.id.text_rr_status);
        }
    }
}
