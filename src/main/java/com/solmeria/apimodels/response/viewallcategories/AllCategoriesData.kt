/*
 * Gson model for one category, holding its id, name and image plus the Subcategories entries
 * nested under it.
 */
package com.solmeria.apimodels.response.viewallcategories

import com.google.gson.annotations.SerializedName

data class AllCategoriesData(

    @SerializedName("category_name")
    val category_name: String,
    @SerializedName("category_id")
    val category_id: Int,
    @SerializedName("category_image")
    val category_image: String,
    @SerializedName("subcategories")
    val subcategories: List<Subcategories>

)
