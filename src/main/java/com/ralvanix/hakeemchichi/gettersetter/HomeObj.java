/*
 * Models the home payload that Gson parses in one pass: one banner string, one shared image URL,
 * and four lists of product, brand, disease and usage entries, each list with its own element
 * class. The list fields start as null and keep that value when their key is missing, so a partial
 * response leaves some getters returning null.
 */
package com.ralvanix.hakeemchichi.gettersetter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeObj {

    /**
     * One URL string for the whole payload. List entries such as HomeDisease carry only their own
     * image value.
     */
    @SerializedName("common_image_url")
    @Expose
        private String commonImageUrl;
    @SerializedName("home_our_product")
    @Expose
        private List<HomeOurProduct> homeOurProduct = null;
    /**
     * The banner is a single plain string, unlike the other sections, which are lists.
     */
    @SerializedName("home_banner")
    @Expose
        private String homeBanner;
    @SerializedName("home_brand")
    @Expose
        private List<HomeBrand> homeBrand = null;
    @SerializedName("home_disease")
    @Expose
        private List<HomeDisease> homeDisease = null;
    @SerializedName("home_usage")
    @Expose
        private List<HomeUsage> homeUsage = null;

    public String getCommonImageUrl() {
        return commonImageUrl;
    }

    public void setCommonImageUrl(String commonImageUrl) {
        this.commonImageUrl = commonImageUrl;
    }

    public List<HomeOurProduct> getHomeOurProduct() {
        return homeOurProduct;
    }

    public void setHomeOurProduct(List<HomeOurProduct> homeOurProduct) {
        this.homeOurProduct = homeOurProduct;
    }

    public String getHomeBanner() {
        return homeBanner;
    }

    public void setHomeBanner(String homeBanner) {
        this.homeBanner = homeBanner;
    }

    public List<HomeBrand> getHomeBrand() {
        return homeBrand;
    }

    public void setHomeBrand(List<HomeBrand> homeBrand) {
        this.homeBrand = homeBrand;
    }

    public List<HomeDisease> getHomeDisease() {
        return homeDisease;
    }

    public void setHomeDisease(List<HomeDisease> homeDisease) {
        this.homeDisease = homeDisease;
    }

    public List<HomeUsage> getHomeUsage() {
        return homeUsage;
    }

    public void setHomeUsage(List<HomeUsage> homeUsage) {
        this.homeUsage = homeUsage;
    }

}
