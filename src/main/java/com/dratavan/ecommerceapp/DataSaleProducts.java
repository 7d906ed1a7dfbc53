/*
 * Twelve public string product fields, o_price included, with no methods.
 */
package com.dratavan.ecommerceapp;

public class DataSaleProducts {

    public String id,p_name,p_img,p_des,p_brand,price,o_price,cod,shippingprice,rating,featured,p_qnt;
}
