/*
 * Public strings id, title, message, navigation, img and type; no methods.
 */
package com.dratavan.ecommerceapp;

public class DataNotification {

    public String id,title,message,navigation,img,type;

}
