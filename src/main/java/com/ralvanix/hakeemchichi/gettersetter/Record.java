/*
 * Gson model of one product, with its identity, display text, images, diseases, weights and stock.
 * The @Expose annotations matter only when Gson is built to drop unexposed fields; otherwise each
 * field is read either way. Every list starts null and stays null when its key is absent.
 */
package com.ralvanix.hakeemchichi.gettersetter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One product. It also travels between screens as JSON (extra ITEM_ARRAY), so every key the
 * detail screen reads is kept here.
 */
public class Record {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("item_no")
    @Expose
    private String itemNo;
    @SerializedName("main_disease")
    @Expose
    private String mainDisease;
    @SerializedName("image")
    @Expose
    private List<Image> image = null;
    /**
     * This is the only field with a setter, so a screen can flip the wishlist state on an object
     * it already holds before passing that object on.
     */
    @SerializedName("wishliststatus")
    @Expose
    private String wishliststatus;
    /**
     * The JSON key is item_url and the getter keeps that spelling, getItem_url, unlike the other
     * getters.
     */
    @SerializedName("item_url")
    @Expose
    private String itemUrl;
    @SerializedName("dosage")
    @Expose
    private String dosage;
    @SerializedName("packing")
    @Expose
    private String packing;
    @SerializedName("brand_name")
    @Expose
    private String brandName;
    @SerializedName("process")
    @Expose
    private String process;
    @SerializedName("usage_type")
    @Expose
    private String usageType;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Disease has the same keys as HomeDisease, so one list type serves both the product and the
     * filter.
     */
    @SerializedName("disease")
    @Expose
    private List<Disease> disease = null;
    @SerializedName("weight")
    @Expose
    private List<Weight> weight = null;
    /**
     * Stock comes as text; parse it before comparing it with a requested quantity, and treat null
     * as a missing key.
     */
    @SerializedName("total_available_qty")
    @Expose
    private String totalAvailableQty;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getItemNo() {
        return itemNo;
    }

    public String getMainDisease() {
        return mainDisease;
    }

    public List<Image> getImage() {
        return image;
    }

    public String getWishliststatus() {
        return wishliststatus;
    }

    public void setWishliststatus(String wishliststatus) {
        this.wishliststatus = wishliststatus;
    }

    public String getItem_url() {
        return itemUrl;
    }

    public String getDosage() {
        return dosage;
    }

    public String getPacking() {
        return packing;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getProcess() {
        return process;
    }

    public String getUsageType() {
        return usageType;
    }

    public String getDescription() {
        return description;
    }

    public List<Disease> getDisease() {
        return disease;
    }

    public List<Weight> getWeight() {
        return weight;
    }

    public String getTotalAvailableQty() {
        return totalAvailableQty;
    }

}
