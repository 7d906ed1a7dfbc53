/*
 * Public strings id, p_id, c_name, c_id, p_rating and p_review; no methods.
 */
package com.dratavan.ecommerceapp;

public class DataReviews {

    public String id,p_id,c_name,c_id,p_rating,p_review;
}
