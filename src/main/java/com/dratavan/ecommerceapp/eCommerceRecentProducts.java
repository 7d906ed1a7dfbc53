/*
 * Holds a compact product entry: product id, name, brand, price and image URL, plus a separate int
 * id, each with a getter and a setter and no checks or conversion.
 */
package com.dratavan.ecommerceapp;

public class eCommerceRecentProducts {

    int p_id, price, id;
    String product_name, imgs_url, brand_name;

    public eCommerceRecentProducts() {
    }

    /**
     * Leaves id at 0; use the six-argument constructor or setID when the entry's own id is known.
     */
    public eCommerceRecentProducts(int p_id, String product_name, String brand_name, int price, String imgs_url) {
        this.p_id = p_id;
        this.product_name = product_name;
        this.brand_name = brand_name;
        this.price = price;
        this.imgs_url = imgs_url;
    }

    /**
     * id is stored apart from p_id, so two entries can share a product id and still differ in id.
     */
    public eCommerceRecentProducts(int id, int p_id, String product_name, String brand_name, int price, String imgs_url) {
        this.id = id;
        this.p_id = p_id;
        this.product_name = product_name;
        this.brand_name = brand_name;
        this.price = price;
        this.imgs_url = imgs_url;
    }

    public int getID() {
        return this.id;
    }

    public void setID(int id) {
        this.id = id;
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

    public String getImgs_Url() {
        return this.imgs_url;
    }

    public void setImgs_url(String imgs_url) {
        this.imgs_url = imgs_url;
    }

}
