/*
 * Holds one named weight group from the cart JSON together with its list of CartSubWeight entries,
 * filled by Gson from the keys "name" and "sub_weight".
 */
package com.ralvanix.hakeemchichi.gettersetter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartWeight {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Starts as null and stays null when the JSON has no "sub_weight" key, so check it before
     * iterating.
     */
    @SerializedName("sub_weight")
    @Expose
    private List<CartSubWeight> cartSubWeight = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CartSubWeight> getCartSubWeight() {
        return cartSubWeight;
    }

    public void setCartSubWeight(List<CartSubWeight> cartSubWeight) {
        this.cartSubWeight = cartSubWeight;
    }

}
