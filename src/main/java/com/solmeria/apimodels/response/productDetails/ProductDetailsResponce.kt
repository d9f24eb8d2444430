/*
 * Wraps a single ProductDetail that Gson reads from the JSON key ProductDetail.
 */
package com.solmeria.apimodels.response.productDetails

import com.google.gson.annotations.SerializedName

import unnamed.ProductDetail

data class ProductDetailsResponce(
        @SerializedName("ProductDetail")
        val productDetail: ProductDetail
)
