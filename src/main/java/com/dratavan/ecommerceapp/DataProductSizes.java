/*
 * Public strings for id, p_id, size name, price, o_price and quantity.
 */
package com.dratavan.ecommerceapp;

public class DataProductSizes {

    public String id,p_id,size_name,size_price,size_o_price,size_qty;
}
