/*
 * Gson model for a product listing whose top-level "Products" key fills a SubCategoriesProducts
 * value.
 */
package com.solmeria.apimodels.response.subcategoriesproducts

import com.google.gson.annotations.SerializedName

import unnamed.SubCategoriesProducts

data class SubCategoriesProductsResponce(
    @SerializedName("Products")
    val products: SubCategoriesProducts
)
