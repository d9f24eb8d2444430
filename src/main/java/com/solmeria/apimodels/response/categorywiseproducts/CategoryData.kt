/*
 * Pairs one category's name and id with that category's list of products.
 */
package com.solmeria.apimodels.response.categorywiseproducts

import com.solmeria.apimodels.response.products.ProductsList
import com.google.gson.annotations.SerializedName

/**
 * category_id is a String here but an Int in CategoryModel, and the JSON "products" array fills
 * categoryWiseProducts.
 */
data class CategoryData(
    @SerializedName("category_name") val category_name: String,
    @SerializedName("category_id") val category_id: String,
    @SerializedName("products") val categoryWiseProducts: List<ProductsList>
)
