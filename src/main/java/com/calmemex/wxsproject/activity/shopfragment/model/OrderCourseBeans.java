/*
 * Describes one product line shown on the order screen: image, title, market and selling price,
 * quantity and gold-coin price. It is the parent of the course types in both order answers, and it
 * implements Serializable so those answers can travel in an Intent extra.
 */
package com.calmemex.wxsproject.activity.shopfragment.model;

import java.io.Serializable;

/**
 * One product row of the order screen, filled from the order answer.
 */
public class OrderCourseBeans implements Serializable {
    /**
     * Every field is a String, which keeps the class serializable; a field of a non-serializable
     * type would make passing it in an Intent fail at runtime.
     */
    private String face_img;
    private String title;
    private String price_market;
    private String price;
    private String amounts;
    /**
     * The price in gold coins, for an exchange order.
     */
    private String gold_conversion_number;

    public String getFace_img() {
        return face_img;
    }

    public void setFace_img(String face_img) {
        this.face_img = face_img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice_market() {
        return price_market;
    }

    public void setPrice_market(String price_market) {
        this.price_market = price_market;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmounts() {
        return amounts;
    }

    public void setAmounts(String amounts) {
        this.amounts = amounts;
    }

    public String getGold_conversion_number() {
        return gold_conversion_number;
    }

    public void setGold_conversion_number(String gold_conversion_number) {
        this.gold_conversion_number = gold_conversion_number;
    }
}
