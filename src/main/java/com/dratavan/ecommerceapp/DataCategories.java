/*
 * Holds a category's id, p_name and p_img as public strings, without methods.
 */
package com.dratavan.ecommerceapp;

public class DataCategories {


    public String id,p_name,p_img;
}
