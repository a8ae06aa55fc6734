/*
 * Read-only Gson model of one brand entry: an id, a name and one image link, all as text.
 */
package com.ralvanix.hakeemchichi.gettersetter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Brand {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Parsing depends only on the annotation's key image_250x250, not on the Java field name.
     */
    @SerializedName("image_250x250")
    @Expose
    private String image250x250;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage250x250() {
        return image250x250;
    }

}
