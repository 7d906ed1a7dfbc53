/*
 * Fifteen public string fields for a product, including p_size, p_clr and p_qnt_id.
 */
package com.dratavan.ecommerceapp;

public class DataNewProducts {

   public String id,p_name,p_img,p_des,price,o_price,cod,shippingprice,rating,featured,p_size,p_clr,p_brand,p_qnt,p_qnt_id;
}
