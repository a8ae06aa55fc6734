/*
 * Models the whole cart-list response: a list of CartRecord entries plus the cart totals and one
 * shared image URL, each mapped by Gson from its snake_case JSON key. Quantity, prices and
 * shipping charge are all kept as the strings the server sends, so any arithmetic on them needs
 * parsing first.
 */
package com.ralvanix.hakeemchichi.gettersetter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCartListMainResponce {

    /**
     * Null if "cart_record" is missing from the response. An empty JSON array gives an empty list
     * instead.
     */
    @SerializedName("cart_record")
    @Expose
    private List<CartRecord> cartRecord = null;
    @SerializedName("grandqty")
    @Expose
    private String grandqty;
    /**
     * Sent once at the top level of the response rather than inside each cart record.
     */
    @SerializedName("common_image_url")
    @Expose
    private String commonImageUrl;
    @SerializedName("grandprice")
    @Expose
    private String grandprice;
    @SerializedName("shipping_charge")
    @Expose
    private String shippingCharge;
    @SerializedName("subprice")
    @Expose
    private String subprice;

    public String getSubprice() {
        return subprice;
    }

    public void setSubprice(String subprice) {
        this.subprice = subprice;
    }

    public String getCommonImageUrl() {
        return commonImageUrl;
    }

    public void setCommonImageUrl(String commonImageUrl) {
        this.commonImageUrl = commonImageUrl;
    }

    public String getGrandqty() {
        return grandqty;
    }

    public void setGrandqty(String grandqty) {
        this.grandqty = grandqty;
    }

    public String getShippingCharge() {
        return shippingCharge;
    }

    public void setShippingCharge(String shippingCharge) {
        this.shippingCharge = shippingCharge;
    }

    public String getGrandprice() {
        return grandprice;
    }

    public void setGrandprice(String grandprice) {
        this.grandprice = grandprice;
    }

    public List<CartRecord> getCartRecord() {
        return cartRecord;
    }

    public void setCartRecord(List<CartRecord> cartRecord) {
        this.cartRecord = cartRecord;
    }

}
