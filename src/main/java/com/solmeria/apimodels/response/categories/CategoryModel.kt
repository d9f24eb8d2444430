/*
 * Gson model for one category: an integer id, a name and an image string, each mapped from a
 * snake_case JSON key.
 */
package com.solmeria.apimodels.response.categories

import com.google.gson.annotations.SerializedName

data class CategoryModel(
    @SerializedName("category_id") val category_id: Int,
    @SerializedName("category_name") val category_name: String,
    @SerializedName("category_image") val category_image: String
)
