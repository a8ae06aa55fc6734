/*
 * Gson model of one product picture: its id and the link read from the key image_500x500.
 */
package com.ralvanix.hakeemchichi.gettersetter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image {

    @SerializedName("image_id")
    @Expose
    private String imageId;
    @SerializedName("image_500x500")
    @Expose
    private String image500x500;

    public String getImageId() {
        return imageId;
    }

    public String getImage500x500() {
        return image500x500;
    }

}
