/*
 * Gson model for one subcategory entry whose JSON keys match its property names exactly.
 */
package com.solmeria.apimodels.response.shopebysubcategories

import com.google.gson.annotations.SerializedName

/**
 * Gson does not check Kotlin nullability, so a missing key leaves a String null or an Int 0.
 */
data class SubCategoriesData(
    @SerializedName("subcategory_id")
    val subcategory_id: Int,
    @SerializedName("subcategory_name")
    val subcategory_name: String,
    @SerializedName("subcategory_image")
    val subcategory_image: String
)
