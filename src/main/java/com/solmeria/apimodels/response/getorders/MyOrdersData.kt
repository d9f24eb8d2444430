/*
 * Holds one order record from an orders response, decoded by Gson, with each property bound to a
 * JSON key through its SerializedName annotation. The record combines the order's identifiers, the
 * applied coupon, the totals, payment and status fields, the customer's contact and address
 * details, coordinates, the delivery type and the order time. All values are immutable once
 * decoded.
 */
package com.solmeria.apimodels.response.getorders

import com.google.gson.annotations.SerializedName

/**
 * Gson reads and writes each field by the key in its SerializedName string, so a property can be
 * renamed in Kotlin but the annotation text, including spellings like customer_shippingadddress
 * and customer_socity, must match the server's key exactly. Only the coupon amount and the three
 * totals are typed as Double. Every other field, paid_amount, the product counts and the
 * coordinates included, stays a String, so callers must convert those themselves before doing
 * arithmetic. Being a data class, equality, hashing, copy and toString cover every property.
 */
data class MyOrdersData(

    @SerializedName("order_id")
    val order_id: String,

    @SerializedName("order_tokenid")
    val order_tokenid: String,

    @SerializedName("customer_id")
    val customer_id: String,

    @SerializedName("apply_couponcode")
    val apply_couponcode: String,

    @SerializedName("apply_couponvalue")
    val apply_couponvalue: String,

    @SerializedName("apply_coupondiscounttype")
    val apply_coupondiscounttype: String,

    @SerializedName("apply_couponamount")
    val apply_couponamount: Double,

    @SerializedName("total_grossamount")
    val total_grossamount: Double,

    @SerializedName("total_netamount")
    val total_netamount: Double,

    @SerializedName("total_beforediscount")
    val total_beforediscount: Double,

    @SerializedName("products_count")
    val products_count: String,

    @SerializedName("products_totalitems")
    val products_totalitems: String,

    @SerializedName("payment_status")
    val payment_status: String,

    @SerializedName("paid_amount")
    val paid_amount: String,

    @SerializedName("order_status")
    val order_status: String,

    @SerializedName("payment_type")
    val payment_type: String,

    @SerializedName("payment_txnid")
    val payment_txnid: String,

    @SerializedName("customer_name")
    val customer_name: String,

    @SerializedName("customer_email")
    val customer_email: String,

    @SerializedName("customer_phone")
    val customer_phone: String,

    @SerializedName("customer_alternatephone")
    val customer_alternatephone: String,

    @SerializedName("customer_shippingadddress")
    val customer_shippingadddress: String,

    @SerializedName("customer_location")
    val customer_location: String,

    @SerializedName("customer_flatdetails")
    val customer_flatdetails: String,

    @SerializedName("customer_socity")
    val customer_socity: String,

    @SerializedName("customer_completeaddress")
    val customer_completeaddress: String,

    @SerializedName("customer_zipcode")
    val customer_zipcode: String,

    @SerializedName("customer_taglocation")
    val customer_taglocation: String,

    @SerializedName("loc_latitude")
    val loc_latitude: String,

    @SerializedName("loc_longitude")
    val loc_longitude: String,

    @SerializedName("delivery_type")
    val delivery_type: String,

    @SerializedName("order_datetime")
    val order_datetime: String
)
