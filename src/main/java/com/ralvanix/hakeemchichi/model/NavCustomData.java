/*
 * Plain holder with a title, a parent title, a parent flag and one extra string. It has no Gson
 * annotations and is filled only through its setters.
 */
package com.ralvanix.hakeemchichi.model;

public class NavCustomData {
    /**
     * Strings start empty rather than null, so the getters return "" for anything never set.
     */
    String title="",parent_title="";
    boolean is_parent=false;
    String other_data="";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParent_title() {
        return parent_title;
    }

    public void setParent_title(String parent_title) {
        this.parent_title = parent_title;
    }

    /**
     * This getter keeps the field's own name, is_parent(), rather than an isIs_parent form.
     */
    public boolean is_parent() {
        return is_parent;
    }

    public void setIs_parent(boolean is_parent) {
        this.is_parent = is_parent;
    }

    public String getOther_data() {
        return other_data;
    }

    public void setOther_data(String other_data) {
        this.other_data = other_data;
    }
}
