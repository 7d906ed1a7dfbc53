/*
 * Public strings id, p_name, p_doc, p_des and p_path, with no methods.
 */
package com.dratavan.ecommerceapp;

public class DataStores {

    public String id,p_name,p_doc,p_des,p_path;
}
