/*
 * Public string fields id, catid, subcatid, p_name and p_img, with no methods.
 */
package com.dratavan.ecommerceapp;

public class DataChildSubCategories {



    public String id,catid,subcatid,p_name,p_img;
}
