/*
 * Gson model for one slider entry: an integer id, a title and an image string.
 */
package com.solmeria.apimodels.response.banner

import com.google.gson.annotations.SerializedName

data class SliderArrayList(
    @SerializedName("slider_id") val slider_id: Int,
    @SerializedName("slider_title") val slider_title: String,
    @SerializedName("slider_image") val slider_image: String
)
