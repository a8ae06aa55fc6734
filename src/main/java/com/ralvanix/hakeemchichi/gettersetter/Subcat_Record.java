/*
 * Read-only Gson model of one subcategory: id, parent cid, name and image link.
 */
package com.ralvanix.hakeemchichi.gettersetter;

import com.google.gson.annotations.Expose;

public class Subcat_Record {
    @Expose
    String id,cid,name,image_250x250;

    public String getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getImage_250x250() {
        return image_250x250;
    }
}
