/*
 * Gson model of one cart line. It pairs the item's identity and images, reusing the Image type
 * that Record also uses, with the line's totals and its weight entries. Both lists start null and
 * stay null when the JSON lacks their key. Callers must check for null before iterating.
 */
package com.ralvanix.hakeemchichi.gettersetter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One cart_record line; its weight entries use CartWeight.
 */
public class CartRecord {

    @SerializedName("cart_id")
    @Expose
    private String cartId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("item_no")
    @Expose
    private String itemNo;
    @SerializedName("image")
    @Expose
    private List<Image> image = null;
    /**
     * totalqty and totalprice come as text, not numbers; parse them before doing arithmetic, and
     * expect null if the key is missing.
     */
    @SerializedName("totalqty")
    @Expose
    private String totalqty;
    @SerializedName("totalprice")
    @Expose
    private String totalprice;
    @SerializedName("weight")
    @Expose
    private List<CartWeight> weight = null;

    public String getCartId() {
        return cartId;
    }

    public String getName() {
        return name;
    }

    public String getItemNo() {
        return itemNo;
    }

    public List<Image> getImage() {
        return image;
    }

    public String getTotalqty() {
        return totalqty;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public List<CartWeight> getWeight() {
        return weight;
    }

}
