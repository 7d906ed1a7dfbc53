/*
 * Fourteen public string fields describing a product; no methods or validation.
 */
package com.dratavan.ecommerceapp;

public class DataFilterProducts {

    public String id,p_name,p_img,p_des,price,o_price,cod,shippingprice,rating,featured;
    public String p_cat_id,p_cat,p_brand,p_qnt;
}
