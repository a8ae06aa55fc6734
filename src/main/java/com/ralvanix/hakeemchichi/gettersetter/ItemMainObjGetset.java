/*
 * Envelope of a paged product response. It holds a status, a message and paging counters around
 * the list of Record items.
 */
package com.ralvanix.hakeemchichi.gettersetter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemMainObjGetset {

    /**
     * The numbers are boxed Integers, and each one is null when its key is missing. Unboxing such
     * a null into an int throws a NullPointerException, so check it first.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("page")
    @Expose
    private Integer page;
    @SerializedName("total_pages")
    @Expose
    private Integer totalPages;
    @SerializedName("total_records")
    @Expose
    private Integer totalRecords;
    @SerializedName("record")
    @Expose
    private List<Record> record = null;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public Integer getTotalRecords() {
        return totalRecords;
    }

    public List<Record> getRecord() {
        return record;
    }

}
