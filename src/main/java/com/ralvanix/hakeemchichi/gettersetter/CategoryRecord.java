/*
 * Carries one category as Gson reads it: the id, name, image_250x250 and description values as
 * strings, plus a nested list of Subcat_Record entries.
 */
package com.ralvanix.hakeemchichi.gettersetter;

import com.google.gson.annotations.Expose;

import java.util.List;

public class CategoryRecord {
    @Expose
    String id,name,image_250x250,description;

    /**
     * Null unless the JSON carries a "subcat" array.
     */
    @Expose
    List<Subcat_Record> subcat;

    public List<Subcat_Record> getSubcat() {
        return subcat;
    }

    public void setSubcat(List<Subcat_Record> subcat) {
        this.subcat = subcat;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_250x250() {
        return image_250x250;
    }

    public void setImage_250x250(String image_250x250) {
        this.image_250x250 = image_250x250;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
