/*
 * Gson model for a subcategory nested inside AllCategoriesData, with the same keys and types as
 * SubCategoriesData.
 */
package com.solmeria.apimodels.response.viewallcategories

import com.google.gson.annotations.SerializedName

data class Subcategories(
    @SerializedName("subcategory_id")
    val subcategory_id: Int,
    @SerializedName("subcategory_name")
    val subcategory_name: String,
    @SerializedName("subcategory_image")
    val subcategory_image: String

)
