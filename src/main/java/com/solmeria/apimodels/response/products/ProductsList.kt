/*
 * Holds one product entry as Gson reads it from JSON, with each annotated property filled from the
 * key named in its SerializedName. Values that look numeric, such as quantity, stock and discount,
 * are kept as strings, so any arithmetic on them needs parsing first; only the sale price arrives
 * as a Double.
 */
package com.solmeria.apimodels.response.products

import com.google.gson.annotations.SerializedName

/**
 * The last three properties carry no SerializedName, so Gson matches them only to JSON keys
 * spelled exactly like the property names (mProductSalePriceInt, mIsDiscountAvailable,
 * mProductDiscountPrice) and not to any of the snake_case keys above.
 */
data class ProductsList(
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

        @SerializedName("is_addedcart")
        val is_addedcart: String,

        @SerializedName("item_type")
        val item_type: String,

        @SerializedName("item_quantity")
        val item_quantity: String,
        @SerializedName("product_offer")
        val product_offer: String,
        @SerializedName("product_keyfeatures")
        val product_keyfeatures: String,
        @SerializedName("product_disclaimers")
        val product_disclaimers: String,
        @SerializedName("weight_policy")
        val weight_policy: String,

        val mProductSalePriceInt: Int,
        val mIsDiscountAvailable: Boolean,
        val mProductDiscountPrice: Int,
)
