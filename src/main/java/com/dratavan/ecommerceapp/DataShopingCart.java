/*
 * Seventeen public string fields for one cart entry, including customer_id, quantity and
 * quantity_id.
 */
package com.dratavan.ecommerceapp;

public class DataShopingCart {

    public String product_id,product_name,cat_id,cat_name,price,des,imgs_url,customer_id,quantity,quantity_id,cod,shippingprice,rating,featured,p_size,p_clr,brand_name;
}
