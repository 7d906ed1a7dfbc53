/*
 * Public strings id, cat_id, p_name and p_img, assigned directly.
 */
package com.dratavan.ecommerceapp;

public class DataSubCategories {

    public String id,cat_id,p_name,p_img;
}
