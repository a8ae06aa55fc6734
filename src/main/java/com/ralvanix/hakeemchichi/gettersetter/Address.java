/*
 * Holds one saved delivery address as Gson reads it from JSON. Each @SerializedName maps a
 * snake_case key such as address_id onto its field, and a key missing from the JSON leaves that
 * field null. Every value, zip and phone included, stays text, so callers parse or format it
 * themselves; the class offers getters only, with no setters.
 */
package com.ralvanix.hakeemchichi.gettersetter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Address {

    /**
     * The id is a string, so compare two address ids with equals, not as numbers.
     */
    @SerializedName("address_id")
    @Expose
    private String addressId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("zip")
    @Expose
    private String zip;

    public String getAddressId() {
        return addressId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getZip() {
        return zip;
    }

}
