/*
 * Holds one order line item as Gson reads it from a JSON response, with one property per key. Each
 * @SerializedName repeats its property's name, so the JSON keys stay fixed even if a property is
 * renamed or code shrinking changes field names.
 */
package com.solmeria.apimodels.response.orderdetails

import com.google.gson.annotations.SerializedName

/**
 * Only sale_amount is read as a number (Double). Quantity, stock, discount values and
 * afterdiscount_saleamount all stay strings, so any arithmetic on them must parse them first.
 */
data class OrderDetailsData(

    @SerializedName("order_id")
    val order_id: String,

    @SerializedName("order_tokenid")
    val order_tokenid: String,

    @SerializedName("product_id")
    val product_id: String,


    @SerializedName("product_title")
    val product_title: String,



    @SerializedName("product_description")
    val product_description: String,



    @SerializedName("product_image")
    val product_image: String,


    @SerializedName("product_quantity")
    val product_quantity: String,


    @SerializedName("category_id")
    val category_id: String,

    @SerializedName("product_stock")
    val product_stock: String,

    @SerializedName("stock_availabilty")
    val stock_availabilty: String,

    @SerializedName("category_name")
    val category_name: String,

    @SerializedName("sale_amount")
    val sale_amount: Double,

    @SerializedName("discount_type")
    val discount_type: String,

    @SerializedName("discount_value")
    val discount_value: String,

    @SerializedName("discount_amount")
    val discount_amount: String,

    @SerializedName("afterdiscount_saleamount")
    val afterdiscount_saleamount: String,

    @SerializedName("subcategory_id")
    val subcategory_id: String,

    @SerializedName("subcategory_name")
    val subcategory_name: String,

    @SerializedName("product_offer")
    val product_offer: String,

    @SerializedName("product_keyfeatures")
    val product_keyfeatures: String,

    @SerializedName("product_disclaimers")
    val product_disclaimers: String,

    @SerializedName("category_image")
    val category_image: String,

    @SerializedName("subcategory_image")
    val subcategory_image: String
)
