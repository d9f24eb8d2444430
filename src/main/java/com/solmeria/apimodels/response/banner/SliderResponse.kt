/*
 * Gson reads the JSON "Sliders" key into a single Sliders value.
 */
package com.solmeria.apimodels.response.banner

import com.google.gson.annotations.SerializedName

import unnamed.Sliders

data class SliderResponse(
    @SerializedName("Sliders") val sliders: Sliders
)
