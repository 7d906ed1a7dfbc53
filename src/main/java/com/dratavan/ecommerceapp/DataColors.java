/*
 * Public string fields id, color_name and hashcode, read and written directly.
 */
package com.dratavan.ecommerceapp;

public class DataColors {

    public String id,color_name,hashcode;
}
