/*
 * Same shape as CartWeight but holding SubWeight entries: a name plus the list read from
 * "sub_weight".
 */
package com.ralvanix.hakeemchichi.gettersetter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Weight {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Null when the JSON lacks "sub_weight".
     */
    @SerializedName("sub_weight")
    @Expose
    private List<SubWeight> subWeight = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SubWeight> getSubWeight() {
        return subWeight;
    }

    public void setSubWeight(List<SubWeight> subWeight) {
        this.subWeight = subWeight;
    }

}
