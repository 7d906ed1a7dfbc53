/*
 * Public strings id, product_id, product_name, brand_name, imgs_url and price.
 */
package com.dratavan.ecommerceapp;

public class DataRecentProduct {

    public String id,product_id,product_name,brand_name,imgs_url,price;
}
