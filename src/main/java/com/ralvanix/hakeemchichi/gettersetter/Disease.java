package com.ralvanix.hakeemchichi.gettersetter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Disease {

    @SerializedName("disease_name")
    @Expose
    private String diseaseName;
    @SerializedName("image")
    @Expose
    private String image;

    public String getDiseaseName() {
        return diseaseName;
    }

    public String getImage() {
        return image;
    }

}
