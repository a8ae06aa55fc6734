/*
 * Read-only Gson model of one sub-weight choice inside a cart line: its id, quantity, weight, unit
 * and item price, all kept as strings.
 */
package com.ralvanix.hakeemchichi.gettersetter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartSubWeight {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("qty")
    @Expose
    private String qty;
    @SerializedName("weight")
    @Expose
    private String weight;
    /**
     * The key w_measurement maps to wMeasurement, whose getter is spelled getWMeasurement with a
     * capital W.
     */
    @SerializedName("w_measurement")
    @Expose
    private String wMeasurement;
    @SerializedName("item_price")
    @Expose
    private String itemPrice;

    public String getId() {
        return id;
    }

    public String getQty() {
        return qty;
    }

    public String getWeight() {
        return weight;
    }

    public String getWMeasurement() {
        return wMeasurement;
    }

    public String getItemPrice() {
        return itemPrice;
    }

}
