/*
 * Public string fields id, p_id and p_img, with no methods.
 */
package com.dratavan.ecommerceapp;

public class DataProductImages  {

    public String id,p_id,p_img;
}
