/*
 * Request body that Gson serializes with one JSON key, "mobile".
 */
package com.solmeria.apimodels.response.request

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("mobile")
    val mobile: String
)
