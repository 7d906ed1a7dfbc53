/*
 * Seven public string fields, id through p_qnt, with no behaviour.
 */
package com.dratavan.ecommerceapp;

public class DataFisha {

    public String id,p_name,p_img,p_des,price,p_brand,p_qnt;
}
