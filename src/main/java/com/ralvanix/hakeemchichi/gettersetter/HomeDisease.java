/*
 * Holds one entry of the home_disease list in HomeObj, mapped by Gson from the JSON keys
 * "disease_name" and "image". Both values stay strings.
 */
package com.ralvanix.hakeemchichi.gettersetter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeDisease {

    @SerializedName("disease_name")
    @Expose
    private String diseaseName;
    @SerializedName("image")
    @Expose
    private String image;

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
