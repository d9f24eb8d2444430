/*
 * Gson reads the JSON "Categories" key into one Categories value.
 */
package com.solmeria.apimodels.response.categories

import com.google.gson.annotations.SerializedName

import unnamed.Categories

data class CategoriesResponse(
    @SerializedName("Categories") val categories: Categories
)
