/*
 * Sixteen public string fields for a return request, including reason, message and status.
 */
package com.dratavan.ecommerceapp;

public class DataProductsReturnRequest {

    public String id,p_img,p_name,p_des,uid,uname,oid,pid,p_qnt,reason,message,price,p_brand,cdate,rdate,status;
}
