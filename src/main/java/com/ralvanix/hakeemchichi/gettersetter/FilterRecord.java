/*
 * Gson model of the filter options. It groups brand, disease and usage-type lists, which reuse the
 * Brand, Disease and UsageType models, with the price bounds.
 */
package com.ralvanix.hakeemchichi.gettersetter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of item_data. The lists stay null when their keys are absent.
 */
public class FilterRecord {

    @SerializedName("brand")
    @Expose
    private List<Brand> brand = null;
    @SerializedName("disease")
    @Expose
    private List<Disease> disease = null;
    @SerializedName("usage_type")
    @Expose
    private List<UsageType> usageType = null;
    /**
     * min and max are strings even though they bound a range, so parse both before comparing;
     * either one is null when its key is absent.
     */
    @SerializedName("min")
    @Expose
    private String min;
    @SerializedName("max")
    @Expose
    private String max;

    public List<Brand> getBrand() {
        return brand;
    }

    public List<Disease> getDisease() {
        return disease;
    }

    public List<UsageType> getUsageType() {
        return usageType;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

}
