/*
 * Holds one customer address as strings, with a getter and setter per field and no validation, so
 * a field stays null until set or filled from a response. Being Serializable, a whole address can
 * be written with Java serialization, for example into an Intent extra or a Bundle.
 */
package com.solmeria.apimodels.response;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes a default one from the class shape, and it
 * changes when fields are added or removed.
 */
public class AddressModel implements Serializable {

    /**
     * Fields are package-private, so classes in the same package can read or write them without
     * going through the accessors.
     */
    String customer_name;
    String customer_mobile;
    String customer_alternatemobile;
    String location_pincode;
    /**
     * The id is plain text like the other fields; nothing here ensures it is set or unique.
     */
    String address_id;
    String customer_location;
    String customer_flatdetails;
    String customer_socity;
    String customer_completeaddress;
    String   customer_taglocation;
    /**
     * Coordinates are stored as text, so callers must parse them into numbers and handle null or
     * non-numeric values themselves.
     */
    String   loc_latitude;
    String   loc_longitude;
    public  String getLoc_latitude() {
        return loc_latitude;
    }

    public void setLoc_latitude(String loc_latitude) {
        this.loc_latitude = loc_latitude;
    }

    public  String getLoc_longitude() {
        return loc_longitude;
    }
    public void setLoc_longitude(String loc_longitude) {
        this.loc_longitude = loc_longitude;
    }
    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public String getCustomer_alternatemobile() {
        return customer_alternatemobile;
    }

    public void setCustomer_alternatemobile(String customer_alternatemobile) {
        this.customer_alternatemobile = customer_alternatemobile;
    }

    public String getLocation_pincode() {
        return location_pincode;
    }

    public void setLocation_pincode(String location_pincode) {
        this.location_pincode = location_pincode;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getCustomer_location() {
        return customer_location;
    }

    public void setCustomer_location(String customer_location) {
        this.customer_location = customer_location;
    }

    public String getCustomer_flatdetails() {
        return customer_flatdetails;
    }

    public void setCustomer_flatdetails(String customer_flatdetails) {
        this.customer_flatdetails = customer_flatdetails;
    }

    public String getCustomer_socity() {
        return customer_socity;
    }

    public void setCustomer_socity(String customer_socity) {
        this.customer_socity = customer_socity;
    }

    public String getCustomer_completeaddress() {
        return customer_completeaddress;
    }

    public void setCustomer_completeaddress(String customer_completeaddress) {
        this.customer_completeaddress = customer_completeaddress;
    }

    public String getCustomer_taglocation() {
        return customer_taglocation;
    }

    public void setCustomer_taglocation(String customer_taglocation) {
        this.customer_taglocation = customer_taglocation;
    }
}
