/*
 * Holds one cart line as Gson decodes it from a cart response, each property bound by
 * @SerializedName to the exact JSON key shown.
 */
package com.solmeria.apimodels.response.getcart

import com.google.gson.annotations.SerializedName

/**
 * Every value is a String except product_saleprice, a Double, so quantities, stock and discount
 * need parsing before arithmetic; Gson fills fields without Kotlin's null checks, so a missing key
 * can leave a non-null property null.
 */
data class Cart(
    @SerializedName("cart_id")
    val cart_id: String,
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
    @SerializedName("product_saleprice")
    val product_saleprice: Double,
    @SerializedName("product_discounttype")
    val product_discounttype: String,
    @SerializedName("product_discount")
    val product_discount: String,
    @SerializedName("item_quantity")
    val item_quantity: String,
    @SerializedName("customer_id")
    val customer_id: String
)
