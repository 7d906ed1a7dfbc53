/*
 * Public strings id, p_id, colorid, colorname and hashcode, set directly.
 */
package com.dratavan.ecommerceapp;

public class DataProductColors {

    public String id,p_id,colorid,colorname,hashcode;
}
