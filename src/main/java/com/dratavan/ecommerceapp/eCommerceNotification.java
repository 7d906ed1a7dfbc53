/*
 * Holds one notification's type, title, message, navigation and image fields. The five-argument
 * constructor fills those and leaves id at 0 until setId is called. The empty constructor leaves
 * every string null for the setters to fill.
 */
package com.dratavan.ecommerceapp;

/**
 * One stored push notification: a row of DatabaseHandler's notifications table.
 */
public class eCommerceNotification {

    /**
     * id has a setter but no getter, so it can only be read through the field by code in this
     * package.
     */
    int id;
    String type, title, message, navigation, img;

    public eCommerceNotification() {
    }

    public eCommerceNotification(String type, String title, String message, String navigation, String img) {
        this.type = type;
        this.title = title;
        this.message = message;
        this.navigation = navigation;
        this.img = img;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNavigation() {
        return this.navigation;
    }

    public void setNavigation(String navigation) {
        this.navigation = navigation;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
