/*
 * Eleven public string product fields, read and written directly; no methods.
 */
package com.dratavan.ecommerceapp;

public class DataProducts {

    public String id,p_name,p_img,p_des,price,cod,shippingprice,rating,featured,p_brand,p_qnt;
}
