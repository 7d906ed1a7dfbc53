/*
 * Thirteen public string fields for a product within an order, status included.
 */
package com.dratavan.ecommerceapp;

public class DataViewOrderProducts {

    public String id,cat_id,cat_name,p_id,p_name,p_img,price,p_des,p_size,p_clr,status,p_qnt,p_brand;
}
