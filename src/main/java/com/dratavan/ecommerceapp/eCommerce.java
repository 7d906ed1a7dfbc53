/*
 * Holds one product record as plain data: category id and name, product id, name and brand, price,
 * quantity_id and quantity, description, product_cod, image URL, rating, featured, shipping price,
 * p_clr and p_size, each with a getter and a setter. Values go in through one of two full
 * constructors or the setters and come out unchanged, since no method checks or converts them.
 * Ids, price and quantities are ints, while rating, featured and shipping price are kept as
 * strings.
 */
package com.dratavan.ecommerceapp;

public class eCommerce {

    /**
     * Int fields not set by a constructor or setter stay 0; the no-argument constructor leaves
     * every int at 0 and every String null.
     */
    int c_id, cat_id, p_id, price, quantity_id, quantity;
    String cat_name, product_name, brand_name, product_des, product_cod, imgs_url, rating, featured, shippingprice, p_clr, p_size;

    public eCommerce() {}

    /**
     * Full constructor including c_id; each argument is stored in the field of the same name with
     * no checks.
     */
    public eCommerce(int c_id, int cat_id, String cat_name, int p_id, String product_name, String brand_name, int price, int quantity_id, int quantity, String product_des, String product_cod, String imgs_url, String rating, String featured, String shippingprice, String p_clr, String p_size) {
        this.c_id = c_id;
        this.cat_id = cat_id;
        this.cat_name = cat_name;
        this.p_id = p_id;
        this.product_name = product_name;
        this.brand_name = brand_name;
        this.price = price;
        this.quantity_id = quantity_id;
        this.quantity = quantity;
        this.product_des = product_des;
        this.product_cod = product_cod;
        this.imgs_url = imgs_url;
        this.rating = rating;
        this.featured = featured;
        this.shippingprice = shippingprice;
        this.p_clr = p_clr;
        this.p_size = p_size;
    }

    /**
     * Same as the constructor above without c_id, which stays 0 until setCID is called.
     */
    public eCommerce(int cat_id, String cat_name, int p_id, String product_name, String brand_name, int price, int quantity_id, int quantity, String product_des, String product_cod, String imgs_url, String rating, String featured, String shippingprice, String p_clr, String p_size) {
        this.cat_id = cat_id;
        this.cat_name = cat_name;
        this.p_id = p_id;
        this.product_name = product_name;
        this.brand_name = brand_name;
        this.price = price;
        this.quantity_id = quantity_id;
        this.quantity = quantity;
        this.product_des = product_des;
        this.product_cod = product_cod;
        this.imgs_url = imgs_url;
        this.rating = rating;
        this.featured = featured;
        this.shippingprice = shippingprice;
        this.p_clr = p_clr;
        this.p_size = p_size;
    }

    public int getCID() {
        return this.c_id;
    }

    public void setCID(int c_id) {
        this.c_id = c_id;
    }

    public int getCAT_ID() {
        return this.cat_id;
    }

    public void setCAT_ID(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getCAT_NAME() {
        return this.cat_name;
    }

    public void setCAT_NAME(String cat_name) {
        this.cat_name = cat_name;
    }

    public int getPID() {
        return this.p_id;
    }

    public void setPID(int p_id) {
        this.p_id = p_id;
    }

    public String getProduct_Name() {
        return this.product_name;
    }

    public void setProduct_Name(String product_name) {
        this.product_name = product_name;
    }

    public String getBRAND_NAME() {
        return this.brand_name;
    }

    public void setBRAND_NAME(String brand_name) {
        this.brand_name = brand_name;
    }

    public int getPrice() {
        return this.price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getQUANTITY_ID() {
        return this.quantity_id;
    }

    public void setQUANTITY_ID(int quantity_id) {
        this.quantity_id = quantity_id;
    }

    public int getQUANTITY() {
        return this.quantity;
    }

    public void setQUANTITY(int quantity) {
        this.quantity = quantity;
    }

    public String getPRODUCT_DES() {
        return this.product_des;
    }

    public void setPRODUCT_DES(String product_des) {
        this.product_des = product_des;
    }

    public String getPRODUCT_COD() {
        return this.product_cod;
    }

    public void setPRODUCT_COD(String product_cod) {
        this.product_cod = product_cod;
    }

    /**
     * The getter and setter spell this field differently in case (getImgs_Url, setImgs_url), so
     * callers must use each spelling exactly as written.
     */
    public String getImgs_Url() { return this.imgs_url; }

    public void setImgs_url(String imgs_url) {
        this.imgs_url = imgs_url;
    }

    /**
     * Returned as the stored string, not a number, so any caller that needs a numeric rating must
     * parse it.
     */
    public String getRating() {
        return this.rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getFeatured() {
        return this.featured;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    /**
     * Kept as a String, unlike the int price, so adding the two requires parsing this value first.
     */
    public String getShippingprice() {
        return this.shippingprice;
    }

    public void setShippingprice(String shippingprice) {
        this.shippingprice = shippingprice;
    }

    public String getP_CLR() {
        return this.p_clr;
    }

    public void setP_CLR(String p_clr) {
        this.p_clr = p_clr;
    }

    public String getP_SIZE() {
        return this.p_size;
    }

    public void setP_SIZE(String p_size) {
        this.p_size = p_size;
    }

}
