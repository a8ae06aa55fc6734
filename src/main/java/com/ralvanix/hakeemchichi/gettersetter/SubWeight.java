/*
 * Holds one weight option as Gson reads it, with id, moq, weight, w_measurement and item_price all
 * kept as strings, so numeric values need parsing before use.
 */
package com.ralvanix.hakeemchichi.gettersetter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubWeight {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("moq")
    @Expose
    private String moq;
    @SerializedName("weight")
    @Expose
    private String weight;
    @SerializedName("w_measurement")
    @Expose
    private String wMeasurement;
    /**
     * The price arrives as text, and its format is whatever the server sends.
     */
    @SerializedName("item_price")
    @Expose
    private String itemPrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoq() {
        return moq;
    }

    public void setMoq(String moq) {
        this.moq = moq;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWMeasurement() {
        return wMeasurement;
    }

    public void setWMeasurement(String wMeasurement) {
        this.wMeasurement = wMeasurement;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }


}
