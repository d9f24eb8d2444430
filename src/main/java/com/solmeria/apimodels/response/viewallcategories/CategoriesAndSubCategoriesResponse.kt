/*
 * Gson wrapper whose top-level "Categories" JSON key is deserialized into a CategoriesData value.
 */
package com.solmeria.apimodels.response.viewallcategories

import com.google.gson.annotations.SerializedName

import unnamed.CategoriesData

data class CategoriesAndSubCategoriesResponse(
    @SerializedName("Categories")
    val categoriesData: CategoriesData
)
