/*
 * Binds DataReviews to row_reviews views for GetReviewsActivity. The adapter is typed to its own
 * MyHolder, so binding needs no cast.
 */
package com.dratavan.ecommerceapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * GetReviewsActivity: one review a row, the customer's name, the rating and the text.
 */
public class AdapterReviews extends RecyclerView.Adapter<AdapterReviews.MyHolder> {
    private LayoutInflater inflater;
    List<DataReviews> data;

    public AdapterReviews(Context context, List<DataReviews> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(inflater.inflate(R.layout.row_reviews, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        DataReviews current = data.get(position);
        holder.name.setText(current.c_name);
        // The rating arrives as text and is parsed on every bind. "4.5" gives four and a half
        // stars, while a null or non-numeric string makes parseFloat throw while the list is laid
        // out.
        holder.rating.setRating(Float.parseFloat(current.p_rating));
        holder.review.setText(current.p_review);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView name, review;
        RatingBar rating;

        public MyHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.review_name);
            rating = (RatingBar) itemView.findViewById(R.id.review_rating);
            review = (TextView) itemView.findViewById(R.id.review_text);
        }
    }
}
