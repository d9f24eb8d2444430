/*
 * Gson model for a registration error body; both fields stay null when their keys are absent from
 * the JSON.
 */
package com.solmeria.apimodels.response.error

import com.google.gson.annotations.SerializedName

/**
 * Error body of userregistration: {"Userregistration":{"StatusText":...}}.
 */
class APIError {
    @SerializedName("Userregistration")
    var userregistration: Userregistration? = null

    class Userregistration {
        @SerializedName("StatusText")
        var statusText: String? = null
    }
}
